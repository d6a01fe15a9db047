/*
 * Wraps an Exp_Node for the regulated list: it copies the node's ratio and computes Sample/Control
 * and base-10 logs of both when it is built. Identity, selection, color and status all come from
 * the wrapped node. compareTo puts higher ratios first unless the shared static reverse flag is
 * set, and that one flag flips the order for every instance at once.
 */
package keg.array.view.regulatedlist;

import java.awt.Color;

import keg.array.datamodel.Exp_Node;
import keg.array.view.INode;

public class RegulatedList_Node implements INode, Comparable{

	private Exp_Node n;

	public static boolean reverse = false;

	public Double lnRed = null,
					lnGreen = null;

	/**
	 * Base-10 logs are computed as a natural log divided by this constant, e.g. a Sample of 100
	 * gives 2.0.
	 */
	private static final double LN10 = Math.log(10);
	public double df,
				ratio;
	public int flag;

	public RegulatedList_Node( Exp_Node n ) {
		this.n = n;
		this.df = n.Sample / this.n.Control;
		this.ratio = n.ratio;
		this.lnRed = new Double( Math.log(n.Sample) / LN10 );
		this.lnGreen = new Double( Math.log(n.Control) / LN10 );
	}

	/**
	 * Without reverse, a ratio of 3 compared with 1 returns -1, so 3 sorts first; equal ratios
	 * return 0.
	 */
	public int compareTo( Object o ) {
		RegulatedList_Node rln = (RegulatedList_Node)o;
		if (this.ratio < rln.ratio) {
			return reverse ? -1 : 1;
		} else if (this.ratio > rln.ratio) {
			return reverse ? 1 : -1;
		}
		else return 0;
	}

	public Exp_Node getOriginalNode() {
		return n;
	}

	public String getKEGGID() { return n.getKEGGID(); }
	public String getName() { return n.getName(); }
	public void selectNode() { n.selected = true ; }

	public boolean isSelected() { return n.selected; }
	public boolean isInArea(int x, int y, int size) { return false; }
	public String getOSID() { return n.getOSDB(); }
	public Color getColor(int index) { return n.getColor(index); }
	public int getStatus( int i ) { return n.getStatus(i); }
}
