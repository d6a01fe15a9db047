/*
 * Starts the main window through Gui.start and checks its layout, start flags given without their
 * arguments, the threshold fields and their Apply button, and the help documents. Each test
 * changes the Swing components inside a Gui.edt block and then reads the resulting state back from
 * the frame.
 */
package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import keg.array.controller.KegArrayFrame;

public class MainWindowTest {

	@Test
	public void startShowsMainWindowWithItsTabsAndMenus() throws Exception {
		KegArrayFrame f = Gui.start();
		assertTrue(f.isShowing());
		// Two tabs in each of the two tabbed panes and six menus with Help last; the tools button
		// stays disabled because no data is loaded yet.
		assertEquals(2, f.tab_SM.getTabCount());
		assertEquals(2, f.tab_LC.getTabCount());
		assertEquals(6, f.getMenuBar().getMenuCount());
		assertEquals("Help", f.getMenuBar().getMenu(5).getLabel());
		assertFalse(f.jb_tools.isEnabled());
	}

	@Test
	public void flagWithoutItsArgumentsStartsTheWindowWithNothingLoaded() throws Exception {
		// Each flag lacks the values it expects, so nothing can load, and the window must still
		// open with an empty data file name.
		for (String[] args : new String[][] { { "-f" }, { "-g" }, { "-m" }, { "-m", "eco" } }) {
			KegArrayFrame f = Gui.start(args);
			assertTrue(f.isShowing());
			assertEquals("", f.getArrayDataFileName());
		}
	}

	@Test
	public void thresholdUpdateParsesFieldAndRestoreSetsValueAndField() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> {
			f.tf_ratioThG.setText("3.5");
			f.updateGene_RatioTh();
			assertEquals(3.5, f.getLinerRatio(), 0);
			f.tf_sizeG.setText("4.5");
			// 4.5 is not an integer, so updateGene_WindowSize has to throw NumberFormatException;
			// if the call returns instead, the AssertionError fails the test.
			try {
				f.updateGene_WindowSize();
				throw new AssertionError("no NumberFormatException");
			} catch (NumberFormatException e) {
			}
			// setWindowSize must update both the size read by getCCSize and the text of the size
			// field, here 7 and "7".
			f.setWindowSize(7);
			assertEquals(7, f.getCCSize());
			assertEquals("7", f.tf_sizeG.getText());
		});
	}

	@Test
	public void applyWithBadNumberWarnsAndKeepsOldValue() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> {
			// "x" is not a number while 0.01 is: Apply has to warn with Number Format Error, keep
			// the compound ratio at its old 2.0 and write that value back into the field, still
			// take the level 0.01, and leave the button disabled afterwards.
			f.tf_ratioThC.setText("x");
			f.tf_levelG.setText("0.01");
			f._tf_thG_ApplyB.setEnabled(true);
			f._tf_thG_ApplyB.doClick();
		});
		assertTrue(Gui.seenText(), Gui.seenText().contains("Number Format Error"));
		assertEquals(2.0, f.getCompoundRatio(), 0);
		assertEquals("2.0", f.tf_ratioThC.getText());
		assertEquals(0.01, f.getCCLevel(), 0);
		assertFalse(f._tf_thG_ApplyB.isEnabled());
	}

	@Test
	public void helpDocumentsOpenWithTheirTexts() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> {
			f.kegArray.help();
			f.kegArray.licence();
			f.kegArray.acknowledgments();
			f.kegArray.about();
		});
		// Collects the title and text of every showing JDialog into one string, so a failing check
		// prints all of them.
		String all = "";
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JDialog)
				all += ((javax.swing.JDialog) w).getTitle() + ": " + Gui.text(w) + "\n";
		assertTrue(all, all.contains("Help: KegArray - Help"));
		assertTrue(all, all.contains("License: "));
		assertTrue(all, all.contains("Acknowledgments: "));
		assertTrue(all, all.contains("About KegArray: KegArray version"));
		// a tool whose frame was never set shows its document at the document's size
		Gui.edt(() -> assertTrue(new keg.array.util.KegTool().showDocument("License", "txt").getWidth() > 100));
	}
}
