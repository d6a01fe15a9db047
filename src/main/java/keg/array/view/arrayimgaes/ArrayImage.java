package keg.array.view.arrayimgaes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

import keg.array.controller.AnalysisFrame;
import keg.array.controller.FrameController;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;
import keg.array.view.IColorPattern;
import keg.array.view.IDataReader;
import keg.array.view.IViewer;

/**
 * Class for drawing expression data in not-mapping manner.
 * Expression level is shown by the node color.
 */
public class ArrayImage extends JPanel
  implements IDataReader, IViewer, IColorPattern {
  /** field number for the swingGUI module */
  protected AnalysisFrame parent;
  public FrameController mf;

  private ArrayImage_MouseListener gcm;
  /**
   * Type for specific data.
   */
  String dataType;
  /** field number for the drawing module */
  private Graphics backGraphics;
  private Image backImage = null;
  private Dimension backImageSize;
  /**
   * Static, so every ArrayImage and the mouse hit test share one radius; setRadius in any instance
   * changes it for all.
   */
  protected static int RADIUS = 5;
  /**
   * If this field is true, ArrayImage will redraw its back buffer.
   */
  public boolean modified = true;

  /**
   * the node list of the ArrayImage instance
   */
  public Vector nodesA = new Vector();

  /** <i>x</i>-direction margin between edge and nodes */
  private final int HMARGEN = 10;
  /** <i>y</i>-direction margin between edge and nodes */
  private final int VMARGEN = 10;

  Dimension pSize;
  /** Graph size */
  int GRAPHSIZE = 400;

  /**
   * MIN_VALUE means no node has been added yet; createNode and resetLocationSize raise these to
   * the largest grid coordinates.
   */
  int maxX = Integer.MIN_VALUE;
  int maxY = Integer.MIN_VALUE;

  /**
   * Create ArrayImage
   *  @param parent parent JFrame.
   */
  public ArrayImage(AnalysisFrame parent) {
    this.parent = parent;
    mf = this.parent.frame.getViewController();
    this.modified = true;
    this.gcm = new ArrayImage_MouseListener(this);
    this.addMouseMotionListener(this.gcm);
    this.addMouseListener(this.gcm);
  }

  public ArrayImage createArrayImage(){
    return this;
  }

  public void setDataType(String dtype){
    dataType = dtype;
  }

  public synchronized void addMouseListener(MouseListener listener) {
    super.addMouseListener(listener);
  }

  public synchronized void addMouseMotionListener(MouseMotionListener
    listener) {
    super.addMouseMotionListener(listener);
  }

  /**
   * Get size of <tt>Vector</tt> {@link #nodesA}.
   * @return
   */
  public int nodesAize() {
    return nodesA.size();
  }

  /**
   * Gt elements of <tt>Vector </tt>{@link #nodesA}.
   * @return
   */
  public Enumeration nodesA() {
    return nodesA.elements();
  }

  /**
   * Graph drawing.
   * @param g Graphics.
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Drawing setting

    // change expression data status
    if (colorPattern == Exp_Node.CC || colorPattern == Exp_Node.LINER) {
    }

    // The back buffer is rebuilt only when the data manager allows it for this data type. modified
    // is cleared before each pass, so the loop repeats only while adjSize reports a size change,
    // redrawing at the new size.
    if (Exp_DBMgr.isRepaint(dataType))
      while (this.modified) {
        Dimension d = this.getSize();
        backGraphics = null;
        backImage = null;
        backImage = createImage(d.width, d.height);
        backGraphics = backImage.getGraphics();
        this.backImageSize = d;
        this.modified = false;
        boolean changeSize = paintBackBuffer(backGraphics);
        this.modified = changeSize;
      }
    // Selection rings are drawn over the buffered image, so a selection change does not need a
    // rebuild of the back buffer.
    g.drawImage(backImage, 0, 0, this);

    // draw the nodes
    Enumeration nodes;
    ArrayImage_Node node;
    nodes = nodesA();
    while (nodes.hasMoreElements()) {
      node = (ArrayImage_Node)nodes.nextElement();
      if (node.isSelected()) {
        g.setColor(Color.blue);
        // Two rings at RADIUS+1 and RADIUS+2 give a two-pixel outline just outside the filled
        // node; with RADIUS 5 the ovals are 12 and 14 pixels wide.
        g.drawOval(node.x - RADIUS - 1, node.y - RADIUS - 1, (RADIUS + 1) * 2,
                   (RADIUS + 1) * 2);
        g.drawOval(node.x - RADIUS - 2, node.y - RADIUS - 2, (RADIUS + 2) * 2,
                   (RADIUS + 2) * 2);
        // The message is set only when empty, so it does not overwrite a message already shown.
        if(parent.getMessageLength() == 0)
          parent.
            setMessage(node.getKEGGID() + " selected.");
      }
    }
  }

  private boolean paintBackBuffer(Graphics bg) {
    // The radius must be settled first because node pixel positions and the preferred size both
    // depend on it.
    setRadius();

    // set the properties
    bg.setColor( Color.gray );
    // clear area
    backImageSize = this.getSize();
    bg.fillRect(0, 0, this.getSize().width, this.getSize().height);

    // drawing node
    ArrayImage_Node node;
    int indx = 0;
    for (Enumeration nodes = nodesA(); nodes.hasMoreElements();
         indx++) {
      node = (ArrayImage_Node)nodes.nextElement();
      /* synchronization of Expression data */
      setNodeColor(node);

      // Grid to pixel: the pitch is 2*RADIUS+2 and the offset is RADIUS plus the margin; with
      // RADIUS 5, grid x 3 gives 3*12+15 = 51. These pixel positions are what hit testing and
      // selection rings use.
      node.x = node.getX() * (RADIUS * 2 + 2) + (RADIUS + HMARGEN);
      node.y = node.getY() * (RADIUS * 2 + 2) + (RADIUS + VMARGEN);

      /* draw each node */
      bg.setColor(node.bgColor);
      bg.fillOval(node.x - RADIUS, node.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
    }

    return adjSize();
  } // paintBackBuffer

  /**
   * Set prefered size.
   * @return <tt>true</tt> prefered size is set,
   *         <tt>false</tt> prefered size is unmodified.
   */
  public boolean adjSize() {
    int minSize = 300;
    Dimension d = this.getSize();
    // Example: maxX 30, RADIUS 5 gives 30*12+30 = 390 pixels wide; each side is then raised to at
    // least 300.
    pSize = new Dimension(maxX * (RADIUS*2+2)+(RADIUS+HMARGEN)*2, maxY * (RADIUS*2+2)+(RADIUS+VMARGEN)*2);
    pSize.width = pSize.width < minSize ? minSize: pSize.width;
    pSize.height = pSize.height < minSize ?minSize: pSize.height;

    // A one-pixel tolerance keeps small rounding differences from triggering another resize and
    // repaint pass.
    if (d.width > pSize.width + 1 || d.height > pSize.height + 1 ||
        d.width < pSize.width - 1 || d.height < pSize.height - 1) {
      // reset size
      this.setSize(pSize);
      parent.arrayimage.setPreferredSize(pSize);
      return true;
    }
    return false;
  } // adjSize

  /**
   * Automatocally set radius from <i>x</i><del>.</del>
   * and <i>y</i><del>.</del>coordinate.
   */
  private void setRadius() {
    // When either maximum is 0, the maxima are recomputed from the node list.
    if(maxX==0 || maxY==0) resetLocationSize();

    // The larger grid extent is fitted into GRAPHSIZE; maxX 40 gives 400/40/2 = 5. A grid of one
    // position (maxX and maxY 0) counts as extent 1.
    if(maxX > maxY) RADIUS = GRAPHSIZE / maxX / 2;
    else RADIUS = GRAPHSIZE / Math.max(maxY, 1) / 2;
    
    if(RADIUS < 2 ) RADIUS = 2;
    if(RADIUS > 10 ) RADIUS = 10;
  } //setRadius()

  /**
   * compute graph size from location info.
   */
  private void resetLocationSize() {
    // Starting at MIN_VALUE lets the first node set the maxima; an empty list leaves them at
    // MIN_VALUE.
    maxX = Integer.MIN_VALUE;
    maxY = Integer.MIN_VALUE;
    ArrayImage_Node nd;
    for (Enumeration nodes = nodesA(); nodes.hasMoreElements();) {
      nd = (ArrayImage_Node)nodes.nextElement();
      maxX = Math.max(maxX, nd.getX());
      maxY = Math.max(maxY, nd.getY());
    } 
  } //resetLocationSize()

  /**
   * Set the node's colors from the current color pattern.
   */
  private void setNodeColor(ArrayImage_Node node) {
    node.bgColor = node.getColor(this.colorPattern);
    node.fgColor = node.getColor(this.colorPattern);
  }

  /**
   * Set colored node.
   * @param node colored node.
   */
  public void setHandledNode(ArrayImage_Node node) {
    if (node != null) {
      parent.frame.getViewController().clearSelected();
      node.selectNode();
      // Painting is locked for this data type before all views repaint; setColorPattern unlocks
      // it.
      Exp_DBMgr.paintLock(dataType);
      parent.frame.getViewController().repaintingAllView();
    }
  } // setHandledNode

  /**
   * Clear {@link #nodesA} and discard.
   */
  public void clear() {
    // Maxima are reset with the list so later createNode calls recompute them from scratch.
    maxX = Integer.MIN_VALUE;
    maxY = Integer.MIN_VALUE;
    nodesA.removeAllElements();
  }

  public void createNode(Exp_Node node) {
     ArrayImage_Node tmpNode = new ArrayImage_Node(node);
    // Maxima track raw grid coordinates of the Exp_Node, not pixel positions.
    maxX = Math.max(maxX, node.x);
    maxY = Math.max(maxY, node.y);
    nodesA.addElement(tmpNode);
  }

  /** Current color pattern defined in IColorPattern. */
  protected int colorPattern = Exp_Node.LINER;

  /**
   * Set status defined in IColorPattern.
   * @param _cpp current ColorPattern on expression data.
   */
  public void setColorPattern(int _cpp) {
    Exp_DBMgr.paintUnLock(dataType);
    colorPattern = _cpp;
    this.repainting();
  }
  public void repainting(){
    // Setting modified forces the back buffer to be rebuilt on the next paint.
    this.modified = true;
    this.repaint();
  }

  public String getAppTitle() {
    return "ArrayImage";
  }

  public void setVisibleView(boolean vflag) {
    if (!isVisibleView() && vflag == true) {
      // Sizing runs twice; the inner loop repeats adjSize until the size is stable and is skipped
      // when there are no nodes.
      for (int loopCount = 0; loopCount < 2; loopCount++) {
        setRadius();
        while (nodesA.size() != 0)
          if (adjSize() == false) break;

        if ( pSize != null) {
          int width = GRAPHSIZE , height = GRAPHSIZE ;
          width = pSize.width > width ? width : pSize.width;
          height = pSize.height > height ? height : pSize.height;
          // The window is at most GRAPHSIZE per side plus one node diameter; pSize 390 by 300 with
          // RADIUS 5 gives 400 by 310.
          parent.setSize(width + RADIUS * 2, height + RADIUS * 2);
          parent.setVisible(vflag);
          Dimension dm = this.getSize();
        }
      }
    }
    parent.setVisible(vflag);
  }

  public int getColorPattern(){
    return colorPattern;
  }

  public boolean hasColorPattern(){
    return false;
  }

  public boolean isVisibleView() {
    return parent.isVisible();
  }

  /**
   * ArrayImage is visible by default.
   */
  public boolean isDefalutVisible() {
    return true;
  }

  public void dispose() {
    clear();
    parent.setVisible(false);
    parent.dispose();
  }

  public String getDataType() {
    return dataType;
  }
}
