/*
 * Window that holds an MAPlotSub in a gray scroll pane, with a message label below that the canvas
 * and its mouse listener write to. A resize listener asks the canvas to refit when the window
 * outgrows it. Closing the window only hides it, and dispose removes its menu bar from the view
 * controller first.
 */
package keg.array.view.maplot;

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

public class MAPlotSub_Frame extends Frame {
	public Label spMsgLabel;
	public MAPlotSub mpcanvas;
	private ScrollPane scp;
	private AnalysisFrame parent;

	/**
	 * Suffix appended to the parent's title.
	 */
	static final String AppTitle = "  Zoom";
	public MAPlotSub_Frame(AnalysisFrame parent){
		super();
		this.parent=parent;
		scp = new ScrollPane();
		scp.setBackground(Color.gray);
		mpcanvas=new MAPlotSub(parent);
		scp.add(mpcanvas);
		add(scp);
		spMsgLabel=new Label("...");
		add("South",spMsgLabel );
		setTitle(parent.getTitle()+MAPlotSub_Frame.AppTitle  );
		setSize(400, 400);

		addComponentListener( new MyComponentListener());
		addWindowListener(new MyAdapter());
		setResizable(true);
	}
	public void dispose(){
		parent.frame.getViewController().removeMenu(this.getMenuBar());
		super.dispose();
	}

	class MyComponentListener extends ComponentAdapter{
		public void componentResized(ComponentEvent ce){
			Dimension dimension = MAPlotSub_Frame.this.getSize();
            Dimension canvasdime = MAPlotSub_Frame.this.mpcanvas.getSize();

			int ufsize=0;

            // ufsize counts the dimensions in which the frame exceeds the canvas plus the
            // scrollbar. If it is nonzero, adjSize decides whether to resize.
            if (dimension.width>canvasdime.width+MAPlotSub_Frame.this.scp.getVScrollbarWidth())
			ufsize++;
            if (dimension.height>canvasdime.height+MAPlotSub_Frame.this.scp.getHScrollbarHeight())
			ufsize++;
			if(ufsize!=0){
				MAPlotSub_Frame.this.mpcanvas.adjSize();
            }

    	}
    }



	class MyAdapter extends WindowAdapter{
		/**
		 * Hiding rather than disposing keeps the frame and its canvas for reuse.
		 */
		public void windowClosing(WindowEvent e){
			MAPlotSub_Frame.this.setVisible(false);
    	}
	}
}
