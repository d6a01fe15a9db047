/*
 * Draws a log-log scatter plot of nodes on a panel, using an off-screen image, a decade tick grid
 * and a rubber-band zoom rectangle that feeds a sub frame. createNode wraps each Exp_Node, appends
 * it to nodesM and widens whole-decade bounds. paintComponent rebuilds the off-screen image only
 * while modified is set. It goes through paintBackBuffer, which sets the scale, draws the grid,
 * stores each node's pixel position and lets adjSize resize the panel. showSubFrame then picks
 * nodes by those stored pixel positions and maps the zoom rectangle back to data values, so it
 * depends on a prior paint.
 */
package keg.array.view.maplot;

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
import java.util.Vector;

import javax.swing.JPanel;

import keg.array.controller.AnalysisFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;
import keg.array.view.IColorPattern;
import keg.array.view.IDataReader;
import keg.array.view.IViewer;

public class MAPlot extends JPanel implements IDataReader,IViewer,IColorPattern {
	//(以下の四つの変数)
	//データを囲う領域の左下と右上の座標の10を底とする対数値（整数に丸めたもの）
	private long minlog10Y = Long.MAX_VALUE;
	private long maxlog10Y = Long.MIN_VALUE;
	private long maxlog10X = Long.MIN_VALUE;
	private long minlog10X = Long.MAX_VALUE;
	
	/**
	 * Dot radius in pixels; selected nodes get an outline one pixel wider on every side.
	 */
	public static int RADIUS = 1;
	
	private Graphics backGraphics;	//バックグランドのグラフィクス
	private Image backImage;	//２重描画のためのメモリイメージ
	private Dimension backImageSize;	//バックバッファのサイズ
	
	/**
	 * rc receives the same zoomArea and imageArea objects, so rubber-band edits are seen directly
	 * by showSubFrame and paintBackBuffer.
	 */
	public RubberController rc;
	public MAPlotSub_Frame subsf;
	private Rectangle zoomArea;
	private Rectangle imageArea;
	
	public MAPlot_Node handledNode;
	
	//共通
	public AnalysisFrame parent;
	
	//全プロット
	public boolean modified = true;
	public Vector nodesM = new Vector();
	public String dataType;

	
	//そのほか
	int LMARGEN = 50;
	int BMARGEN = 50;
	int RMARGEN = 50;
	int UMARGEN = 50;
	/**
	 * Pixel length given to the wider axis span; setScale divides it by the decade count, e.g. 4
	 * decades gives Scale 100 pixels per decade.
	 */
	double GRAPHSIZE = 400.0;
	double Scale = 100.0;	//現在の描画倍率
	Vector xLines;
	Vector yLines;
	Dimension pSize;
	
	//(0.1) MAPlot 
	public MAPlot(AnalysisFrame parent) {
		super();

		this.parent = parent;

		this.modified = true;

		MAPlot_MouseListener li = new MAPlot_MouseListener(this);
		addMouseMotionListener(li);
		addMouseListener(li);
		
		imageArea = new Rectangle();
		zoomArea = new Rectangle();
		rc = new RubberController(this, zoomArea, imageArea);
	}
	//(0.2)
	public MAPlot createScatterPlot() {
		return this;
	}
	//(0.3)
	public void setDataType(String type) {
		dataType = type;
	}
	//(0.4)
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
	}
	//(0.5)
	public synchronized void addMouseMotionListener(MouseMotionListener l) {
	    super.addMouseMotionListener(l);
	}
	//(1) setLocationNode
	//ノードの座標の対数値を求め，表示範囲の最小値・最大値を更新する．
	public void setLocationNode(MAPlot_Node node) {
		double x = node.x;
		double y = node.y;
		
		// Floor and ceil keep the bounds on whole decades around every point, e.g. x = 250 has
		// log10 about 2.40, giving min 2 and max 3.
		minlog10X = Math.min(minlog10X, (long)Math.floor(log10(x)));
		maxlog10X = Math.max(maxlog10X, (long)Math.ceil(log10(x)));
		minlog10Y = Math.min(minlog10Y, (long)Math.floor(log10(y)));
		maxlog10Y = Math.max(maxlog10Y, (long)Math.ceil(log10(y)));
	}
	//(3.1) AllNodesを返す．
	public Enumeration nodesM() {
		return nodesM.elements();
	}
	//(4) paint
	public void paintComponent(Graphics g) {		
		super.paintComponent(g);	//必須処理

		if (Exp_DBMgr.isRepaint(dataType)) {
			// Repeats while paintBackBuffer reports that adjSize resized the panel, so the image
			// is rebuilt at the new size until the size settles.
			while (nodesM.size() != 0 && modified) { 
				Dimension d = getSize();
				backGraphics = null;
				backImage = null;
				backImage = createImage(d.width, d.height);
				backGraphics = backImage.getGraphics();
			
				modified = false;
				modified = paintBackBuffer(backGraphics);
			}
			g.drawImage(backImage, 0, 0, this);
			
			rc.drawRubber(g);
		}
		// Selection outlines go straight onto the screen over the buffered image, using positions
		// stored by the last buffer rebuild, so selection changes need no rebuild.
		Vector v = nodesM;
		for (Enumeration eu = v.elements(); eu.hasMoreElements();) {
			MAPlot_Node node = (MAPlot_Node) eu.nextElement();
			if (node.isSelected()) {
				g.setColor(Color.BLUE);
				g.drawOval(node.graphicalX4Whole - RADIUS - 1, node.graphicalY4Whole - RADIUS - 1
					, (RADIUS + 1) * 2, (RADIUS + 1) * 2);
			}
		}
	}
	//(4.1)　setScale()
	private void setScale() {
		long x = maxlog10X - minlog10X;
		long y = maxlog10Y - minlog10Y;
		if (x > y) {
			Scale = GRAPHSIZE / x;
		} else {
			Scale = GRAPHSIZE / y;
		}
	}
	//(4.2) paintBackBuffer
	private boolean paintBackBuffer(Graphics g) {
		FontMetrics fm = g.getFontMetrics();	
		
		g.setColor(Color.gray);
		g.fillRect(0, 0, getSize().width, getSize().height);
		
		//グラフ外枠(と目盛り線の生成) 
		xLines = ff(minlog10X, maxlog10X);
		yLines = ff(minlog10Y, maxlog10Y);
		setScale();
		
		// Total plot height; screen y grows downward, so vertical positions are y0 minus the
		// distance from the bottom. With Scale 100 and 4 decades, y0 is 500 and a point on the
		// lowest decade lands at 450.
		int y0 = 
			log2coord(maxlog10Y - minlog10Y)
			 + BMARGEN + UMARGEN; 

		//描画領域を設定
		imageArea.setLocation(LMARGEN, UMARGEN);
		imageArea.setSize(
			log2coord(maxlog10X - minlog10X)
			, log2coord(maxlog10Y - minlog10Y));

		//目盛り線の表示
		g.setColor(Color.darkGray);
		for (int i = 0; i < xLines.size(); i++) {
			double sTick = ((Double) xLines.elementAt(i)).doubleValue();
			int x = log2coord(log10(sTick)) - log2coord(minlog10X) + LMARGEN;
			g.drawLine(
					x, y0 - (BMARGEN + 1),
					x, y0 - (log2coord(maxlog10Y - minlog10Y) + BMARGEN - 1));
			//目盛りの対数値が整数の場合，底数と累乗数をわけて表示する．
			if (Math.pow(log10(sTick) - Math.round(log10(sTick)), 2.0) < 0.0001) {			
				//底の表示
				g.drawString(
						"10",
						x - fm.getMaxAdvance() / 4,
						y0 - (int) (BMARGEN - fm.getHeight() / 3 - fm.getHeight() * 1.2));
				//累乗数の表示
				g.drawString(
						new Integer((int) Math.round(log10(sTick))).toString(),
						x + fm.getMaxAdvance() / 4,
						y0- (int) (BMARGEN + fm.getHeight() / 2 - fm.getHeight() * 1.2));
			}
			// The axis title is drawn once, next to the last tick.
			if (i == xLines.size() - 1) {
				g.drawString("Log(Signal1 x Signal2)", x - fm.getMaxAdvance() * 5, y0 - 5);
			}
		}
		for (int i = 0; i < yLines.size(); i++) {
			double sTick = ((Double) yLines.elementAt(i)).doubleValue();
			int y = log2coord(log10(sTick)) - log2coord(minlog10Y) + BMARGEN;
			g.drawLine(LMARGEN + 1, y0 - y, log2coord(maxlog10X - minlog10X) + LMARGEN - 1, y0 - y);
			if (Math.pow(log10(sTick) - Math.round(log10(sTick)), 2.0) < 0.0001) {
				//底の表示
				g.drawString(
					"10",
					LMARGEN - fm.getMaxAdvance() / 2 * 3,
					y0 - (y - fm.getHeight() / 3));
				//累乗数の表示
				g.drawString(new Integer((int) Math.round(log10(sTick))).toString(), 
					LMARGEN - fm.getMaxAdvance() / 2 * 2, 
					y0 - (y + fm.getHeight() / 2));
			}
			if (i == yLines.size() - 1) {
				g.drawString("Log(Signal2 / Signal1)", LMARGEN - fm.getMaxAdvance() / 2 * 3, fm.getHeight());
			}
		}
		
		Vector v;
		v = nodesM;
		for (Enumeration eu = v.elements(); eu.hasMoreElements();) {
			MAPlot_Node node = (MAPlot_Node) eu.nextElement();
			double x = node.x;
			double y = node.y;	

			setNodeColor(node);
			// Stored pixel positions are reused by paintComponent outlines and showSubFrame, so
			// they are only current after a buffer rebuild.
			node.graphicalX4Whole = log2coord(log10(x) - minlog10X) + LMARGEN;
			node.graphicalY4Whole = y0 - (log2coord(log10(y) - minlog10Y) + BMARGEN);
			
			g.setColor(node.bgColor);
			g.fillOval(node.graphicalX4Whole - RADIUS, node.graphicalY4Whole - RADIUS
					, RADIUS * 2, RADIUS * 2);
		}
		// The result tells paintComponent whether the panel resized and the image must be redrawn.
		return adjSize();
	}
	//(4.2.1) setNodeColor 
	private void setNodeColor(MAPlot_Node node) {
		// Both colours come from the same pattern, so fill and outline match.
		node.bgColor = node.getColor(colorPattern);
		node.fgColor = node.getColor(colorPattern);
	}
	//(4.3) adjSize 
	public boolean adjSize() {
		Dimension d = getSize();
		pSize = new Dimension(
				log2coord(maxlog10X - minlog10X)
				+ LMARGEN + RMARGEN,
				log2coord(maxlog10Y - minlog10Y) 
				+ BMARGEN + UMARGEN);
		//画面サイズがグラフ全体以下の場合
		if ((d.width <= (log2coord(maxlog10X - minlog10X)
				+ LMARGEN + RMARGEN + 1)
				&& d.height <= (log2coord(maxlog10Y - minlog10Y) 
				+ BMARGEN + UMARGEN + 1))) { 
			//描画領域が収まっていればサイズを変更しない
			if ((d.width >= (log2coord(maxlog10X - minlog10X)))
					&& (d.height >= log2coord(maxlog10Y - minlog10Y)) ) {
				return false;
			}
			setSize(pSize);
			parent.maplot.setPreferredSize(pSize);
			return true;
		}
		setSize(pSize);
		parent.maplot.setPreferredSize(pSize);
		return true;
	}
	private Color getNodeColor(MAPlot_Node node) {
		return node.getColor(colorPattern);
	}
	//(5) update
	public void update(Graphics g) {
		// The sub canvas gets a full rebuild when this plot is marked modified, otherwise a plain
		// repaint.
		if (subsf != null) {
			if (modified) {
				subsf.mpcanvas.repainting();
			} else {
				subsf.mpcanvas.repaint();
			}
		}
		super.update(g);
	}
	//(6) create a vector containing tick values for the grid lines
	public Vector ff(long from, long to) {
		final Vector v = new Vector();
		for (long i = from; i <= to; i++) {//10の累乗
			double sTick = 0;
			for (int j = 1; j < 10; j++) {//大さ
				// Checked before assigning, so the tick equal to 10^to is still added, e.g.
				// ff(2,3) gives 100 to 900 and then 1000.
				if(sTick >= Math.pow(10.0, to)) {//充分大きくなったら,打ち切り
					break;
				}
				sTick = Math.pow(10.0, i) * j;	//10,20,...,100,200,....
				v.addElement(new Double(sTick));
			}
		}
		return v;
	}
	//(7) log10
	static final double INVLN10 = 1 / Math.log(10.0);
    private double log10(double x) {//底変換10→e
    	return (Math.log(x) * INVLN10); 
    }
	//(8)log2coord
	// log10(x)を座標に変換する。
	private int log2coord(double x){
	// The cast truncates toward zero, so fractional pixel values round toward zero for both signs.
	return (int)(x * Scale);
	}
	//(9)show sub frame
	public void showSubFrame() {
		// The sub frame is created once and reused, placed 20 pixels from the parent with x
		// clamped at 0.
		if (subsf == null) {
			subsf = new MAPlotSub_Frame(parent);
			Point lp = parent.getLocation();
			int x =lp.x + 20;
			if (x < 0) 
				x = 0;
			subsf.setLocation(x, lp.y + 20);
		}
		subsf.mpcanvas.clear();
		
		for (Enumeration eu = nodesM(); eu.hasMoreElements();) {
			MAPlot_Node node = (MAPlot_Node) eu.nextElement();
			if (zoomArea.contains(node.graphicalX4Whole, node.graphicalY4Whole)) {
				subsf.mpcanvas.createNode(node.getOriginalNode());
			}
		}

		int y0 = 
			log2coord(maxlog10Y - minlog10Y)
			 + BMARGEN + UMARGEN;
		// Inverts the mapping in paintBackBuffer: pixel offset from the margin plus the minimum
		// decade in pixels, divided by Scale, is a log10 value raised back to 10^. The top edge
		// gives y1 and the bottom edge y2.
		double x1 =	Math.pow(10.0
			, ((zoomArea.x - LMARGEN 
			+ log2coord(minlog10X)) / Scale));
		double y1 = Math.pow(10.0,
			((y0 - zoomArea.y - BMARGEN 
			+ log2coord(minlog10Y))) / Scale);
		double x2 = Math.pow(10.0,
			((zoomArea.x + zoomArea.width - LMARGEN 
			+ log2coord(minlog10X)) / Scale));
		double y2 = Math.pow(10.0,
			((y0 - (zoomArea.y + zoomArea.height) - BMARGEN
			+ log2coord(minlog10Y))) / Scale);
		subsf.mpcanvas.setMaxMinValue(x1, y1);
		subsf.mpcanvas.setMaxMinValue(x2, y2);
		subsf.mpcanvas.repainting();

		subsf.setVisible(true);
	}
	//(10)createNode
	public void createNode(Exp_Node node) {
		MAPlot_Node n = new MAPlot_Node(node);
		nodesM.addElement(n);
		setLocationNode(n);
	}
	public void clear() {
		// Sentinel extremes let the next setLocationNode call take the first node's decades as the
		// bounds.
		minlog10Y = Long.MAX_VALUE;
		maxlog10Y = Long.MIN_VALUE;
		maxlog10X = Long.MIN_VALUE;
		minlog10X = Long.MAX_VALUE;
		nodesM.removeAllElements();
	}
	public void repainting() {
		// Marks the buffers stale here and in the sub canvas so their next paints rebuild instead
		// of reusing old images.
		modified = true;
		repaint();
		if (subsf != null) {
			subsf.mpcanvas.modified = true;
			subsf.mpcanvas.repaint();
		}
	}
	public String getAppTitle() {
		return "MA plot";
	}
	public void setVisibleView(boolean visible) {
		// Only when switching to visible: repeats adjSize until the size stops changing, then
		// sizes the parent to at most GRAPHSIZE plus margins, adding 30 pixels of height.
		if (isVisibleView() != visible && visible) {
			setScale();
			while (nodesM.size() != 0) {
				if (!adjSize()) {
					break;
				}
			}			
			if (pSize != null) {
				int maxW = (int) GRAPHSIZE 
					+ LMARGEN + RMARGEN;
				int maxH = (int) GRAPHSIZE 
					+ UMARGEN + BMARGEN;
				int w = pSize.width > maxW ? maxW : pSize.width;
				int h = pSize.height > maxH ? maxH : pSize.height;
				parent.setSize(w, h + 30);
				getSize();
			}
		}
		parent.setVisible(visible);
	}
	//IColorPattern.java
	public int getColorPattern() {
		return colorPattern;
	}
	public boolean hasColorPattern() {
		return true;
	}
	public boolean isVisibleView() {
		return parent.isVisible();
	}
	public boolean isDefalutVisible() {
		return true;
	}
	public void dispose() {
		parent.clearSubFrame();
	}
	public String getDataType() {
		return dataType;
	}
	public void setColorPattern(int colorPattern) {
		// paintComponent rebuilds only when Exp_DBMgr.isRepaint is true for this data type, and
		// paintUnLock is called for that type before the pattern changes and repainting runs.
		Exp_DBMgr.paintUnLock(dataType);
		this.colorPattern = colorPattern;
		repainting();
	}
	/**
	 * Default pattern, read by setNodeColor on each buffer rebuild.
	 */
	int colorPattern = Exp_Node.LINER;
}
