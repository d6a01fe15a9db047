/*
 * Starts the application once on a sample intensity file and checks the MA plot canvas. One test
 * checks that the selection rings of a selected node share its top-left corner. The other checks
 * that a value range narrower than a pixel leaves the scale at 400.
 */
package keg.array.view.maplot;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DebugGraphics;

import org.junit.BeforeClass;
import org.junit.Test;

import keg.array.Gui;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;

public class MAPlotSubTest {

	static KegArrayFrame f;

	@BeforeClass
	public static void load() throws Exception {
		f = Gui.start("-f", new File("src/test/resources/data/eco_intensity.txt").getAbsolutePath());
		// Every test reads the loaded data, so the class blocks until the tools button turns
		// enabled.
		Gui.waitFor(() -> f.jb_tools.isEnabled());
	}

	@Test
	public void selectionRingsSitOnTheNode() throws Exception {
		MAPlot plot = f.analysisf.maplot;
		Gui.edt(() -> plot.showSubFrame());
		MAPlotSub sub = plot.subsf.mpcanvas;
		Gui.waitFor(() -> sub.isShowing());
		List<Point> rings = new ArrayList<Point>();
		Gui.edt(() -> {
			Iterator it = Exp_DBMgr.getSingleGraph().nodes();
			sub.clear();
			sub.createNode((Exp_Node) it.next());
			sub.createNode((Exp_Node) it.next());
			((MAPlot_Node) sub.nodes.get(0)).selectNode();
			sub.modified = true;
			// Only drawOval calls are recorded, each as its top-left corner; the 9x9 image merely
			// gives the graphics somewhere to draw.
			sub.paint(new DebugGraphics(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB).getGraphics()) {
				public void drawOval(int x, int y, int w, int h) {
					rings.add(new Point(x, y));
				}
			});
		});
		MAPlot_Node n = (MAPlot_Node) sub.nodes.get(0);
		int r = MAPlotSub.RADIUS + 1;
		Point at = new Point(n.graphicalX4Whole - r, n.graphicalY4Whole - r);
		// Exactly three rings at the node's whole-plot position minus RADIUS + 1, so the
		// unselected second node adds no oval.
		assertEquals(List.of(at, at, at), rings);
	}

	@Test
	public void spansUnderOnePixelKeepTheScale() {
		MAPlotSub sub = new MAPlotSub(f.analysisf);
		sub.setMaxMinValue(100, 100);
		// The two calls give values only 0.1 apart, well under one pixel.
		sub.setMaxMinValue(100.1, 100.1);
		sub.setScale();
		assertEquals(400, sub.Scale, 0);
	}
}
