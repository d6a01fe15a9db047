/*
 * Draws a zoomable log-log scatter plot of expression nodes on an AWT canvas. createNode wraps
 * each Exp_Node in an MAPlot_Node and widens the running value bounds and decade bounds through
 * setMaxMinValue. paint rebuilds an off-screen image while modified is true. It does this through
 * paintBackBuffer, which sets the scale, draws grid lines from ff, the plot frame and the dots,
 * and stores each node's pixel position. paint then blits the image and overlays blue rings and
 * label text for selected nodes. Call clear before reloading nodes so the bounds start fresh.
 */
package keg.array.view.maplot;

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
import java.util.Vector;

import keg.array.controller.AnalysisFrame;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_Node;
import keg.array.view.IDataReader;

public class MAPlotSub extends Canvas implements IDataReader
{

	/**
	 * Decade bounds are the floor and ceil of log10 of the values seen. The Long extremes act as
	 * sentinels, so the first setMaxMinValue call replaces them.
	 */
	private long minlog10Y=Long.MAX_VALUE;
	private long maxlog10Y=Long.MIN_VALUE;
	private long maxlog10X=Long.MIN_VALUE;
	private long minlog10X=Long.MAX_VALUE;

	/**
	 * Raw value bounds, set by setMaxMinValue and read by the scale, grid and sizing code.
	 */
	private double minY=Double.MAX_VALUE,maxY=Double.MIN_VALUE,maxX=Double.MIN_VALUE,minX=Double.MAX_VALUE;

	/**
	 * Dot radius in pixels, also passed as the hit-test radius by the zoom mouse listener.
	 */
	public static int RADIUS=3;

    /**
     * Off-screen buffer; paint recreates it at the current size each time modified is set.
     */
    private Graphics backGraphics;
    private Image    backImage;
    private Dimension backImageSize;
	/**
	 * A single listener instance serves both click and motion events.
	 */
	public MAPlotSub(AnalysisFrame sf){
		super();
		this.sf=sf;
		this.frame=this.sf.frame;
		this.modified = true;
		MAPlotSub_MouseListener evl=new MAPlotSub_MouseListener(this);
		this.addMouseMotionListener(evl);
		this.addMouseListener(evl);
	}

	public 	synchronized void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
	}

	public 	synchronized void addMouseMotionListener(MouseMotionListener l)
	{
		super.addMouseMotionListener(l);
	}

	/**
	 * When true, the next paint rebuilds the back buffer before drawing it.
	 */
	public boolean modified=true;
	public AnalysisFrame sf;
	/**
	 * Example: x=250 has log10 of 2.398, so minlog10X can fall to 2 and maxlog10X can rise to 3.
	 * The decade bounds only make sense for positive values.
	 */
	public void setMaxMinValue(double x,double y) {
		minX=Math.min(minX,x);
		maxX=Math.max(maxX,x);
		minY=Math.min(minY,y);
		maxY=Math.max(maxY,y);
		minlog10X=Math.min(minlog10X, (long)(Math.floor(log10(x))));
		maxlog10X=Math.max(maxlog10X, (long)(Math.ceil(log10(x))));
		minlog10Y=Math.min(minlog10Y, (long)(Math.floor(log10(y))));
		maxlog10Y=Math.max(maxlog10Y, (long)(Math.ceil(log10(y))));
	}

	public Vector nodes=new Vector();
	public Enumeration nodes() {
		return nodes.elements();
	}
	public KegArrayFrame frame;
	public void paint(Graphics g){
			try{
			// paintBackBuffer returns adjSize's result, so if the canvas was resized, modified
			// stays true and the buffer is rebuilt at the new size.
			while(modified){
				Dimension d = this.getSize();
				backGraphics=null;
				backImage=null;
				backImage = this.createImage(d.width, d.height);
				backGraphics = backImage.getGraphics();
				this.backImageSize = d;
				modified = false;
				modified = paintBackBuffer(backGraphics);
			}
			g.drawImage(backImage, 0, 0, this);
			// The label is cleared and then rewritten for each selected node, so when several are
			// selected the last one in the vector is shown.
			sf.maplot.subsf.spMsgLabel.setText("");
			for(MAPlot_Node qn2Consider : (Vector<MAPlot_Node>)nodes){
				if(qn2Consider.isSelected()){
					g.setColor(Color.blue);
					g.drawOval(qn2Consider.graphicalX4Whole-RADIUS-1,qn2Consider.graphicalY4Whole-RADIUS-1,2*(RADIUS+1),2*(RADIUS+1));
					g.drawOval(qn2Consider.graphicalX4Whole-RADIUS-1,qn2Consider.graphicalY4Whole-RADIUS-1,2*(RADIUS+1)-1,2*(RADIUS+1)-1);
					String name=qn2Consider.getKEGGID();

					Number originalnumber=new Double(qn2Consider.x);
					String originalstring=formatter.format( originalnumber.doubleValue() );
					Number originalnumber2=new Double(qn2Consider.y);
					String originalstring2=formatter.format( originalnumber2.doubleValue() );
					name=name+"(A="+originalstring+" M="+originalstring2+")";

					sf.maplot.subsf.spMsgLabel.setText(name+ " selected.");
				}
			}
			}catch(Exception e2){
				this.setSize(getPreferredSize());
				this.repainting();

			}
		// Rings are drawn again outside the try, so selected nodes stay marked even when the block
		// above failed.
		for(MAPlot_Node qn2Consider : (Vector<MAPlot_Node>)nodes){
			if(qn2Consider.isSelected()){
				g.setColor(Color.BLUE);
				g.drawOval(qn2Consider.graphicalX4Whole-RADIUS-1,qn2Consider.graphicalY4Whole-RADIUS-1,2*(RADIUS+1),2*(RADIUS+1));
			}
		}

	}

	/**
	 * Pixel margins around the plot rectangle; the left and bottom margins hold the tick labels.
	 */
	int LMARGEN=100;
	int BMARGEN=100;
	int RMARGEN=50;
	int UMARGEN=50;
	/**
	 * Pixels per decade, which log2coord multiplies log10 differences by.
	 */
	double Scale=400;
	// Enlarges the scale so that the larger of the two log ranges fills 400 pixels
	public void setScale(){
		// At the base scale, one decade is 400 pixels. If either span already exceeds 400 pixels,
		// or both are under one pixel, the scale stays at 400. Otherwise, a span of 0.5 decades
		// (200 px) gives Scale = 800.
		Scale=400;
		int log10scalex=log2coord(log10(maxY)- log10(minY));
		int log10scaley=log2coord(log10(maxX)- log10(minX));
		if(log10scalex>400||log10scaley>400||log10scalex==0&&log10scaley==0)
			return;
		if(log10scalex>log10scaley){
			Scale=Scale*400/log10scalex;
		}else{
			Scale=Scale*400/log10scaley;
		}

	}

	Vector xLines,yLines;
	/**
	 * log10scaley is the plot height plus both vertical margins; a value's y pixel is that total
	 * minus (offset + BMARGEN), so larger values sit higher. Example with Scale 400, minY 1, maxY
	 * 100: total 900, and the value 10 gives offset 400, so y = 400.
	 */
	private boolean paintBackBuffer(Graphics g){
		setScale();
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.gray);
		g.fillRect(0,0,this.getSize().width,this.getSize().height);

		xLines=ff(minlog10X,maxlog10X);
		yLines=ff(minlog10Y,maxlog10Y);

        Dimension size=this.getSize();
		int log10scaley=log2coord(log10(maxY)- log10(minY))+BMARGEN+UMARGEN;
        g.setColor(Color.black);
		int xcnt=0;
		// Only grid values strictly between minX and maxX get a line. xcnt is reset to 1 before
		// each label, so the label always reads 1x10 with the exponent beside it.
		for(int xaxis=0;xaxis<xLines.size();xaxis++){
				double d= ((Double)xLines.elementAt(xaxis)).doubleValue();
			xcnt++;
			if((minX<d) && (d<maxX)){
						int x=log2coord(log10(d))-log2coord(log10(minX))+LMARGEN;
	        			g.drawLine(x,log10scaley-BMARGEN,x,log10scaley-(log2coord(log10(maxY)-
			    				log10(minY))+BMARGEN));
				// The squared gap under 0.0001 means log10(d) lies within 0.01 of an integer.
				// Among 1..9 times 10^e, only the exact power of ten passes.
				if(Math.pow(log10(d)-Math.round(log10(d)),2)<0.0001){
					String line;
                    xcnt=1;
					line=new Integer((int)Math.round(log10(d))).toString();
					g.drawString(xcnt+"x10",x-fm.getMaxAdvance()/4*5,log10scaley-(int)(BMARGEN-fm.getHeight()/3-fm.getHeight()*1.2));
		    		g.drawString(line,x+fm.getMaxAdvance()/4 ,log10scaley-(int)(BMARGEN+fm.getHeight()/2-fm.getHeight()*1.2));
				}
			}
		}
		int ycnt=0;
        for(int yaxis=0;yaxis<yLines.size();yaxis++){
			double d= ((Double)yLines.elementAt(yaxis)).doubleValue();
			ycnt++;
            if((minY<d) && (d<maxY)){
                int y=log2coord(log10(d))-log2coord(log10(minY))+BMARGEN;
                g.drawLine(LMARGEN,log10scaley-y,LMARGEN+log2coord(log10(maxX)-
    			       log10(minX)),log10scaley-y);
				if(Math.pow(log10(d)-Math.round(log10(d)),2)<0.0001){
					String line;
                    ycnt=1;
					line=new Integer((int)Math.round(log10(d))).toString();
					g.drawString(ycnt+"x10",LMARGEN-fm.getMaxAdvance()/4*10,log10scaley-(y-fm.getHeight()/3));
		    		g.drawString(line,LMARGEN-fm.getMaxAdvance()/4*4  ,log10scaley-(y+fm.getHeight()/2));
				}
            }
		}
        g.drawRect(LMARGEN,log10scaley-BMARGEN-log2coord(log10(maxY)-log10(minY)),
			   log2coord(log10(maxX)-log10(minX)),log2coord(log10(maxY)-log10(minY)));

		// Pixel positions are stored on each node so paint's rings and isInArea hit tests use the
		// same coordinates.
		for(MAPlot_Node n:(Vector<MAPlot_Node>)nodes){

			n.bgColor=getNodeColor(n);
			n.graphicalX4Whole=log2coord(log10(n.x)-log10(minX))+LMARGEN;
			n.graphicalY4Whole=log10scaley-(log2coord(log10(n.y)-log10(minY))+BMARGEN);
			g.setColor(n.bgColor);
			g.fillOval(n.graphicalX4Whole-RADIUS,n.graphicalY4Whole-RADIUS,RADIUS*2,RADIUS*2);
			g.setColor(n.fgColor);
			g.drawOval(n.graphicalX4Whole-RADIUS,n.graphicalY4Whole-RADIUS,RADIUS*2,RADIUS*2);
		}
			// The result feeds paint's loop: true forces another rebuild.
			return adjSize();
	}

	public String getDataType() {
		return sf.maplot.getDataType();
	}

	/**
	 * Target width is the x span in pixels plus the left and right margins, and height works
	 * alike. The canvas shrinks when it is over target by more than one pixel, and grows when it
	 * is narrower than the bare span. Returns true only when setSize was called.
	 */
	public boolean adjSize(){
		Dimension size=this.getSize();
		if(size.width>log2coord(log10(maxX) - log10(minX))+LMARGEN+RMARGEN+1
			||	size.height>log2coord(log10(maxY) - log10(minY))+BMARGEN+UMARGEN+1){
			this.setSize(log2coord(log10(maxX) - log10(minX))+LMARGEN+RMARGEN,
			log2coord(log10(maxY) - log10(minY))+BMARGEN+UMARGEN);
			return true;
		}
		if(size.width<log2coord(log10(maxX) - log10(minX))
			||	size.height<log2coord(log10(maxY) - log10(minY))){
			this.setSize(log2coord(log10(maxX) - log10(minX))+LMARGEN+RMARGEN,
			log2coord(log10(maxY) - log10(minY))+BMARGEN+UMARGEN);
			return true;
				}

		return false;
	}

	private Color getNodeColor(MAPlot_Node n){
		return n.getColor(sf.maplot.colorPattern);
	}

	public void update(Graphics g) {
		super.update(g);
		paint(g);
	}

	/**
	 * Marks the buffer stale so the next paint rebuilds it.
	 */
	public void repainting() {
		this.modified = true;
        this.repaint();
    }
	// Grid values 1..9 x 10^e for each exponent e from expmin to expmax
	public Vector ff(long expmin, long expmax){
		Vector vec=new Vector();
		double vec_elem;
		for(long loopcount=expmin;loopcount<=expmax;loopcount++){
			vec_elem=0;
			for(int i=1;i<10;i++){
				if(vec_elem<Math.pow(10,expmax)){
					vec_elem=Math.pow(10,loopcount)*i;
					vec.addElement(new Double(vec_elem));
				}

			}
		}
		return vec;
	}

	/**
	 * Converts natural logs to base 10.
	 */
	static final double INVLN10 = 1d / Math.log(10);

    private double log10(double x){
		return Math.log(x)*INVLN10;
	}

	/**
	 * The cast truncates toward zero.
	 */
	private int log2coord(double x){
		return (int)(x*Scale);
	}
	/**
	 * Uses the default locale's number format for the A and M values in the label.
	 */
	NumberFormat formatter = NumberFormat.getInstance();

	/**
	 * Clears the selection in every view before selecting, then repaints all views; a null node
	 * does nothing.
	 */
	public void setHandledNode(MAPlot_Node n){
		if(n!=null){
			frame.getViewController().clearSelected();
			n.selectNode();
			frame.getViewController().repaintingAllView();
		}
	}

	public String dataKey;

	/**
	 * Resets the bounds to their sentinels and drops all nodes.
	 */
	public void clear(){
		minY=Double.MAX_VALUE;
		maxY=Double.MIN_VALUE;
		maxX=Double.MIN_VALUE;
		minX=Double.MAX_VALUE;
		minlog10Y=Long.MAX_VALUE;
		maxlog10Y=Long.MIN_VALUE;
		maxlog10X=Long.MIN_VALUE;
		minlog10X=Long.MAX_VALUE;

		nodes.removeAllElements();
	}

	/**
	 * Bounds come from the node's derived x and y, not from the raw Exp_Node values.
	 */
	public void createNode(Exp_Node n){
		MAPlot_Node node=new MAPlot_Node(n);
		nodes.addElement(node);
		setMaxMinValue(node.x,node.y);
	}
}
