/*
 * Opens the Preferences dialog of a started frame and drives its Color, Conversion and Network
 * tabs. The tests then check what PropertiesManager and the static preference fields hold, and
 * what the next init reads from the configuration file in the Gui.home directory. panel finds a
 * tab's content inside the dialog's tabbed pane. config names the configuration file, and write
 * fills it so a test can start from given contents.
 */
package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import keg.array.controller.KegArrayFrame;
import keg.array.util.PropertiesManager;

public class PreferencesTest {

	static Container panel(KegArrayFrame f, String title) {
		// The dialog's first content component is the tabbed pane; each tab holds a scroll pane,
		// and the viewport's view is the panel that has the fields and buttons.
		JTabbedPane tabs = (JTabbedPane) f.getPreferencesBox().getContentPane().getComponent(0);
		return (Container) ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab(title))).getViewport().getView();
	}

	static File config() throws Exception {
		// The configuration file under .KegTools in the home directory; StandInTest writes its
		// proxy and browser settings to the same path.
		return new File(Gui.home(), ".KegTools/KegArray_v0.6.1.config");
	}

	static void write(String text) throws Exception {
		config().getParentFile().mkdirs();
		FileWriter w = new FileWriter(config());
		w.write(text);
		w.close();
	}

	@Test
	public void coloursStoredAsQuitStoresThemAreReadByTheNextStart() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> {
			f.kegArray.preferences();
			Container color = panel(f, "Color");
			Gui.first(color, JTextField.class).setText("3");
			Gui.find(color, "Apply").doClick();
		});
		assertEquals(3, PreferencesPanel_Color.partnum);
		// what KegArray.quit does before the program ends
		f.getViewController().storeVisibleStateView();
		PropertiesManager.storeProperties();
		// The count is overwritten with 5, so reading 3 after init shows the value came from the
		// stored configuration and not from memory.
		PreferencesPanel_Color.partnum = 5;
		f.kegArray.init();
		assertEquals(3, PreferencesPanel_Color.partnum);
		// a configuration of an older version is dropped
		write("VERSION=v20000101\nGradationNumber.number=7\n");
		// The file sets GradationNumber.number=7, yet the property reads back empty, neither 7 nor
		// the earlier 3, so nothing in the file was taken.
		f.kegArray.init();
		assertEquals("", PropertiesManager.getProperties("GradationNumber.number"));
	}

	@Test
	public void countTypedWithoutEnterIsCheckedOnApply() throws Exception {
		KegArrayFrame f = Gui.start();
		int before = PreferencesPanel_Color.partnum;
		Gui.edt(() -> {
			f.kegArray.preferences();
			Container color = panel(f, "Color");
			// 11 and 0 are out of range and x is not a number; each Apply must be refused, so
			// partnum and the stored property keep the value they had before.
			for (String count : new String[] { "11", "0", "x" }) {
				Gui.first(color, JTextField.class).setText(count);
				Gui.find(color, "Apply").doClick();
			}
		});
		assertEquals(before, PreferencesPanel_Color.partnum);
		assertEquals("" + before, PropertiesManager.getProperties("GradationNumber.number"));
		assertTrue(Gui.seenText(), Gui.seenText().contains("Out of range."));
	}

	@Test
	public void conversionTableEditsAreDroppedOnReopenUnlessApplied() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> {
			f.kegArray.preferences();
			DefaultTableModel model = (DefaultTableModel) Gui.first(panel(f, "Conversion"), JTable.class).getModel();
			// The rows as a string, compared after reopening to show that Close discarded both the
			// removed row and the changed cell.
			String stored = "" + model.getDataVector();
			model.removeRow(0);
			model.setValueAt("Changed", 0, 0);
			Gui.find(f.getPreferencesBox(), "Close").doClick();
			f.kegArray.preferences();
			assertEquals(stored, "" + model.getDataVector());
			// a cell still being edited when Apply is pressed is applied
			JTable table = Gui.first(panel(f, "Conversion"), JTable.class);
			// The editor stays open with new text; ConversionDBList stores the rows as
			// tab-separated text, so "Edited" at its start shows that Apply took the pending edit.
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText("Edited");
			Gui.find(panel(f, "Conversion"), "Apply").doClick();
			assertTrue(PropertiesManager.getProperties("ConversionDBList").startsWith("Edited\t"));
		});
	}

	@Test
	public void emptyConversionSettingsGetTheirDefaultsAndTheChosenTargetKeepsItsURL() throws Exception {
		// Written in properties-file form, so \t loads as a tab and \: as a colon. The list and
		// target are empty, and a target list with one Local entry names Local as the chosen
		// target. The start must fill the empty values with defaults, and Apply must switch the
		// target to Local's URL.
		write("VERSION=v20080606\nConversionDBList=\nConversionActionTarget=\n"
				+ "ConversionActionTargetList=Local\\thttp\\://127.0.0.1\\:1/conv\nConversionActionTargetName=Local\n");
		KegArrayFrame f = Gui.start();
		assertEquals("http://www.genome.jp/dbget-bin/www_conv", PropertiesManager.getProperties("ConversionActionTarget"));
		assertEquals("up", PreferencesPanel_Conv.getHt().get("Uniprot"));
		assertFalse(PropertiesManager.getProperties("ConversionDBList").isEmpty());
		Gui.edt(() -> {
			f.kegArray.preferences();
			Container conv = panel(f, "Conversion");
			assertEquals("Local", Gui.first(conv, JComboBox.class).getSelectedItem());
			Gui.find(conv, "Apply").doClick();
		});
		assertEquals("http://127.0.0.1:1/conv", PropertiesManager.getProperties("ConversionActionTarget"));
		assertTrue(config().exists());
	}

	@Test
	public void conversionTargetTypedAndSavedWithoutLeavingTheCellIsKept() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> f.kegArray.preferences());
		// The handler is registered before Edit items is clicked below, and it picks the dialog as
		// a showing JDialog that has a Save button. It adds a row, types both cells without
		// leaving the second one, and saves.
		Gui.whenShown(() -> Gui.showing(JDialog.class, d -> Gui.find(d, "Save") != null), d -> {
			Gui.first(d, JButton.class, b -> "add new list item".equals(b.getToolTipText())).doClick();
			JTable table = Gui.first(d, JTable.class);
			int row = table.getRowCount() - 1;
			table.editCellAt(row, 0);
			((JTextField) table.getEditorComponent()).setText("Local");
			table.editCellAt(row, 1);
			((JTextField) table.getEditorComponent()).setText("http://127.0.0.1:1/conv");
			Gui.find(d, "Save").doClick();
		});
		Gui.edt(() -> Gui.find(panel(f, "Conversion"), "Edit items").doClick());
		String list = PropertiesManager.getProperties("ConversionActionTargetList");
		// The new row is appended last, as name, tab and URL after a newline.
		assertTrue(list, list.endsWith("\nLocal\thttp://127.0.0.1:1/conv"));
	}

	@Test
	public void proxyWithoutPortGoesToPort80AndAnEmptyProxyIsNoLongerUsed() throws Exception {
		KegArrayFrame f = Gui.start();
		URI kegg = new URI("http://www.genome.jp/");
		// First a proxy with no port and then an empty one, in the same frame, so the second Apply
		// has to replace the setting made by the first.
		for (String proxy : new String[] { "http://127.0.0.1", "" })
			Gui.edt(() -> {
				f.kegArray.preferences();
				Container network = panel(f, "Network");
				Gui.first(network, JTextField.class, t -> Gui.text(t.getParent().getParent()).contains("Proxy Server"))
						.setText(proxy);
				Gui.find(network, "Apply").doClick();
				// The default ProxySelector is asked which proxy to use for a KEGG URL, so the
				// check sees what Apply installed.
				Proxy used = ProxySelector.getDefault().select(kegg).get(0);
				if (proxy.isEmpty())
					assertEquals(Proxy.NO_PROXY, used);
				else
					assertEquals(80, ((InetSocketAddress) used.address()).getPort());
			});
	}
}
