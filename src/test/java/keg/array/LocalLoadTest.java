/*
 * GUI tests of loading single gene, ratio and compound files. Each starts the program through Gui,
 * either with "-f FILE" or by pressing a Local button while ParamMgr holds the path, and waits for
 * the tools button to be enabled. It then checks the graphs kept by Exp_DBMgr, counting node
 * statuses per colour pattern. Other tests drive Apply and Clear, find, the array image, list
 * saving and the error dialogs, and check what the dialogs showed through Gui.seenText.
 */
package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.Test;

import keg.array.controller.AnalysisFrame;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.DataSet;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Graph;
import keg.array.datamodel.Exp_Node;
import keg.array.util.PropertiesManager;
import keg.array.view.arrayimgaes.ArrayImage;
import keg.array.view.regulatedlist.RegulatedList;
import keg.array.view.regulatedlist.RegulatedList_Frame;
import keg.array.view.regulatedlist.RegulatedList_Frame_GR;

public class LocalLoadTest {

	/**
	 * Absolute path, so the program finds the file whatever its working directory is.
	 */
	static String data(String name) {
		return new File("src/test/resources/data/" + name).getAbsolutePath();
	}

	/**
	 * A new temporary file holding text, written in the platform charset; its path is returned and
	 * the file is not deleted.
	 */
	static String file(String text) throws Exception {
		File f = File.createTempFile("keg", ".txt");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	/** Loads a local file the way the menu does, with the file given as at start. */
	static void load(KegArrayFrame f, String key, String path) throws Exception {
		// With a path given as at start, LocalFile_Talker reads ParamMgr.getFileName() instead of
		// opening a chooser; setNormal afterwards makes later loads use the chooser again.
		new ParamMgr(new String[] { path }, false, false, false, true, false, null);
		Gui.edt(() -> (key.equals("cpd") ? f.b_localC : f.b_localG).doClick());
		ParamMgr.setNormal();
	}

	/** Selects file in the next file chooser as a click on it does, then cancels; later dialogs get OK. */
	static void cancelNextChooser(File file) {
		// The chooser is modal, so a waiting thread acts on it once it shows. Setting the file
		// before cancelling checks that a cancel ignores a selection.
		Gui.whenShown(() -> Gui.showing(JFileChooser.class, c -> true), c -> {
			Gui.answer("OK");
			c.setSelectedFile(file);
			c.cancelSelection();
		});
	}

	/**
	 * Number of nodes of g whose status for the given pattern equals status.
	 */
	static int count(Exp_Graph g, int pattern, int status) {
		int n = 0;
		for (Iterator it = g.nodes(); it.hasNext();)
			if (((Exp_Node) it.next()).getStatus(pattern) == status)
				n++;
		return n;
	}

	@Test
	public void intensityFileFromStartIsColouredLinearAndCC() throws Exception {
		// The two tests below expect 3 nodes with status 1 and 3 with status -1 in this file, and
		// some CC status.
		KegArrayFrame f = Gui.start("-f", data("eco_intensity.txt"));
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		assertEquals("eco_intensity.txt", f.getArrayDataFileName());
		assertEquals("eco", f.getOrganismName());
		Exp_Graph g = Exp_DBMgr.getSingleGraph();
		assertEquals(1, g.getDataType());
		assertEquals(40, g.nodeSize());
		assertEquals(3, count(g, Exp_Node.LINER, 1));
		assertEquals(3, count(g, Exp_Node.LINER, -1));
		assertTrue(count(g, Exp_Node.CC, 1) + count(g, Exp_Node.CC, -1) > 0);
		// A refusal of the CC window would put "WindowLength" in a dialog text.
		assertFalse("CC windows refused: " + Gui.seenText(), Gui.seenText().contains("WindowLength"));
		assertTrue(f.analysisf.isVisible());
		// Switching to CC switches the colour pattern the tools use.
		Gui.edt(() -> f.tab_LC.setSelectedIndex(1));
		// Selecting tab 1 must switch the colour pattern to CC while the single-data tab stays
		// selected.
		assertEquals(Exp_Node.CC, f.getColorPattern());
		assertEquals(0, f.tab_SM.getSelectedIndex());
	}

	@Test
	public void ratioFileDisablesCCAndApplyRecolours() throws Exception {
		KegArrayFrame f = Gui.start();
		load(f, "single", data("eco_ratio.txt"));
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		Exp_Graph g = Exp_DBMgr.getSingleGraph();
		assertEquals(2, g.getDataType());
		// Ratio data has no intensities, so the CC tab is disabled.
		assertFalse(f.tab_LC.isEnabledAt(1));
		assertEquals(3, count(g, Exp_Node.LINER, 1));
		Gui.edt(() -> {
			f.tf_ratioThG.setText("4.0");
			// setText sends no key events, so Apply is enabled by hand.
			f._tf_thG_ApplyB.setEnabled(true);
			f._tf_thG_ApplyB.doClick();
		});
		// At threshold 4.0 none of the three status-1 nodes stays while the three status -1 nodes
		// remain.
		assertEquals(0, count(g, Exp_Node.LINER, 1));
		assertEquals(3, count(g, Exp_Node.LINER, -1));
		// Clear empties the data and its views.
		Gui.edt(() -> f.b_clearG.doClick());
		// Clear removes the graph, empties the file name and enables the CC tab again.
		assertNull(Exp_DBMgr.getSingleGraph());
		assertEquals("", f.getArrayDataFileName());
		assertTrue(f.tab_LC.isEnabledAt(1));
	}

	@Test
	public void compoundFileKeepsGeneDataAndClearsAlone() throws Exception {
		KegArrayFrame f = Gui.start("-f", data("eco_intensity.txt"));
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		// File > Compound is enabled again back from the clustering tab.
		Gui.edt(() -> {
			// A round trip through the clustering tab must leave the compound file menu enabled.
			f.tab_SM.setSelectedIndex(1);
			f.tab_SM.setSelectedIndex(0);
		});
		assertTrue(f.mbar.cpdFileM.isEnabled());
		// Kept to check that loading and clearing compound data leave the same gene DataSet.
		DataSet gene = (DataSet) f.htDataSet.get(f.nowFilename);
		load(f, "cpd", data("compound.txt"));
		Gui.waitFor(() -> f.getCPDDataFileName().length() > 0);
		Exp_Graph cpd = Exp_DBMgr.getCPDGraph();
		assertEquals(8, cpd.nodeSize());
		assertEquals(2, count(cpd, Exp_Node.LINER, 1));
		assertEquals(2, count(cpd, Exp_Node.LINER, -1));
		assertTrue(f.b_clearC.isEnabled());
		Gui.edt(() -> f.b_clearC.doClick());
		assertNull(Exp_DBMgr.getCPDGraph());
		assertNotNull(Exp_DBMgr.getSingleGraph());
		assertEquals(gene, f.htDataSet.get(f.nowFilename));
	}

	@Test
	public void findSelectsMatchingNodes() throws Exception {
		KegArrayFrame f = Gui.start("-f", data("eco_intensity.txt"));
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		// One node matches, and it becomes the selected node.
		assertEquals(1, Exp_DBMgr.selectNode("b0004"));
		assertEquals("b0004", Exp_DBMgr.getSingleGraph().getSelectNode().getName());
	}

	@Test
	public void singleGeneFileShowsItsArrayImage() throws Exception {
		KegArrayFrame f = Gui.start("-f", file("#organism: eco\nb0001 1000 100 2000 100\n"));
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		ArrayImage ai = f.analysisf.arrayimage;
		Gui.edt(() -> f.analysisf.showAnalysysDataTabByIndex(AnalysisFrame.ARRAYIMAGE));
		Gui.waitFor(() -> ai.isShowing());
		Gui.edt(() -> {
			// modified forces a full redraw; an exception while painting would come back through
			// edt and fail the test.
			ai.modified = true;
			ai.paintImmediately(ai.getVisibleRect());
		});
	}

	/** Opens List > Gene > Up-regulated (linear), presses Save, selects the file old and cancels. */
	static void cancelListSave(KegArrayFrame f, Class<? extends JFrame> type, File old) throws Exception {
		// Finds the List menu by its label; without it the next line throws NullPointerException.
		Menu list = null;
		for (int i = 0; i < f.mbar.getMenuCount(); i++)
			if (f.mbar.getMenu(i).getLabel().equals("List"))
				list = f.mbar.getMenu(i);
		MenuItem up = ((Menu) list.getItem(0)).getItem(0);
		// AWT MenuItem has no doClick, so the action event is dispatched directly.
		Gui.edt(() -> up.dispatchEvent(new ActionEvent(up, ActionEvent.ACTION_PERFORMED, "")));
		JFrame shown = Gui.showing(type, t -> true);
		AbstractButton save = Gui.find(shown, "Save");
		// The chooser handler is set up before Save, because the click blocks until the chooser
		// closes.
		cancelNextChooser(old);
		Gui.edt(save::doClick);
	}

	@Test
	public void cancelledListSaveKeepsTheSelectedFile() throws Exception {
		File old = new File(file("old\n"));
		// An empty save directory, which a cancelled save must leave as it is.
		PropertiesManager.setProperties(RegulatedList.Key_saveDirectory, "");
		KegArrayFrame f = Gui.start("-f", data("eco_intensity.txt"));
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		cancelListSave(f, RegulatedList_Frame.class, old);
		assertEquals("old\n", new String(Files.readAllBytes(old.toPath())));
		assertEquals("", PropertiesManager.getProperties(RegulatedList.Key_saveDirectory));
		// Ratio data lists open in the graph list frame.
		KegArrayFrame g = Gui.start("-f", data("eco_ratio.txt"));
		Gui.waitFor(() -> g.jb_tools.isEnabled());
		cancelListSave(g, RegulatedList_Frame_GR.class, old);
		assertEquals("old\n", new String(Files.readAllBytes(old.toPath())));
	}

	@Test
	public void fileWithoutOrganismHeaderIsRefused() throws Exception {
		KegArrayFrame f = Gui.start();
		load(f, "single", file("# no header\nb0001 1000 100 2000 100\nb0002 1000 100 900 100\n"));
		// The refusal comes as an error log dialog.
		assertTrue(Gui.seenText(), Gui.seenText().startsWith("[ERROR LOG"));
		// The pause lets a late load show up before checking that nothing was loaded.
		Thread.sleep(500);
		assertNull(Exp_DBMgr.getSingleGraph());
		assertFalse(f.b_clearG.isEnabled());
	}

	@Test
	public void errorReportIsNotWrittenWhenItsSaveIsCancelled() throws Exception {
		KegArrayFrame f = Gui.start();
		File report = new File(file("kept"));
		// Answers Save at the error dialog, then cancels the report chooser on the selected file,
		// which must keep its text.
		Gui.answer("Save");
		cancelNextChooser(report);
		load(f, "single", file("# no header\nb0001 1000 100 2000 100\n"));
		assertEquals("kept", Files.readString(report.toPath()));
	}

	@Test
	public void badRowsAreSkippedWhenTheUserSaysNo() throws Exception {
		KegArrayFrame f = Gui.start();
		// At each dialog the skip answer is tried first, then OK.
		Gui.answer("NO (Skip error lines)", "OK");
		// a non-numeric value, a row shorter and a row longer than the first one
		load(f, "single", file("#organism: eco\nb0001 1000 100 2000 100\nb0002 1000 x 900 100\n"
				+ "b0003 1000 100\nb0004 1000 100 300 100\nb0005 1000 100 300 100 7\n"));
		// Of the five rows, b0002 (non-numeric), b0003 (short) and b0005 (long) are skipped,
		// leaving b0001 and b0004.
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		assertTrue(Gui.seenText(), Gui.seenText().contains("WARNING LOG"));
		assertEquals(2, Exp_DBMgr.getSingleGraph().nodeSize());
	}
}
