/*
 * GUI tests of clustering that start the program through Gui and fill the clustering tab's list
 * with file URLs or temporary files. They press Clustering on the event thread and check the tree
 * window, the statics of Data and CtrlFrame, and the main window's multiple_ fields. Gui's watcher
 * answers modal dialogs, and their texts are checked through Gui.seenText.
 */
package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;

import org.junit.Test;

import keg.array.clustering.controller.CtrlFrame;
import keg.array.clustering.correlation.Data;
import keg.array.clustering.dendrogram.GFrame;
import keg.array.controller.KegArrayFrame;

public class ClusteringTest {

	static String url(String name) {
		return new File("src/test/resources/data/" + name).toURI().toString().replace("file:///", "file:/");
	}

	/**
	 * The last showing GFrame in Frame.getFrames order, or null when none is showing.
	 */
	static GFrame tree() {
		GFrame tree = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof GFrame && f.isShowing())
				tree = (GFrame) f;
		return tree;
	}

	/** Clusters the listed items with the tab's Clustering button. */
	static GFrame cluster(KegArrayFrame f, String... items) throws Exception {
		// List setup and the click run in one event-thread call, and the tree is searched only
		// after it returns.
		Gui.edt(() -> {
			f.clusteringPanel.clearAll();
			CtrlFrame.addListItem(items);
			f.clusteringPanel.setButtonEnabled();
			f.clusteringPanel.b_clustering.doClick();
		});
		return tree();
	}

	/** Types the number of clusters without Enter, then presses Set result. */
	static void setResult(GFrame tree, String clusters) throws Exception {
		Gui.edt(() -> {
			// The count is typed without Enter, so Set result must read the field itself.
			GFrame.tf_Cls.setText(clusters);
			Gui.find(tree, "Set result").doClick();
		});
		Thread.sleep(300);
	}

	static Color colour(KegArrayFrame f, String gene) {
		// The gene's index in multiple_genes selects its colour in multiple_colors; a gene that
		// isn't listed gives index -1 and an exception.
		return (Color) f.multiple_colors.get(f.multiple_genes.indexOf(gene));
	}

	@Test
	public void localFilesClusterIntoTheTreeAndItsResultReachesTheMainWindow() throws Exception {
		KegArrayFrame f = Gui.start();
		GFrame tree = cluster(f, url("clust_eco_1.txt"), url("clust_eco_2.txt"), url("clust_eco_3.txt"));
		assertNotNull(Gui.seenText(), tree);
		// One dimension per clustered file, three here.
		assertEquals(3, Data.demention);
		// b0011 is missing from the second experiment; b0012 has a constant profile
		assertFalse(Data.gene_ratios.containsKey("b0011"));
		// Empty text must bring up the prompt instead of a result.
		setResult(tree, "");
		assertTrue(Gui.seenText(), Gui.seenText().contains("Please input a number."));
		setResult(tree, "2");
		assertTrue(KegArrayFrame.multipleDataSetted);
		assertEquals("eco", f.multiple_org);
		assertEquals(7, f.multiple_genes.size());
		// With two clusters, b0001, b0004 and b0010 share a colour and b0012 gets another.
		assertEquals(colour(f, "b0001"), colour(f, "b0004"));
		assertEquals(colour(f, "b0001"), colour(f, "b0010"));
		assertNotEquals(colour(f, "b0001"), colour(f, "b0012"));
		Gui.edt(() -> f.tab_SM.setSelectedIndex(1));
		assertTrue(f.jb_tools.isEnabled());
	}

	@Test
	public void startWithLocalFilesShowsTheClusteringTabAndTree() throws Exception {
		String d = new File("src/test/resources/data").getAbsolutePath() + "/";
		KegArrayFrame f = Gui.start("-m", "eco", d + "clust_eco_1.txt", d + "clust_eco_2.txt", d + "clust_eco_3.txt");
		// Starting with -m and three files opens the clustering tab directly, with the Linear tab
		// still selected.
		assertEquals(1, f.tab_SM.getSelectedIndex());
		assertEquals(0, f.tab_LC.getSelectedIndex());
		assertEquals("3", CtrlFrame.l_filenumres.getText());
		assertNotNull(tree());
		// The listed files can be clustered again from the tab.
		Gui.edt(() -> {
			// The list from the start is clicked again without clearAll.
			f.clusteringPanel.setButtonEnabled();
			f.clusteringPanel.b_clustering.doClick();
		});
		assertEquals(Gui.seenText(), 3, Data.demention);
	}

	@Test
	public void unreadableFirstEntryIsSkipped() throws Exception {
		KegArrayFrame f = Gui.start();
		// The missing first file is skipped, and the other three still give three dimensions.
		cluster(f, url("missing.txt"), url("clust_eco_1.txt"), url("clust_eco_2.txt"), url("clust_eco_3.txt"));
		assertEquals(3, Data.demention);
		assertTrue(Gui.seenText(), Data.gene_ratios.containsKey("b0001"));
	}

	static String local(String text) throws Exception {
		return new File(LocalLoadTest.file(text)).toURI().toString().replace("file:///", "file:/");
	}

	@Test
	public void clusterCountReachingTheLeavesIsKeptToTheTree() throws Exception {
		KegArrayFrame f = Gui.start();
		// Four genes in three files; the later request for six clusters exceeds the four leaves
		// and must neither throw nor drop a gene.
		String a = local("#organism: eco\nb1 10000 0 20000 0\nb2 10000 0 30000 0\nb3 10000 0 9000 0\nb4 20000 0 10000 0\n");
		String b = local("#organism: eco\nb1 10000 0 40000 0\nb2 10000 0 50000 0\nb3 10000 0 8000 0\nb4 20000 0 10000 0\n");
		String c = local("#organism: eco\nb1 10000 0 60000 0\nb2 10000 0 55000 0\nb3 10000 0 12000 0\nb4 20000 0 5000 0\n");
		GFrame tree = cluster(f, a, b, c);
		setResult(tree, "6");
		assertFalse(Gui.seenText(), Gui.seenText().contains("EXCEPTION"));
		assertEquals(4, f.multiple_genes.size());
	}

	@Test
	public void errorsStopTheClustering() throws Exception {
		KegArrayFrame f = Gui.start();
		// Files of two organisms must be refused, with both names in the message.
		cluster(f, url("clust_eco_1.txt"), url("clust_hsa.txt"));
		assertTrue(Gui.seenText(), Gui.seenText().contains("(eco : hsa)"));
		// Each pair is a bad file and a lower-case fragment of its message: a row with three
		// values, a non-numeric value, and no organism header.
		String[][] bad = { { "#organism: eco\nb0001 10000 100 20000\n", "columns" },
				{ "#organism: eco\nb0001 10000 100 2x000 100\n", "not a number" },
				{ "b0001 10000 100 20000 100\n", "organism" } };
		for (String[] b : bad) {
			Gui.seen.clear();
			cluster(f, url("clust_eco_1.txt"), local(b[0]));
			assertTrue(b[1] + ": " + Gui.seenText(), Gui.seenText().toLowerCase().contains(b[1]));
			// After a refused run the file count shows "0".
			assertEquals("0", CtrlFrame.l_filenumres.getText());
		}
	}

	@Test
	public void unreadableCatalogueOpensNoSelector() throws Exception {
		KegArrayFrame f = Gui.start();
		Gui.edt(() -> f.clusteringPanel.b_genomenet.doClick());
		assertTrue(Gui.seenText(), Gui.seenText().startsWith("[Network error!"));
		// A failed catalogue read must leave FileSelecterFrame.fsf null.
		assertEquals(null, keg.array.clustering.filein.FileSelecterFrame.fsf);
	}
}
