/*
 * Mouse handling for the zoom canvas. Moving the pointer shows the ID of the node under it in the
 * frame's label and switches to a hand cursor. Clicking a node selects it across all views and
 * asks the server talker to show it.
 */
package keg.array.view.scatterplot;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import keg.array.service.ServerTalker;
import keg.array.util.HView;

public class ScatterPlotSub_MouseListener
	implements MouseListener, MouseMotionListener {
	private ScatterPlotSub gc;
	private HView hview;
	public ScatterPlotSub_MouseListener(ScatterPlotSub gc) {
		this.gc = gc;
	}
	/**
	 * The scan runs from last to first, so where dots overlap the one drawn on top wins. The
	 * cursor is reset on each miss and set to a hand only on a hit.
	 */
	private ScatterPlot_Node isInNode(MouseEvent e) {
		for (int i = gc.nodes.size() - 1; i > -1; i--) {
			ScatterPlot_Node wn = (ScatterPlot_Node) gc.nodes.elementAt(i);
			if (wn.isInArea(e.getX(), e.getY(), ScatterPlotSub.RADIUS)) {
				gc.sf.scatterplot.subsf.setCursor(new Cursor(Cursor.HAND_CURSOR));
				return wn;
			}
			gc.sf.scatterplot.subsf.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return null;
	}
	public void mouseClicked(MouseEvent e) {
		ScatterPlot_Node wn = isInNode(e);
		if (wn != null) {
			gc.setHandledNode(wn);
			// getClickCount is at least 1 for any click, so every click on a node also calls
			// showBget with its ID.
			if (e.getClickCount() > 0) {
				ServerTalker.showBget(wn.getKEGGID());
			}
		}
	}
	public void mouseDragged(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
		String st = "";
		ScatterPlot_Node wn = isInNode(e);
		if (wn != null) {
			st = wn.getKEGGID();
		}
		// An empty string clears the label when the pointer is not over a node.
		gc.sf.scatterplot.subsf.spMsgLabel.setText(st);
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
}
