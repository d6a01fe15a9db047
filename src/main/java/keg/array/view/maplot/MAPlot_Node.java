/*
 * Wraps an Exp_Node for the plot, deriving x as Sample times Control and y as Sample over Control.
 * It also holds the pixel position written during drawing. Selection, color and identifiers
 * delegate to the wrapped node.
 */
package keg.array.view.maplot;

import java.awt.Color;

import keg.array.datamodel.Exp_Node;
import keg.array.view.INode;

public class MAPlot_Node implements INode{
	public int graphicalX4Whole=0;
	public int graphicalY4Whole=0;
	public Color bgColor=Color.WHITE;
	public Color fgColor=Color.BLACK;
	public double x;
	public double y;
	private Exp_Node n;

	public MAPlot_Node(Exp_Node n){
		this.n=n;
		// Example: Sample 8 and Control 2 give x=16 and y=4.
		x=this.n.Sample*this.n.Control ;
		y=this.n.Sample/this.n.Control ;
	}
	public Exp_Node getOriginalNode(){
		return n;
	}

	/**
	 * The test is strict, so with RADIUS 3 an offset of (2,2) hits (8<9) while (3,0) misses (9 is
	 * not below 9).
	 */
	public boolean isInArea(int x, int y,int RADIUS){
		if ((x-graphicalX4Whole)*(x-graphicalX4Whole)+(y-graphicalY4Whole)*(y-graphicalY4Whole)<RADIUS*RADIUS)
			return true;
		else
			return false;
	}
	public String getKEGGID(){
		return n.getKEGGID();
	}
	public String getName(){
		return n.getName();
	}
    
    public void selectNode(){
        n.selected=true;
    }
    
	public boolean isSelected(){
		return n.selected;
	}
    
	public Color getColor(int filter){
		return n.getColor(filter);
	}
	/**
	 * Always 0, whatever the filter.
	 */
	public int getStatus(int filter){
		return 0;
	}
	public String getOSID(){
		return n.getOSDB();
	}
}
