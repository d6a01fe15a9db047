/*
 * A zoomable log-log scatter plot canvas for the zoom frame, with one dot per node, X taken from a
 * node's Control value and Y from its Sample value. Nodes are added with createNode, which also
 * widens the shared min/max ranges, and clear empties both. paint draws into an off-screen image
 * while the modified flag is set, then copies it to the screen and rings the selected nodes. Each
 * buffer pass fits the canvas size to the data span, and a resize forces another pass. The mouse
 * listener reads the same nodes vector and the on-screen positions stored on each node to find
 * hits.
 */
package keg.array.view.scatterplot;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import keg.array.controller.AnalysisFrame;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_Node;
import keg.array.view.IDataReader;

/* Zoom Pane for SubFrame */
public class ScatterPlotSub extends Canvas implements IDataReader {
	// ------------------------------------------------------------
	// value ranges
	// ------------------------------------------------------------

	private long minlog10Y = Long.MAX_VALUE;
	private long maxlog10Y = Long.MIN_VALUE;
	private long maxlog10X = Long.MIN_VALUE;
	private long minlog10X = Long.MAX_VALUE;

	private double minY = Double.MAX_VALUE;
	/**
	 * Double.MIN_VALUE is the smallest positive double, not the most negative, so maxX and maxY
	 * start just above zero.
	 */
	private double maxY = Double.MIN_VALUE;
	private double maxX = Double.MIN_VALUE;
	private double minX = Double.MAX_VALUE;

	/**
	 * Dot radius in pixels; the mouse listener also uses it as the hit radius.
	 */
	public static int RADIUS = 3;
	// ------------------------------------------------------------
	// variables for screen buffering
	// ------------------------------------------------------------
	private Graphics backGraphics;
	private Image backImage;
	private java.awt.Dimension backImageSize;
	// ------------------------------------------------------------
	// other variables
	// ------------------------------------------------------------
	public AnalysisFrame sf;
	private KegArrayFrame frame;
	/**
	 * While true, paint rebuilds the back buffer; repainting sets it and paint clears it once a
	 * pass leaves the size unchanged.
	 */
	public boolean modified = true;
	public Vector nodes = new Vector();
	// ------------------------------------------------------------
	// parameters of margen and scale
	// ------------------------------------------------------------
	int LMARGEN = 100;
	int BMARGEN = 100;
	int RMARGEN = 50;
	int UMARGEN = 50;
	/**
	 * Pixels per decade (factor of ten), recomputed by setScale on every buffer pass.
	 */
	double Scale = 400; 

	Vector xLines;
	Vector yLines;
	// ------------------------------------------------------------
	// fixed values
	// ------------------------------------------------------------
	static final double INVLN10 = 1. / Math.log(10.);

	NumberFormat formatter = NumberFormat.getInstance();

	public ScatterPlotSub(AnalysisFrame s) {
		sf = s;
		frame = sf.frame;
		this.modified = true;
		{
			ScatterPlotSub_MouseListener l =
				new ScatterPlotSub_MouseListener(this);
			this.addMouseMotionListener(l);
			this.addMouseListener(l);
		}
	}

	public synchronized void addMouseListener(
		java.awt.event.MouseListener listener) {
		super.addMouseListener(listener);
	}
	public synchronized void addMouseMotionListener(
		java.awt.event.MouseMotionListener listener) {
		super.addMouseMotionListener(listener);
	}
	/**
	 * The log bounds round outward to whole decades: x = 250 gives log10 about 2.40, so minlog10X
	 * is at most 2 and maxlog10X at least 3. A value of zero gives negative infinity, which casts
	 * to Long.MIN_VALUE.
	 */
	public void setMaxMinValue(double xvalue, double yvalue) {
		minX = Math.min(minX, xvalue);
		maxX = Math.max(maxX, xvalue);
		minY = Math.min(minY, yvalue);
		maxY = Math.max(maxY, yvalue);

		//for Log scale
		minlog10X = Math.min(minlog10X, (long) Math.floor(log10(xvalue)));
		maxlog10X = Math.max(maxlog10X, (long) Math.ceil(log10(xvalue)));
		minlog10Y = Math.min(minlog10Y, (long) Math.floor(log10(yvalue)));
		maxlog10Y = Math.max(maxlog10Y, (long) Math.ceil(log10(yvalue)));
	}

	public Enumeration nodes() {
	    return nodes.elements();
	}

	public void paint(Graphics g) {
		try {
			// paintBackBuffer returns true when adjSize resized the canvas, so the loop draws
			// again at the new size until the size settles.
			while (modified) {
				java.awt.Dimension d = getSize();
				backGraphics = null;
				backImage = null;
				backImage = createImage(d.width, d.height);
				backGraphics = backImage.getGraphics();
				backImageSize = d;
				modified = false;

				modified = paintBackBuffer(backGraphics);
			}
			g.drawImage(backImage, 0, 0, this);

			// The label is cleared first so it ends up describing only the last selected node in
			// list order, or stays empty if none is selected.
			sf.scatterplot.subsf.spMsgLabel.setText("");
			for (Iterator it = this.nodes.iterator(); it.hasNext();) {
				ScatterPlot_Node wn = (ScatterPlot_Node) it.next();
				if (wn.isSelected()) {
					g.setColor(Color.blue);
					g.drawOval(
						wn.graphicalX4Whole - RADIUS - 1,
						wn.graphicalY4Whole - RADIUS - 1,
						(RADIUS + 1) * 2,
						(RADIUS + 1) * 2);
					// A second ring one pixel smaller, drawn at the same corner, thickens the
					// selection outline.
					g.drawOval(
						wn.graphicalX4Whole - RADIUS - 1,
						wn.graphicalY4Whole - RADIUS - 1,
						(RADIUS + 1) * 2 - 1,
						(RADIUS + 1) * 2 - 1);

					String info = wn.getKEGGID();
					Number val2 = new Double(wn.x);
					String output2 = formatter.format(val2.doubleValue());
					Number val3 = new Double(wn.y);
					String output3 = formatter.format(val3.doubleValue());
					info= info+ "(X=" + output2+" Y="+output3 + ")";
					sf.scatterplot.subsf.spMsgLabel.setText(info+" selected.");
				}
			}

		} catch (Exception e) {
			// If drawing throws, the canvas falls back to its preferred size and marks itself
			// modified so the next paint rebuilds the buffer.
			setSize(getPreferredSize());
			this.repainting();
		}

		for (Iterator it = this.nodes.iterator(); it.hasNext();) {
			ScatterPlot_Node wn = (ScatterPlot_Node) it.next();
			if (wn.isSelected()) {
				g.setColor(Color.BLUE);
				g.drawOval(
					wn.graphicalX4Whole - RADIUS - 1,
					wn.graphicalY4Whole - RADIUS - 1,
					(RADIUS + 1) * 2,
					(RADIUS + 1) * 2);
			}
		}
	}

	/**
	 * Scale is pixels per decade. If either span needs more than 400 px at 400 px per decade, or
	 * both need less than one pixel, Scale stays 400. Otherwise the larger span is stretched to
	 * 400 px: a 0.5 decade span gives 200, so Scale becomes 800.
	 */
	public void setScale() {
		int pw = 400;
		int ph = 400;
		Scale = 400; // logarythmic scale
		// maxw measures the Y span and maxh the X span, both in pixels at 400 per decade.
		int maxw = log2coord(log10(maxY) - log10(minY));
		int maxh = log2coord(log10(maxX) - log10(minX));
		if (pw < maxw || ph < maxh || maxw == 0 && maxh == 0) {
			return;
		}

		if (maxw > maxh) {
			Scale = Scale * pw / maxw;
		} else {
			Scale = Scale * ph / maxh;
		}

	}

	/**
	 * Steps run in order: scale, gray background, grid lines with decade labels, border, then
	 * dots. The dots come last because their stored screen positions must use this pass's Scale
	 * and coordX0.
	 */
	private boolean paintBackBuffer(Graphics g) {
		setScale();

		FontMetrics fm = g.getFontMetrics();
		g.setColor(java.awt.Color.gray);
		g.fillRect(0, 0, this.getSize().width, this.getSize().height);

		xLines = ff(minlog10X, maxlog10X);
		yLines = ff(minlog10Y, maxlog10Y);
		int ay = getSize().height;
		// coordX0 is the full plot height, and screen Y is coordX0 minus the height above the
		// bottom. With Scale 400 and a one-decade Y span, coordX0 is 100 + 400 + 50 = 550, so a
		// point at minY lands at 550 - 100 = 450.
		int coordX0 = BMARGEN + log2coord(log10(maxY) - log10(minY)) + UMARGEN;

		// draw area
		g.setColor(java.awt.Color.black);

		// draw X-axis lines
		int countX = 0;
		for (int i = 0; i < xLines.size(); i++) {
			double d = ((Double) xLines.elementAt(i)).doubleValue();
			countX++;
			// Grid values at or beyond the data bounds are skipped, because the border rectangle
			// already marks the edges.
			if (!(minX < d && d < maxX)) {
				continue;
			}
			int coordX = log2coord(log10(d)) - log2coord(log10(minX)) + LMARGEN;
			g.drawLine(coordX, coordX0 - BMARGEN, coordX,
			coordX0 - (BMARGEN + log2coord(log10(maxY) - log10(minY))));

			// draw number for each 10^
			if (Math.pow(log10(d) - Math.round(log10(d)), 2) < 0.0001) {
				countX = 1;
				String info = new Integer((int) Math.round(log10(d))).toString();
				g.drawString(
					countX + "x10",
					coordX - fm.getMaxAdvance() / 4 * 5,
					coordX0 - (int) (BMARGEN - fm.getHeight() / 3 - fm.getHeight() * 1.2));
				g.drawString(
					info,
					coordX + fm.getMaxAdvance() / 4,
					coordX0 - (int) (BMARGEN + fm.getHeight() / 2 - fm.getHeight() * 1.2));
			}
		}

		int countY = 0;
		for (int i = 0; i < yLines.size(); i++) {
			double d = ((Double) yLines.elementAt(i)).doubleValue();
			countY++;
			if (!(minY < d && d < maxY)) {
				continue;
			}
			int coordY = log2coord(log10(d)) - log2coord(log10(minY)) + BMARGEN;
			g.drawLine(LMARGEN, coordX0 - coordY, LMARGEN + log2coord(log10(maxX) - log10(minX)),
			coordX0 - coordY);

			// draw number for each 10^
			if (Math.pow(log10(d) - Math.round(log10(d)), 2) < 0.0001) {
				countY = 1;
				String info = new Integer((int) Math.round(log10(d))).toString();
				g.drawString(
					countY + "x10",
					LMARGEN - fm.getMaxAdvance() / 4 * 10,
					coordX0 - (coordY - fm.getHeight() / 3));
				g.drawString(info, LMARGEN - fm.getMaxAdvance() / 4 * 4, coordX0 - (coordY + fm.getHeight() / 2));
			}
		}
		// draw border rectangle.
		g.drawRect(
			LMARGEN,
			coordX0 - BMARGEN - log2coord(log10(maxY) - log10(minY)),
			log2coord(log10(maxX) - log10(minX)),
			log2coord(log10(maxY) - log10(minY)));

		for (Iterator it = nodes.iterator(); it.hasNext();) {
			ScatterPlot_Node wn = (ScatterPlot_Node) it.next();
			Color c = getNodeColor(wn);
			wn.bgColor = c;
			// The screen positions are stored on the node for the hit test and for the selection
			// rings drawn in paint.
			wn.graphicalX4Whole = log2coord(log10(wn.x) - log10(minX)) + LMARGEN;
			wn.graphicalY4Whole = coordX0 - (log2coord(log10(wn.y) - log10(minY)) + BMARGEN);
			g.setColor(wn.bgColor);
			g.fillOval(wn.graphicalX4Whole - RADIUS, wn.graphicalY4Whole - RADIUS, RADIUS * 2, RADIUS * 2);
			g.setColor(wn.fgColor);
			g.drawOval(wn.graphicalX4Whole - RADIUS, wn.graphicalY4Whole - RADIUS, RADIUS * 2, RADIUS * 2);
		}
		return this.adjSize();
	}

	/**
	 * The first branch shrinks a canvas wider or taller than span plus margins plus one; the
	 * second grows one smaller than the bare span. Either sets span plus margins, so at Scale 400
	 * with one-decade spans the size becomes 550 x 550. It returns true only when it resized.
	 */
	public boolean adjSize() {
		Dimension d = getSize();
		if (d.width > log2coord(log10(maxX) - log10(minX)) + LMARGEN + RMARGEN + 1
			|| d.height > log2coord(log10(maxY) - log10(minY)) + BMARGEN + UMARGEN + 1) {
			this.setSize(
				log2coord(log10(maxX) - log10(minX)) + LMARGEN + RMARGEN,
				log2coord(log10(maxY) - log10(minY)) + BMARGEN + UMARGEN);
			return true;
		} else if (
			d.width < log2coord(log10(maxX) - log10(minX)) || d.height < log2coord(log10(maxY) - log10(minY))) {
			this.setSize(
				log2coord(log10(maxX) - log10(minX)) + LMARGEN + RMARGEN,
				log2coord(log10(maxY) - log10(minY)) + BMARGEN + UMARGEN);
			return true;
		} else {
			return false;
		}
	}

	private Color getNodeColor(ScatterPlot_Node wn) {
		return wn.getColor(sf.scatterplot.colorPattern);
	}
	///////////////
	// override
	///////////////
	public void update(Graphics g) {
		super.update(g);
		paint(g);
	}
	///////////////
	// override end
	///////////////
	///////////////
	// instance method
	///////////////
	public void repainting() {
		this.modified = true;
		this.repaint();
	}
	/**
	 * For each decade i from a to b, this adds 1 to 9 times 10^i and stops once a value reaches
	 * 10^b. With a = 0 and b = 1 the result is 1, 2, ..., 9, 10. It is empty when a > b, as after
	 * clear.
	 */
	public Vector ff(long a, long b) {
		Vector ret = new Vector();
		for (long i = a; i <= b; i++) {
			double dd = 0;
			for (int j = 1; j < 10 && dd < Math.pow(10, b); j++) {
				dd = Math.pow(10, i) * j;
				ret.addElement(new Double(dd));
			}
		}
		return ret;
	}
	private double log10(double a) {
		return Math.log(a) * INVLN10;
	}

	private int log2coord(double a) {
		// The cast truncates toward zero, so spans under one pixel become 0.
		return (int) (a * Scale);
	}

	/**
	 * Selection is exclusive across views: the view controller first clears every selection, then
	 * this node is marked and all views repaint.
	 */
	public void setHandledNode(ScatterPlot_Node wn) {
		if (wn != null) {
			frame.getViewController().clearSelected();
			wn.selectNode();
			frame.getViewController().repaintingAllView();
		}
	}

	/**
	 * The bounds go back to their starting values so that the next createNode sets them from its
	 * own values.
	 */
	public void clear() {
		minY = Double.MAX_VALUE;
		maxY = Double.MIN_VALUE;
		maxX = Double.MIN_VALUE;
		minX = Double.MAX_VALUE;

		//for Log scale
		minlog10Y = Long.MAX_VALUE;
		maxlog10Y = Long.MIN_VALUE;
		maxlog10X = Long.MIN_VALUE;
		minlog10X = Long.MAX_VALUE;
		nodes.removeAllElements();
	}


	public void createNode(Exp_Node n) {
		ScatterPlot_Node wn = new ScatterPlot_Node(n);
		nodes.addElement(wn);

		setMaxMinValue(wn.x, wn.y);
	}

	public String getDataType() {
		return sf.scatterplot.getDataType();
	}
}
