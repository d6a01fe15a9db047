package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

import keg.array.controller.KegArrayFrame;
import keg.array.util.PropertiesManager;

public class PreferencesTest {

	static Component tab(KegArrayFrame f, String title) {
		JTabbedPane tabs = (JTabbedPane) f.getPreferencesBox().getContentPane().getComponent(0);
		return tabs.getComponentAt(tabs.indexOfTab(title));
	}

	static Container panel(KegArrayFrame f, String title) {
		return (Container) ((JScrollPane) tab(f, title)).getViewport().getView();
	}

	static JComboBox combo(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JComboBox)
				return (JComboBox) k;
			if (k instanceof Container && combo((Container) k) != null)
				return combo((Container) k);
		}
		return null;
	}

	static JTextField field(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextField)
				return (JTextField) k;
			if (k instanceof Container && field((Container) k) != null)
				return field((Container) k);
		}
		return null;
	}

	static File config() throws Exception {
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
			field(color).setText("3");
			((AbstractButton) ClusteringTest.find(color, "Apply")).doClick();
		});
		assertEquals(3, PreferencesPanel_Color.partnum);
		// what KegArray.quit does before the program ends
		f.getViewController().storeVisibleStateView();
		PropertiesManager.storeProperties();
		PreferencesPanel_Color.partnum = 5;
		f.kegArray.init();
		assertEquals(3, PreferencesPanel_Color.partnum);
		// a configuration of an older version is dropped
		write("VERSION=v20000101\nGradationNumber.number=7\n");
		f.kegArray.init();
		assertEquals("", PropertiesManager.getProperties("GradationNumber.number"));
	}

	@Test
	public void emptyConversionSettingsGetTheirDefaultsAndTheChosenTargetKeepsItsURL() throws Exception {
		write("VERSION=v20080606\nConversionDBList=\nConversionActionTarget=\n"
				+ "ConversionActionTargetList=Local\\thttp\\://127.0.0.1\\:1/conv\nConversionActionTargetName=Local\n");
		KegArrayFrame f = Gui.start();
		assertEquals("http://www.genome.jp/dbget-bin/www_conv", PropertiesManager.getProperties("ConversionActionTarget"));
		assertEquals("up", PreferencesPanel_Conv.getHt().get("Uniprot"));
		assertFalse(PropertiesManager.getProperties("ConversionDBList").isEmpty());
		Gui.edt(() -> {
			f.kegArray.preferences();
			Container conv = panel(f, "Conversion");
			assertEquals("Local", combo(conv).getSelectedItem());
			((AbstractButton) ClusteringTest.find(conv, "Apply")).doClick();
		});
		assertEquals("http://127.0.0.1:1/conv", PropertiesManager.getProperties("ConversionActionTarget"));
		assertTrue(config().exists());
	}
}
