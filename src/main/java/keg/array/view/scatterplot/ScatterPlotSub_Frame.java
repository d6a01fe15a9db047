/*
 * A resizable window that holds the zoom canvas in a scroll pane, with a message label along the
 * bottom that the canvas and its mouse listener write to. Growing the frame past the canvas
 * triggers the canvas's adjSize. Closing only hides the window, and dispose also removes its menu
 * bar from the view controller.
 */
package keg.array.view.scatterplot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.ScrollPane;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import keg.array.controller.AnalysisFrame;

/* Frame for ScatterPlotSub */
public class ScatterPlotSub_Frame extends Frame {

	public Label spMsgLabel;
	private ScrollPane scp;
	public ScatterPlotSub spcanvas;
	private AnalysisFrame parent;

	final static String AppTitle = "  Zoom";
	public ScatterPlotSub_Frame(AnalysisFrame parent) {
		this.parent = parent;

		scp = new ScrollPane();
		scp.setBackground(java.awt.Color.gray);
		spcanvas = new ScatterPlotSub(parent);
		scp.add(spcanvas);
		add(scp);

		spMsgLabel = new Label("...");
		add("South", spMsgLabel);
		this.setTitle(parent.getTitle() + AppTitle);
		this.setSize(400,400);
		addComponentListener(new MyComponentListener());
		this.addWindowListener(new MyAdapter());
		setResizable(true);
	}

	public void dispose(){
		// The menu bar is taken from the view controller before the native window is released.
		parent.frame.getViewController().removeMenu(this.getMenuBar());
		super.dispose();
	}

	class MyComponentListener extends ComponentAdapter {
		/**
		 * The canvas is re-fitted only when the frame is wider or taller than the canvas plus the
		 * scroll bar. adjSize's result is ignored here, so no repaint is requested.
		 */
		public void componentResized(ComponentEvent e) {
			Dimension dim = ScatterPlotSub_Frame.this.getSize();
			Dimension dim2 = ScatterPlotSub_Frame.this.spcanvas.getSize();
			int ret = 0;
			if (dim.width > dim2.width + scp.getVScrollbarWidth())
				ret++;
			if (dim.height
				> dim2.height + scp.getHScrollbarHeight())
				ret++;
			if (ret != 0) {
				ScatterPlotSub_Frame.this.spcanvas.adjSize();
			}
		}
	}
	class MyAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			// Hiding keeps the frame and canvas alive, so they can be shown again without being
			// rebuilt.
			ScatterPlotSub_Frame.this.setVisible(false);
		}
	}
}
