package keg.array.controller;

import java.awt.MenuBar;
import java.util.Iterator;
import java.util.Vector;

import keg.array.KegArray;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;
import keg.array.util.PropertiesManager;
import keg.array.view.IColorPattern;
import keg.array.view.IViewer;
import keg.array.view.maplot.MAPlotSub_Frame;
import keg.array.view.scatterplot.ScatterPlotSub_Frame;
import keg.idconv.IDConverter;

/**
 * Keeps the views of one frame and the listeners for color pattern changes. A view is in
 * colorPatternVs only if it was added through addView as an IColorPattern or through
 * addColorPatternListener.
 */
public class FrameController {
	public KegArray kegArray;

	public KegArrayFrame frame;

	/* the primitive components to be controled. */
	private Vector viewPanels = new Vector();

	/* The Listeners for managing the color pattern */
	private Vector colorPatternVs = new Vector();

	public FrameController(KegArray kegArray, KegArrayFrame frame) {
		this.kegArray = kegArray;
		this.frame = frame;
	}

	/**
	 * Add a viewer as the color pattern event listener.
	 * 
	 * @param v
	 *            IColorPattern
	 */
	public void addColorPatternListener(IColorPattern v) {
		colorPatternVs.addElement(v);
	}

	/**
	 * Set the color pattern to all the components in the frame view.
	 * 
	 * @param paturn
	 *            int
	 */
	public void fire_SetColorPattern(int paturn) {
		// Every registered listener gets the same pattern value, in registration order.
		for (Iterator it = colorPatternVs.iterator(); it.hasNext();) {
			((IColorPattern) it.next()).setColorPattern(paturn);
		}
	}

	/**
	 * Add viewder to the FrameController.
	 * 
	 * @param v
	 *            IViewer
	 */
	public void addView(IViewer v) {
		viewPanels.addElement(v);
		if (v instanceof IColorPattern) {
			addColorPatternListener((IColorPattern) v);
		}
	}

	public Iterator getViews() {
		return viewPanels.iterator();
	}

	/**
	 * Set the visible state to the component which title is "title".
	 * 
	 * @param title
	 *            String
	 */
	public void setVisibleView(String title) {
		setVisibleView(title, Exp_Node.LINER, true);
	}

	/**
	 * Set the visible state to the component which title is "title".
	 * 
	 * @param title
	 *            String
	 */
	public void setVisibleView(String title, int mpn) {
		setVisibleView(title, mpn, true);
	}

	/**
	 * Set the visible state to the component which title is "title".
	 * 
	 * @param title
	 *            String
	 * @param b
	 *            boolean
	 */
	public void setVisibleView(String title, int mpn, boolean b) {
		// A view matches when its title equals title and either it has no color pattern or its
		// pattern equals mpn. The visible state of every view, matched or not, is written to
		// properties, then stored once after the loop.
		Iterator it = getViews();
		while (it.hasNext()) {
			IViewer v = (IViewer) it.next();
			boolean vstate = v.isVisibleView();

			if (v.getAppTitle().equals(title)) {
				if (v.hasColorPattern() && v.getColorPattern() == mpn
						|| (!v.hasColorPattern())) {
					v.setVisibleView(b);
					vstate = b;
				}
			}
			// store the current visible state.
			PropertiesManager.setProperties(createVisibleStateKey(v), Boolean
					.toString(vstate));
		}
		PropertiesManager.storeProperties(true);
	}

	/* create the key. This is used for storing the state of visible */
	private String createVisibleStateKey(IViewer v) {
		// Example: title "Map" with color pattern 1 gives "VisibleState:Map:1". A view without a
		// pattern gives "VisibleState:Map".
		String keyString = "VisibleState" + ":" + v.getAppTitle();
		if (v.hasColorPattern()) {
			keyString = keyString + ":"
					+ Integer.toString(v.getColorPattern());
		}
		return keyString;
	}

	public void storeVisibleStateView() {

	}

	/**
	 * this method used at reading data from resource file to show the view
	 * depending on the default view state.
	 */
	protected void showTheViewsAfterReadingTheResource() {
		// Only views flagged as default-visible are shown. The others keep their current state.
		Iterator it = getViews();
		while (it.hasNext()) {
			IViewer v = (IViewer) it.next();

			if (v.isDefalutVisible()) {
				v.setVisibleView(true);
			}
		}
	}

	/* It displays the FinderView. */
	protected void showFinderView() {
		Expression_Finder.showFinderView(frame);
	}

	/* It hides the FinderView. */
	protected void hideFinderView() {
		Expression_Finder.hideFinderView();
	}

	/**
	 * Clear the annotation informations on the all views.
	 */
	public void clearSelected() {
		Exp_DBMgr.clearSelected();

	}

	/**
	 * Repaint all the views.
	 */
	public void repaintingAllView() {
		Iterator it = getViews();
		while (it.hasNext()) {
			IViewer v = (IViewer) it.next();
			v.repainting();

		}
	}

	/**
	 * Return the menubar for this frame.
	 */
	public Expression_MenuBar getMenu() {
		// Creates and registers a new bar on every call. Pair each bar with removeMenu so that
		// updateMenuBarStat stops refreshing it.
		return Expression_MenuBar.createBar(kegArray, frame);
	}

	/**
	 * Abondone the menu.
	 */
	public void removeMenu(MenuBar menubar) {
		Expression_MenuBar.removeBar(menubar);
	}

	/**
	 * Clear the views of the given data type.
	 */

	protected void clearView(String perfix) {
		// Removing a view shifts later views down one index, so i is stepped back to test the same
		// index again. For example, removing at index 2 moves the old index 3 to 2.
		for (int i = 0; i < viewPanels.size(); i++) {
			IViewer v = (IViewer) viewPanels.elementAt(i);
			if (v.getDataType().equals(perfix)) {
				viewPanels.remove(v);
				colorPatternVs.remove(v);
				v.dispose();
				i--;
			}
		}
		// For the "single" data type, the conversion table frame and the scatter and MA plot
		// sub-frames are also disposed. The null and instanceof checks skip any that were not
		// created.
		if (perfix.equals("single") && IDConverter.clFrame != null)
			IDConverter.clFrame.dispose();
		if (perfix.equals("single") && frame.analysisf != null) {
			if (frame.analysisf.scatterplot.subsf instanceof ScatterPlotSub_Frame)
				frame.analysisf.scatterplot.subsf.dispose();
			if (frame.analysisf.maplot.subsf instanceof MAPlotSub_Frame)
				frame.analysisf.maplot.subsf.dispose();
		}

	}
}
