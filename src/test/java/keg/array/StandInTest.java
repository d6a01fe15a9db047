/*
 * Runs the program against a local HTTP server started as a separate Java process from
 * stubs/server. The program reaches that server through the PROXYSERVER line of a configuration
 * file written before any test. BROWSERPROGRAM points at stubs/browser.sh, and the tests read its
 * output from browser-pages.txt. Tests load EXPRESSION entries with -g, from the menu or from the
 * clustering tab, then run the tools of the main window's combo. tool returns only the text
 * appended since its own click. MacStartTest reuses startServer and stopServer so its start
 * reaches the same server.
 */
package keg.array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import keg.array.clustering.controller.CtrlFrame;
import keg.array.clustering.correlation.Data;
import keg.array.clustering.dendrogram.GFrame;
import keg.array.clustering.filein.FileSelecterFrame;
import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.idconv.IDConverter;

/**
 * The EXPRESSION loads and the KEGG tools, against the stand-in server of stubs/server reached
 * through the program's proxy setting, with the browser stand-in of stubs/.
 */
public class StandInTest {

	/**
	 * The server process, kept so it can be destroyed after the class.
	 */
	static Process server;

	/**
	 * Port of the server, read from its first line of output and used in the proxy, browser and
	 * resource server addresses.
	 */
	static String port;

	/**
	 * File the browser command writes to; its growth marks the end of a tool run.
	 */
	static File pages;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ProcessBuilder("java", "stubs/server/KegStubServer.java", "0").start();
		// readLine blocks until the server prints its first line, so no test runs before the port
		// is known; the second space-separated word is taken as the port.
		port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().split(" ")[1];
		File home = Gui.home();
		pages = new File(home, "browser-pages.txt");
		new File(home, ".KegTools").mkdirs();
		FileWriter w = new FileWriter(new File(home, ".KegTools/KegArray_v0.6.1.config"));
		// The configuration sends HTTP through the server as a proxy and makes the browser command
		// the script, with __URL__, the pages file and the server address as its arguments.
		w.write("VERSION=v20080606\nPROXYSERVER=http://127.0.0.1:" + port + "\nBROWSERPROGRAM="
				+ new File("stubs/browser.sh").getAbsolutePath() + " __URL__ " + pages + " http://127.0.0.1:" + port
				+ "\n");
		w.close();
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	static String browsed() throws Exception {
		// Empty before the first browser run, while the file does not exist yet.
		return pages.exists() ? new String(Files.readAllBytes(pages.toPath())) : "";
	}

	/** Runs the tool of the main window's combo and waits for the browser stand-in. */
	static String tool(KegArrayFrame f, int index) throws Exception {
		// Length before the run, so the result is only what this run added; for example, 500
		// characters before and 800 after return the last 300.
		int before = browsed().length();
		Gui.edt(() -> {
			f.jcb_tools.setSelectedIndex(index);
			f.jb_tools.doClick();
		});
		// A read error counts as not done yet, so a file that is being written is read again
		// instead of failing the test.
		Gui.waitFor(() -> {
			try {
				return browsed().length() > before;
			} catch (Exception e) {
				return false;
			}
		});
		return browsed().substring(before);
	}

	static KegArrayFrame entry(String entry) throws Exception {
		// Starts with -g and waits until the tools button is enabled, which the tests take as the
		// entry having loaded.
		KegArrayFrame f = Gui.start("-g", entry);
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		return f;
	}

	@Test
	public void entryFromStartIsLoadedWithItsOrganismName() throws Exception {
		KegArrayFrame f = entry("ex:ex0000001");
		assertEquals(14, Exp_DBMgr.getSingleGraph().nodeSize());
		assertTrue(f.getOrganismName(), f.getOrganismName().contains("Escherichia coli"));
		assertTrue(f.mbar.pathwayMapMI.isEnabled() && f.mbar.briteMI.isEnabled() && f.mbar.genomeMapMI.isEnabled()
				&& f.mbar.dasMI.isEnabled());
	}

	@Test
	public void pathwayMapOfCompoundData() throws Exception {
		KegArrayFrame f = Gui.start();
		LocalLoadTest.load(f, "cpd", new File("src/test/resources/data/compound.txt").getAbsolutePath());
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		// Index 0 of the tool combo is the pathway map; the other tests use 1 for BRITE, 2 for the
		// genome map and 3 for DAS.
		String map = tool(f, 0);
		// compound IDs are sent without their cpd: prefix
		assertTrue(map, map.contains("Pathway map (stand-in) for map") && map.contains(">C00031</a>"));
	}

	@Test
	public void unknownEntryIsReportedAndNothingLoads() throws Exception {
		KegArrayFrame f = Gui.start("-g", "ex:ex9999999");
		assertTrue(Gui.seenText(), Gui.seenText().contains("No data: ex:ex9999999"));
		assertEquals("", f.getArrayDataFileName());
	}

	@Test
	public void entryFromTheMenuGetsItsPrefix() throws Exception {
		KegArrayFrame f = Gui.start();
		// The ID entered at the prompt has no db prefix; the loaded file name must come back as
		// ex:ex0000003.
		Gui.input = "ex0000003";
		Gui.edt(() -> f.b_genomenet.doClick());
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		assertEquals("ex:ex0000003", f.getArrayDataFileName());
		assertEquals("hsa", Exp_DBMgr.getSingleGraph().getOrganism());
	}

	@Test
	public void pathwayBriteAndGenomeMapReachTheBrowser() throws Exception {
		KegArrayFrame f = entry("ex:ex0000001");
		String map = tool(f, 0);
		assertTrue(map, map.contains("Pathway map (stand-in) for eco") && map.contains("14 object(s)"));
		// The page has to list b2414 with the colour #00FF00 that was sent for it.
		assertTrue(map, map.contains("eco:b2414</a></td><td style=\"background-color:#00FF00"));
		String brite = tool(f, 1);
		assertTrue(brite, brite.contains("BRITE hierarchy (stand-in) for eco"));
		String genome = tool(f, 2);
		assertTrue(genome, genome.contains("Genome map (stand-in) for eco") && genome.contains("rgb(0,255,0)"));
	}

	@Test
	public void keggDasGivesGffForSupportedAndListForUnsupportedOrganism() throws Exception {
		KegArrayFrame f = entry("ex:ex0000001");
		String gff = tool(f, 3);
		assertTrue(gff, gff.contains("ID=eco:b2414;color=#00FF00;ratio="));
		KegArrayFrame g = entry("ex:ex0000005");
		// ex0000005 is of organism syn, which must be reported as unsupported; after the show list
		// answer, a showing frame titled Supported organism must exist.
		Gui.answer("show list", "OK");
		Gui.edt(() -> {
			g.jcb_tools.setSelectedIndex(3);
			g.jb_tools.doClick();
		});
		assertTrue(Gui.seenText(), Gui.seenText().contains("Unsupported organism : syn"));
		Frame list = null;
		for (Frame fr : Frame.getFrames())
			if ("Supported organism".equals(fr.getTitle()) && fr.isShowing())
				list = fr;
		assertNotNull(list);
	}

	@Test
	public void idConversionReplacesTheDataAndFillsTheConversionTable() throws Exception {
		// The UniProt sample's text is read into a separate file, so emptying that file later
		// leaves the resource unchanged.
		String data = LocalLoadTest.file(Files.readString(new File(LocalLoadTest.data("eco_uniprot.txt")).toPath()));
		KegArrayFrame f = Gui.start("-f", data);
		Gui.waitFor(() -> f.jb_tools.isEnabled());
		Gui.input = "Uniprot";
		// Save converted data: a file picked, then Cancel, is left as it was.
		File kept = new File(LocalLoadTest.file("kept"));
		Gui.answer("OK", "Yes");
		LocalLoadTest.cancelNextChooser(kept);
		Gui.edt(() -> f.b_conv.doClick());
		// Conversion is done when the single graph reports isBconvNeeded; the null check covers
		// the time while the data is being replaced.
		Gui.waitFor(() -> Exp_DBMgr.getSingleGraph() != null && Exp_DBMgr.getSingleGraph().isBconvNeeded());
		assertEquals("kept", Files.readString(kept.toPath()));
		assertEquals(2, Exp_DBMgr.getSingleGraph().nodeSize());
		javax.swing.table.TableModel t = IDConverter.clFrame.t1.getModel();
		assertEquals(2, t.getRowCount());
		// Either of the two UniProt IDs may be in the first row, so it is matched against both.
		assertTrue(t.getValueAt(0, 0) + " " + t.getValueAt(1, 0), "P0A6Y8 P0AD86".contains("" + t.getValueAt(0, 0)));
		// The file emptied since: nothing to convert, and the data stays.
		new FileWriter(data).close();
		Gui.answer("OK", "No");
		Gui.edt(() -> f.b_conv.doClick());
		// An empty file leaves nothing to convert, so no network connection error may be reported
		// and the two nodes stay.
		assertTrue(Gui.seenText(), !Gui.seenText().contains("Network connection error"));
		assertEquals(2, Exp_DBMgr.getSingleGraph().nodeSize());
	}

	@Test
	public void clusteringOfEntriesFromStartAndFromTheCatalogueFeedsTheTools() throws Exception {
		// -m eco with two entries must start on the clustering tab, index 1, with a tree already
		// built.
		KegArrayFrame f = Gui.start("-m", "eco", "-g", "ex:ex0000001", "ex:ex0000002");
		assertEquals(1, f.tab_SM.getSelectedIndex());
		assertNotNull(ClusteringTest.tree());
		// A local file, then the GenomeNet button of the clustering tab: the catalogue opens on syn;
		// eco shows both its entries, and one is ticked.
		Gui.edt(() -> CtrlFrame.addListItem(new String[] { ClusteringTest.url("clust_eco_1.txt") }));
		Gui.answer("none");
		int[] rows = new int[1];
		// The catalogue window is driven from another thread because the GenomeNet click below
		// holds the test until the catalogue is done. That thread waits for the window, picks eco,
		// ticks the first row and presses load.
		new Thread(() -> {
			try {
				Gui.waitFor(() -> FileSelecterFrame.fsf != null && FileSelecterFrame.fsf.isShowing());
				Gui.edt(() -> FileSelecterFrame.fsf.c_org.setSelectedItem("eco"));
				Gui.edt(() -> {
					// Visible rows are counted as table height divided by row height, and eco must
					// show exactly its 2 entries.
					rows[0] = FileSelecterFrame.fsf.table.getHeight() / FileSelecterFrame.fsf.table.getRowHeight();
					FileSelecterFrame.fsf.table.setValueAt(Boolean.TRUE, 0, 0);
					FileSelecterFrame.fsf.b_load.doClick();
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		Gui.edt(() -> f.clusteringPanel.b_genomenet.doClick());
		assertEquals(2, rows[0]);
		// One local file plus one ticked entry make two files, and the ticked entry is listed
		// second.
		assertEquals("2", CtrlFrame.l_filenumres.getText());
		assertEquals("ex0000001", CtrlFrame.lt_exp.getModel().getElementAt(1));
		assertTrue(f.clusteringPanel.b_clustering.isEnabled());
		Gui.answer("OK");
		GFrame tree = ClusteringTest.cluster(f, "ex:ex0000001", "ex0000002");
		// Number of genes taken into the clustering, compared below with the genes the frame and
		// the map receive.
		int genes = Data.gene_ratios.size();
		assertTrue(genes > 3);
		ClusteringTest.setResult(tree, "2");
		assertEquals(genes, f.multiple_genes.size());
		String map = tool(f, 0);
		assertTrue(map, map.contains("Pathway map (stand-in) for eco") && map.contains(genes + " object(s)"));
	}

	@Test
	public void failedFetchIsNotCountedAsAnExperiment() throws Exception {
		// The middle ID cannot be fetched, so only the other two count toward Data.demention.
		Gui.start("-m", "eco", "-g", "ex:ex0000001", "ex:ex9999999", "ex:ex0000002");
		assertEquals(2, Data.demention);
		assertNotNull(ClusteringTest.tree());
	}

	@Test
	public void customResourceServerFromPreferencesGetsTheToolRequests() throws Exception {
		KegArrayFrame f = entry("ex:ex0000001");
		// A resource server named iKeg at the local server's address; after it is chosen in the
		// Network tab, the map page must be requested from that address.
		keg.array.util.PropertiesManager.setProperties("ResourceServerList", "iKeg\thttp://127.0.0.1:" + port + "/");
		Gui.edt(() -> {
			f.kegArray.preferences();
			java.awt.Container network = PreferencesTest.panel(f, "Network");
			Gui.first(network, javax.swing.JComboBox.class).setSelectedItem("iKeg");
			Gui.find(network, "Apply").doClick();
		});
		assertEquals("iKeg", keg.array.util.PropertiesManager.getProperties("ResourceServerName"));
		String map = tool(f, 0);
		assertTrue(map, map.startsWith("### BROWSER http://127.0.0.1:" + port + "/tmp/kegstub-"));
	}
}
