package keg.array.view.arrayimgaes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import keg.array.datamodel.DataSet;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.service.ServerTalker;

/**
 * Class adapted <tt>MouseListener</tt> for ArrayImage.
 */
public class ArrayImage_MouseListener
  implements MouseListener, MouseMotionListener,
             ActionListener {
  private ArrayImage gc;
  public ArrayImage_MouseListener(ArrayImage gc) {
    this.gc = gc;
  }

  /**
   * check whether the mouse is in the node or not
   * @param e
   * @return a node in the point the mouse cursor is.
   */
  private ArrayImage_Node isInNode(MouseEvent e) {
    // When node circles overlap, the node later in the list wins.
    ArrayImage_Node nd, handledNode = null;
    Enumeration nodes;
    for (nodes = gc.nodesA(); nodes.hasMoreElements();) {
      nd = (ArrayImage_Node)nodes.nextElement();
      // whether mouse is in or out of the node area
      if (nd.isInArea(e.getX(), e.getY(), gc.RADIUS)) {
        handledNode = nd;
      }
    }
    return handledNode;
  }

  /**
   * 'MouseClicked' action
   * @param e
   */
  public void mouseClicked(MouseEvent e) {
    ArrayImage_Node nd;
    nd = isInNode(e);
    // Called even when no node was hit; setHandledNode ignores null, so clicking empty space keeps
    // the current selection.
    gc.setHandledNode(nd);
    if (nd != null) {
      String keggID = nd.getKEGGID();
      gc.parent.setMessage(keggID + " selected.");
      // A double click also opens the bget entry for the node through ServerTalker.
      if (e.getClickCount() > 1) {
        // show bget
        ServerTalker.showBget(keggID);
      }
    }
  }

  /**
   * 'MouseMoved' action
   * @param e
   */
  public void mouseMoved(MouseEvent e) {
    ArrayImage_Node nd;
    String keggID = "", osID = "";
    String locus = "";
    nd = isInNode(e);
    if (nd != null) {
      keggID = nd.getKEGGID();
      osID = nd.getOSID();
      // When conversion is needed, the message adds the conversion database of the current file's
      // DataSet and the node's OS ID.
      if (Exp_DBMgr.isBconvNeeded(gc.dataType)) {
        /* set locus tag of Data that is not kegg ID but locus tag */
        String filename = gc.parent.frame.nowFilename;
        DataSet ds = (DataSet)gc.parent.frame.htDataSet.get(filename);
        locus = ds.convDB;
        gc.parent.setMessage(keggID + " / " + locus + ":" + osID);
      }else{
        gc.parent.setMessage(keggID);
      }
    } else {
      // Moving off every node replaces the message with a placeholder.
      gc.parent.setMessage("---");
    }
  }

  /**
   * 'MouseDrugged' action
   * @param e
   */
  public void mouseDragged(MouseEvent e) {;
  }

  public void mouseEntered(MouseEvent e) {;
  }

  public void mouseExited(MouseEvent e) {;
  }

  public void mousePressed(MouseEvent e) {;
  }

  public void mouseReleased(MouseEvent e) {;
  }

  public void actionPerformed(ActionEvent e) {;
  }
}
