/*
 * Wraps an expression node for plotting: X is the node's Control value and Y its Sample value. The
 * views write the node's screen position and colors into its fields, and the hit test reads that
 * position. Selection, colors and IDs are passed through to the wrapped node, so every view shares
 * one selection state.
 */
package keg.array.view.scatterplot;

import java.awt.Color;

import keg.array.datamodel.Exp_Node;
import keg.array.view.INode;

public class ScatterPlot_Node implements INode {
	public int graphicalX4Whole = 0;
	public int graphicalY4Whole = 0;
	public int classification = 0;
	public Color bgColor = Color.WHITE;
	public Color fgColor = Color.BLACK;
	public double x, y;
	private Exp_Node n;
	public ScatterPlot_Node(Exp_Node n) {
		this.n = n;
		// Control and Sample are copied once, so later changes to the wrapped node do not move the
		// dot.
		x = this.n.Control;
		y = this.n.Sample;
	}

	public Exp_Node getOriginalNode(){
		return n;
	}

	/**
	 * The point must be strictly inside the circle: with r = 3, an offset of (2, 2) gives 8 < 9
	 * and hits, but (3, 0) gives 9 and misses.
	 */
	public boolean isInArea(int px, int py, int r) {
		if ((px - graphicalX4Whole) * (px - graphicalX4Whole)
			+ (py - graphicalY4Whole) * (py - graphicalY4Whole)
			< r * r)
			return true;
		return false;
	}

	public String getKEGGID() {
		return n.getKEGGID();
	}

	public String getName() {
		return n.getName();
	}
	public void selectNode() {
		// The flag lives on the shared expression node, so every view showing it sees the
		// selection.
		n.selected = true;
	}
	public boolean isSelected() {
		return n.selected;
	}

	public Color getColor(int pattern) {
		return n.getColor(pattern);
	}

	public String getOSID() {
		return n.getOSDB();
	}

	public int getStatus(int timeSeriesIndex) {		
		// Returns 0 for any index.
		return 0;
	}



}
