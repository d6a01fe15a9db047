/*
 * Mouse handling for the zoom canvas. It hit-tests the stored dot positions, switches the cursor,
 * selects the node under a click and passes that node's KEGG ID to ServerTalker.showBget.
 */
package keg.array.view.maplot;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;

import keg.array.service.ServerTalker;
import keg.array.util.HView;

public class MAPlotSub_MouseListener implements MouseListener,MouseMotionListener {
	private MAPlotSub gc;
	private HView hview;
	public MAPlotSub_MouseListener(MAPlotSub gc){
		this.gc=gc;
	}
	/**
	 * Scans from the last node to the first, so the dot drawn last wins on overlap. A miss resets
	 * the cursor and a hit sets the hand.
	 */
	private MAPlot_Node isInNode(MouseEvent e){
		for(int MIndex=gc.nodes.size()-1;MIndex>-1;MIndex--){
			MAPlot_Node n=(MAPlot_Node)gc.nodes.elementAt(MIndex);
			if(n.isInArea(e.getX(),e.getY(),MAPlotSub.RADIUS)){
				gc.sf.maplot.subsf.setCursor(new Cursor(Cursor.HAND_CURSOR));
				return n;
			}else{
				gc.sf.maplot.subsf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return null;
	}
	NumberFormat formatter = NumberFormat.getInstance();

	public void mouseClicked(MouseEvent e){
		MAPlot_Node n=isInNode(e);
		if(n!=null){
			gc.setHandledNode(n);
			// Clicked events carry a count of at least one, so a single click also triggers the
			// lookup.
			if(e.getClickCount()>0){
				String KEGGID=n.getKEGGID();
				ServerTalker.showBget(KEGGID);
			}

		}
	}
	public void mouseDragged(MouseEvent e){
	}
	public void mouseEntered(MouseEvent e){
	}
	public void mouseExited(MouseEvent e){
	}

	public void mousePressed(MouseEvent e){
	}
	public void mouseReleased(MouseEvent e){

	}
	/**
	 * Hovering over a node sets the message label to an empty string.
	 */
	public void mouseMoved(MouseEvent e){
		MAPlot_Node n=isInNode(e);
		String SPLabelString="";
		if(n!=null){
			gc.sf.maplot.subsf.spMsgLabel.setText(SPLabelString);
    	}
	}
}
