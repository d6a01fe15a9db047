/*
 * Draws a log-log scatter plot of each node's two values in a Swing panel. createNode wraps each
 * node and widens the shared decade ranges, which set Scale and every pixel position. When the
 * modified flag is set, paintComponent rebuilds an off-screen image through paintBackBuffer: grid
 * lines from ff, then the dots, then adjSize. It repeats this while the panel keeps being resized.
 * A rubber band rectangle in zoomArea drives showSubFrame, which copies the enclosed nodes to a
 * sub-frame canvas and converts the rectangle back into data values.
 */
package keg.array.view.scatterplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

import keg.array.controller.AnalysisFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;
import keg.array.view.IColorPattern;
import keg.array.view.IDataReader;
import keg.array.view.IViewer;

/**
 * A class to describe the scatter plot object.
 */
public class ScatterPlot extends JPanel implements IDataReader,IViewer,IColorPattern{

  /**
   * Option variables (range of x-axis, y-axis)
   */
  private long minlog10Y = Long.MAX_VALUE;
  /**
   * Start at opposite extremes so the first node sets them; minima hold floored log10 decades and
   * maxima hold ceiled ones.
   */
  private long maxlog10Y = Long.MIN_VALUE;
  private long maxlog10X = Long.MIN_VALUE;
  private long minlog10X = Long.MAX_VALUE;

  /**
   * the size of the points on the plot
   */
  public static int RADIUS = 1;

  /**
   * variables needed for the  drawing
   */
  private Graphics backGraphics;
  /**
   * Rebuilt at the current panel size each time the buffer is repainted.
   */
  private Image backImage;
  private Dimension backImageSize;
  /**
   * a rectangle that has been zoomed
   */
  private Rectangle zoomArea;
  /**
   * the image area
   */
  private Rectangle imageArea;
  /**
   * a realtime rubber controller
   */
  public RubberController rc;
  /**
   * the scatter plot subframe
   */
  public ScatterPlotSub_Frame subsf;
  /**
   * the last clicked node
   */
  public ScatterPlot_Node handledNode;

  /**
   * global variables of the class
   */
  protected AnalysisFrame  parent;
  /**
   * True means the back buffer must be redrawn; paintComponent keeps redrawing while
   * paintBackBuffer returns true.
   */
  public boolean modified = true;

  /**
   * vector to store nodes
   */
  public Vector nodesS = new Vector();
  /**
   * the title
   */
  public String sp_title = "";

  /**
   * some margens of the plot
   */
  int LMARGEN = 50;
  int BMARGEN = 50;
  int RMARGEN = 50;
  int UMARGEN = 50;

  /**
   * the size of graph
   */
  double GRAPHSIZE = 350.0;
  /**
   * Scale of graphic an data value
   */
  double Scale = 100;
  /**
   * Hold grid values in data units, not logs; log10 is applied when they are drawn.
   */
  Vector xLines; // X Y Grid lines
  Vector yLines;

  int cnt = 0;
  Dimension pSize;
  /**
   * the color pattern
   */
  int colorPattern = Exp_Node.LINER;
  /**
   * Key passed to Exp_DBMgr to gate repaints and to unlock them.
   */
  public String dataType;

  /**
   * Constant for 1 / ln(10)
   */
  final static double INVLN10 = 1 / Math.log(10);

  /**
   * the constructor of the scatter plot
   * @param parent the parent frame
   */
  public ScatterPlot(AnalysisFrame parent) {
    this.parent = parent;

    this.modified = true;
    ScatterPlot_MouseListener SpMouseListener = new ScatterPlot_MouseListener(this);
    this.addMouseMotionListener(SpMouseListener);
    this.addMouseListener(SpMouseListener);
    imageArea = new Rectangle();
    zoomArea = new Rectangle();
    // The controller gets the same Rectangle objects that paintBackBuffer later updates in place
    // (imageArea) and showSubFrame reads (zoomArea).
    rc = new RubberController(this, zoomArea, imageArea);
  }

  public ScatterPlot createScatterPlot(){
    return this;
  }

  public void setDataType(String type){
    dataType = type;
  }

  public synchronized void addMouseListener(MouseListener l) {
    super.addMouseListener(l);
  }

  public synchronized void addMouseMotionListener(MouseMotionListener l) {
    super.addMouseMotionListener(l);
  }

  public void setLocation() {
    ScatterPlot_Node ed;
    for (Iterator it = this.nodesS.iterator(); it.hasNext(); ) {
      ed = (ScatterPlot_Node) it.next();

      setLocationNode(ed);
    }
  }

  /**
   * Both values must be positive, since log10 of zero or a negative value is not finite. Example:
   * x = 250 gives log10 2.398, so floor 2 and ceil 3 widen the X range to cover decades 2 to 3.
   */
  public void setLocationNode(ScatterPlot_Node ed) {
    double x = ed.x;   //Ratio1
    double y = ed.y;   //Ratio2

    //数値は0以下にはならないとする。
    minlog10X = Math.min(minlog10X, (long) Math.floor(log10(x)));
    maxlog10X = Math.max(maxlog10X, (long) Math.ceil(log10(x)));

    minlog10Y = Math.min(minlog10Y, (long) Math.floor(log10(y)));
    maxlog10Y = Math.max(maxlog10Y, (long) Math.ceil(log10(y)));
  }

  public Enumeration nodesS() {
    return this.nodesS.elements();
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // modified is cleared before each rebuild, so the loop ends once paintBackBuffer reports that
    // adjSize left the size unchanged.
    if (Exp_DBMgr.isRepaint(dataType)){
      while (nodesS.size() != 0 && modified) {
        Dimension d = getSize();
        backGraphics = null;
        backImage = null;
        backImage = createImage(d.width, d.height);
        backGraphics = backImage.getGraphics();
        modified = false;
        this.modified = this.paintBackBuffer(backGraphics);
      }

      g.drawImage(backImage, 0, 0, this);
      rc.drawRubber(g);
    }

    // Selection rings are drawn straight onto g on every paint, outside the back buffer, so
    // changing a selection needs no rebuild; each ring is one pixel wider than a dot.
    for (Iterator it = this.nodesS.iterator(); it.hasNext(); ) {
      ScatterPlot_Node ed = (ScatterPlot_Node) it.next();
      if (ed.isSelected()) {
        g.setColor(Color.BLUE);
        g.drawOval(ed.graphicalX4Whole - RADIUS - 1,
                   ed.graphicalY4Whole - RADIUS - 1, (RADIUS + 1) * 2,
                   (RADIUS + 1) * 2);
      }
    }
  }

  /**
   * Scale is pixels per decade, taken from the wider axis so both axes share it and the wider one
   * spans GRAPHSIZE. Example: X decades 0 to 3 and Y decades 1 to 3 give 350 / 3, about 116.7.
   */
  private void setScale(){
    long x_length = maxlog10X - minlog10X;
    long y_length = maxlog10Y - minlog10Y;
    if (x_length > y_length){
      Scale = GRAPHSIZE / x_length;
    } else {
      Scale = GRAPHSIZE / y_length;
    }
  }

  private boolean  paintBackBuffer(Graphics gr) {
    FontMetrics  fm = gr.getFontMetrics();
    gr.setColor(Color.gray);
    gr.fillRect(0, 0, getSize().width, getSize().height);

    xLines = ff(minlog10X, maxlog10X);
    yLines = ff(minlog10Y, maxlog10Y);
    setScale();
    // max is the full plot height plus margins; y pixels are flipped as max minus offset so larger
    // values appear higher.
    int max = log2coord(maxlog10Y - minlog10Y) + BMARGEN + UMARGEN;

    imageArea.setLocation(LMARGEN, UMARGEN);
    imageArea.setSize(log2coord(maxlog10X - minlog10X), log2coord(maxlog10Y - minlog10Y));

    double value;
    gr.setColor(Color.darkGray);
    for (int i = 0; i < xLines.size(); i++) {
      value = ( (Double) xLines.elementAt(i)).doubleValue();
      // Example with Scale 100 and minlog10X 0: value 20 has log10 1.301, giving 130 + 50 = 180.
      int x = log2coord(log10(value)) - log2coord(minlog10X) + LMARGEN;
      gr.drawLine(x, max - (BMARGEN + 1), x, max - (log2coord(maxlog10Y -
          minlog10Y) + BMARGEN - 1));
      // Labels only exact powers of ten: the squared distance to the nearest integer must be under
      // 0.0001. A "10" is drawn with the exponent offset up beside it.
      if (Math.pow(log10(value) - Math.round(log10(value)), 2) < 0.0001) {
        gr.drawString("10", x - fm.getMaxAdvance() / 4,
                      max - (int) (BMARGEN - fm.getHeight() / 3 - 1.2 * fm.getHeight()));

        gr.drawString(new Integer( (int) Math.round(log10(value))).toString(),
                      x + fm.getMaxAdvance() / 4,
                      max - (int) (BMARGEN + fm.getHeight() / 2 - 1.2 * fm.getHeight()));
      }
      // The axis title is drawn once, beside the last grid line.
      if (i == xLines.size()-1){
        gr.drawString("Log(Signal1)",x - fm.getMaxAdvance() * 3, max - 5);
      }
    }

    for (int i = 0; i < yLines.size(); i++) {
      value = ( (Double) yLines.elementAt(i)).doubleValue();
      int y = log2coord(log10(value)) - log2coord(minlog10Y) + BMARGEN;
      gr.drawLine(LMARGEN + 1, max - y,
                  log2coord(maxlog10X - minlog10X) + LMARGEN - 1, max - y);
      if (Math.pow(log10(value) - Math.round(log10(value)), 2) < 0.0001) {
        gr.drawString("10", LMARGEN - fm.getMaxAdvance() / 2 * 3,
                      max - (y - fm.getHeight() / 3));
        gr.drawString(new Integer( (int) Math.round(log10(value))).toString(),
                      LMARGEN - fm.getMaxAdvance() / 2 * 2,
                      max - (y + fm.getHeight() / 2));
      }
      if (i == yLines.size() - 1){
        gr.drawString("Log(Signal2)",LMARGEN - fm.getMaxAdvance() / 2 * 3,fm.getHeight());
      }
    }

    ScatterPlot_Node ed;
    // Node Drawing
    for (Iterator it = nodesS.iterator(); it.hasNext(); ) {
      ed = (ScatterPlot_Node) it.next();

      double x = ed.x;  //Ratio1
      double y = ed.y;  //Ratio2

      // These pixel positions are stored on the node and read later by paintComponent and
      // showSubFrame, so they are current only after a buffer rebuild.
      ed.bgColor = getNodeColor(ed);
      //基本ログ変換とフロアの差をスケールにかけているので、最小ログはマイナスにならない。
      ed.graphicalX4Whole = log2coord(log10(x) - minlog10X) + LMARGEN;
      ed.graphicalY4Whole = max - (log2coord(log10(y) - minlog10Y) + BMARGEN);

      gr.setColor(ed.bgColor);
      gr.fillOval(ed.graphicalX4Whole - RADIUS, ed.graphicalY4Whole - RADIUS,
                  RADIUS * 2, RADIUS * 2);
    }
    return adjSize();
  }

  /**
   * Returns false when the panel already fits: width between plot+LMARGEN and
   * plot+LMARGEN+RMARGEN+1, height between plot+UMARGEN and plot+BMARGEN+UMARGEN+1. Otherwise it
   * resizes to pSize, sets it as the preferred size and returns true so callers redraw.
   */
  public boolean adjSize(){
    Dimension d = getSize();
    pSize = new Dimension(log2coord(maxlog10X - minlog10X) + LMARGEN +
                          RMARGEN,log2coord(maxlog10Y - minlog10Y) + BMARGEN + UMARGEN);
    if (d.width <= log2coord(maxlog10X - minlog10X) + LMARGEN +RMARGEN + 1 &&
       d.height <= log2coord(maxlog10Y - minlog10Y) + BMARGEN + UMARGEN + 1){
      // already close enough to the preferred size
      if (d.width >= log2coord(maxlog10X - minlog10X) + LMARGEN &&
          d.height >= log2coord(maxlog10Y - minlog10Y) + UMARGEN){
        return false;
      }
      setSize(pSize);
      parent.scatterplot.setPreferredSize(pSize);
      return true;
    }
    setSize(pSize);
    parent.scatterplot.setPreferredSize(pSize);
    return true;
  }

  private Color getNodeColor(ScatterPlot_Node node){
    return node.getColor(colorPattern);
  }

  /**
   * Forwards the refresh to the sub-frame canvas: a full rebuild when modified, a plain repaint
   * otherwise.
   */
  public  void update(Graphics g) {
    if (subsf != null){
      if (modified){
        subsf.spcanvas.repainting();
      } else {
        subsf.spcanvas.repaint();
      }
    }
    super.update(g);
  }

  /**
   * For each decade i from start to end, adds 1 to 9 times 10^i, stopping once a value reaches
   * 10^end. Example: ff(0, 2) gives 1..9, 10..90 and 100, which is 19 values.
   */
  public Vector ff(long start_dif, long end_dif) {
    double x = 0;
    Vector vec = new Vector();
    for (long i = start_dif; i <= end_dif; i++) {
      x = 0;
      for (int j = 1; j < 10 && x < Math.pow(10, end_dif); j++) {
        x = Math.pow(10, i) * j;
        vec.addElement(new Double(x));
      }
    }

    return vec;
  }

  // Logarithm 用
  /**
   * Calculates the logarithm of x in base 10.
   * @param x a double
   * @return  the logarithm of x in base 10.
   */
  private double log10(double x) {
    return Math.log(x) * INVLN10;
  }

  /**
   * The cast truncates toward zero, so fractional pixels are dropped.
   */
  private int log2coord(double x) {
    return (int) (x * Scale);
  }

  /**
   * show the sub frame
   */
  public void showSubFrame(){
    // The sub-frame is created once and reused, placed 20 pixels down and right of the parent,
    // with x clamped at 0.
    if (subsf == null){
       subsf = new ScatterPlotSub_Frame(parent);
       Point pt = parent.getLocation();
       int posx = pt.x + 20;
       if (posx < 0){
         posx = 0;
       }
       subsf.setLocation(posx,pt.y + 20);
    }
    subsf.spcanvas.clear();

    ScatterPlot_Node ed;
    for (Iterator it = this.nodesS.iterator(); it.hasNext(); ) {
      ed = (ScatterPlot_Node) it.next();

      int ratio1 = ed.graphicalX4Whole;
      int ratio2 = ed.graphicalY4Whole;

      // Membership is tested against each node's last painted pixel position.
      if (zoomArea.contains(ratio1,ratio2)){
        subsf.spcanvas.createNode(ed.getOriginalNode());
      }
    }
    int max = log2coord(maxlog10Y - minlog10Y) + BMARGEN + UMARGEN;
    //基本ログ変換とフロアの差をスケールにかけているので、最小ログはマイナスにならない。
    double min_X = Math.pow(10,((zoomArea.x - LMARGEN + log2coord(minlog10X))/Scale));
    double min_Y = Math.pow(10,((max - zoomArea.y - BMARGEN + log2coord(minlog10Y))/Scale));
    double max_X = Math.pow(10,((zoomArea.x + zoomArea.width - LMARGEN + log2coord(minlog10X))/Scale));
    double max_Y = Math.pow(10,((max - (zoomArea.y + zoomArea.height) - BMARGEN + log2coord(minlog10Y))/Scale));
    // The top-left corner's values are passed first, then the bottom-right corner's.
    subsf.spcanvas.setMaxMinValue(min_X,min_Y);
    subsf.spcanvas.setMaxMinValue(max_X,max_Y);

    subsf.spcanvas.repainting();
    subsf.setVisible(true);
  }

  /**
   * Resets the ranges to their sentinels so the next createNode sets them afresh; the back buffer
   * and sub-frame are not touched.
   */
  public void clear() {
    minlog10Y = Long.MAX_VALUE;
    maxlog10Y = Long.MIN_VALUE;
    maxlog10X = Long.MIN_VALUE;
    minlog10X = Long.MAX_VALUE;
    nodesS.removeAllElements();
  }

  public void createNode(Exp_Node orig) {
    ScatterPlot_Node ed = new ScatterPlot_Node(orig);
    nodesS.addElement(ed);
    setLocationNode(ed);
  }

  /**
   * Marks this panel and any open sub-frame canvas dirty so both rebuild their buffers.
   */
  public void repainting() {
    this.modified = true;
    repaint();
    if (subsf != null){
      subsf.spcanvas.modified = true;
      subsf.spcanvas.repaint();
    }
  }

  /**
   * get the application title
   */
  public String getAppTitle(){
    return "Scatter plot";
  }

  /**
   * set the component  to be visible
   */
  public void setVisibleView(boolean status){
    // Acts only when going from hidden to visible: it recomputes Scale, then calls adjSize until
    // the size stops changing, skipped when there are no nodes.
    if (!isVisibleView() && status){
       this.setScale();
       while (nodesS.size() != 0 && adjSize()){
       }
       if (pSize != null){
          int maxX = (int)GRAPHSIZE + LMARGEN + RMARGEN;
          int maxY = (int)GRAPHSIZE + UMARGEN + BMARGEN;
          int width = pSize.width > maxX ? maxX : pSize.width;
          int height = pSize.height > maxY ? maxY : pSize.height;
          Dimension d = getSize();
        }
    }
  }

  /**
   * get the type of the color pattern
   */
  public int getColorPattern(){
    return colorPattern;
  }

  public boolean hasColorPattern(){
    return true;
  }

  /**
   * Visibility follows the parent frame.
   */
  public boolean isVisibleView(){
    return parent.isVisible();
  }

  public boolean isDefalutVisible(){
    return true;
  }

  public void dispose(){
    parent.clearSubFrame();
  }

  public String getDataType(){
    return dataType;
  }

  /**
   * set the type of the color pattern
   */
  public void setColorPattern(int colorPattern){
    // Releases the Exp_DBMgr lock for this data type before a full redraw with the new pattern.
    Exp_DBMgr.paintUnLock(dataType);
    this.colorPattern = colorPattern;
    repainting();
  }
}
