/*
 * Builds the AWT menu bar for a KegArray frame, sends each menu command to the frame or the
 * application object, and keeps items enabled or disabled to match the loaded data. Bars are made
 * only through createBar, which records each one in a static list. updateMenuBarStat walks that
 * list, so a change in the shared Exp_DBMgr state refreshes the bar of every open window through
 * checkStat. One inner listener handles all items by comparing the event source with the stored
 * item fields. removeBar takes a bar out of the list when its frame no longer needs it.
 */
package keg.array.controller;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import keg.array.KegArray;
import keg.array.clustering.filein.FileSelecterController;
import keg.array.clustering.filein.FileSelecterFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Node;
import keg.array.view.regulatedlist.RegulatedList;
import keg.idconv.IDConverter;

public class Expression_MenuBar extends MenuBar {

	/**
	 * Suffix added to labels of items that work on the linear values, so they read apart from the
	 * CC variants that use CCmark.
	 */
	private static final String Linermark = " (linear)";

	private static final String CCmark = " (CC)";

	/* static */
	private static ArrayList menus = new ArrayList();

	/**
	 * One listener instance is shared by every item, so actionPerformed tells items apart only by
	 * comparing the event source with the fields below.
	 */
	private Expression_MenuBar.MenuActionListener mal;

	private KegArrayFrame frame;

	private KegArray array;

	private MenuBar menuBar;

	public Menu geneFileM;

	public Menu cpdFileM;

	private Menu fileM;

	private Menu editM;

	private Menu viewM;

	private Menu toolM;

	private Menu listM;

	private Menu helpM;

	private MenuItem openCpdLocalMI;

	private MenuItem openLocalMI;

	private MenuItem openKEGGExpMI;

	private MenuItem preferenceMI;

	private MenuItem quitMI;

	private MenuItem findMI;

	private MenuItem arrayImageMI;

	private MenuItem scatterPlotMI;

	private MenuItem maPlotCCMI;

	private MenuItem statsViewMI;

	public MenuItem genomeMapMI;

	public MenuItem dasMI;

	public MenuItem pathwayMapMI;

	public MenuItem briteMI;

	public MenuItem convMI;

	private Menu geneListM;

	private Menu cpdListM;

	private MenuItem listLinUpMI;

	private MenuItem listLinDownMI;

	private MenuItem listCCUpMI;

	private MenuItem listCCDownMI;

	private MenuItem bconvMI;

	private MenuItem cpdUpMI;

	private MenuItem cpdDownMI;

	private MenuItem aboutMI;

	private MenuItem helpMI;

	private MenuItem licenceMI;

	private MenuItem acknowledgmentsMI;

	/**
	 * True when the "mrj.version" system property is set. createMenuBar reads it to leave out the
	 * Preferences and About items, so preferenceMI and aboutMI stay null on that platform.
	 */
	public static boolean MAC_OS_X = System.getProperty("mrj.version") != null;

	/* method */
	public static Expression_MenuBar createBar(KegArray array,
			KegArrayFrame frame) {
		// The constructor is private, so this is the only way to get a bar, and every bar made
		// here is reachable by updateMenuBarStat until removeBar is called for it.
		Expression_MenuBar bar = new Expression_MenuBar(array, frame);
		menus.add(bar);
		return bar;
	}

	public static void removeBar(MenuBar bar) {
		// Removal uses equals on the list, so a bar that was never registered is ignored.
		menus.remove(bar);
		bar = null;
	}

	private Expression_MenuBar(KegArray array, KegArrayFrame frame) {
		this.array = array;
		this.frame = frame;
		// The listener must exist before createMenuBar runs, because every item is given it as it
		// is built.
		this.mal = new Expression_MenuBar.MenuActionListener();
		createMenuBar();
	}

	private void createMenuBar() {

		// menuBar is only an alias of this bar, so items added through it land on this bar itself.
		this.menuBar = this;
		this.fileM = new Menu("File");
		menuBar.add(fileM);

		this.geneFileM = new Menu("Gene");
		fileM.add(geneFileM);

		this.openKEGGExpMI = new MenuItem("Load data from EXPRESSION",
				new MenuShortcut(KeyEvent.VK_L));
		openKEGGExpMI.addActionListener(mal);
		geneFileM.add(openKEGGExpMI);

		this.openLocalMI = new MenuItem("Load data from local file",
				new MenuShortcut(KeyEvent.VK_O));
		openLocalMI.addActionListener(mal);
		geneFileM.add(openLocalMI);

		this.cpdFileM = new Menu("Compound");
		fileM.add(cpdFileM);

		this.openCpdLocalMI = new MenuItem("Load data from local file");
		openCpdLocalMI.addActionListener(mal);
		cpdFileM.add(openCpdLocalMI);

		fileM.addSeparator();

		this.quitMI = new MenuItem("Quit", new MenuShortcut(KeyEvent.VK_Q));
		quitMI.addActionListener(mal);
		fileM.add(quitMI);

		this.editM = new Menu("Edit");
		menuBar.add(editM);
		this.findMI = new MenuItem("Find", new MenuShortcut(KeyEvent.VK_F));
		findMI.addActionListener(mal);
		editM.add(findMI);

		this.viewM = new Menu("View");
		menuBar.add(viewM);
		this.statsViewMI = new MenuItem("Statistics");
		statsViewMI.addActionListener(mal);

		viewM.add(statsViewMI);

		this.arrayImageMI = new MenuItem("ArrayImage");
		arrayImageMI.addActionListener(mal);
		viewM.add(arrayImageMI);

		this.scatterPlotMI = new MenuItem("Scatter plot" + Linermark);
		scatterPlotMI.addActionListener(mal);

		viewM.add(scatterPlotMI);

		this.maPlotCCMI = new MenuItem("MA plot" + CCmark);
		maPlotCCMI.addActionListener(mal);

		viewM.add(maPlotCCMI);

		this.toolM = new Menu("Tools");
		menuBar.add(toolM);
		this.pathwayMapMI = new MenuItem("PathwayMap", new MenuShortcut(
				KeyEvent.VK_P));
		pathwayMapMI.addActionListener(mal);

		toolM.add(pathwayMapMI);

		this.briteMI = new MenuItem("BRITE", new MenuShortcut(KeyEvent.VK_B));
		briteMI.addActionListener(mal);
		toolM.add(briteMI);

		this.genomeMapMI = new MenuItem("GenomeMap", new MenuShortcut(
				KeyEvent.VK_M));
		genomeMapMI.addActionListener(mal);
		toolM.add(genomeMapMI);

		this.dasMI = new MenuItem("GenomeMap" + " (KEGG DAS)",
				new MenuShortcut(KeyEvent.VK_D));
		dasMI.addActionListener(mal);
		toolM.add(dasMI);

		this.convMI = new MenuItem("ID conversion", new MenuShortcut(
				KeyEvent.VK_I));
		convMI.addActionListener(mal);
		toolM.add(convMI);

		toolM.addSeparator();

		this.bconvMI = new MenuItem("Conversion Table");
		bconvMI.addActionListener(mal);
		toolM.add(bconvMI);

		this.listM = new Menu("List");
		menuBar.add(listM);
		this.geneListM = new Menu("Gene");
		listM.add(geneListM);

		this.listLinUpMI = new MenuItem("Up-regulated" + Linermark);
		listLinUpMI.addActionListener(mal);
		geneListM.add(listLinUpMI);

		this.listCCUpMI = new MenuItem("Up-regulated" + CCmark);
		listCCUpMI.addActionListener(mal);
		geneListM.add(listCCUpMI);

		this.listLinDownMI = new MenuItem("Down-regulated" + Linermark);
		listLinDownMI.addActionListener(mal);
		geneListM.add(listLinDownMI);

		this.listCCDownMI = new MenuItem("Down-regulated" + CCmark);
		listCCDownMI.addActionListener(mal);
		geneListM.add(listCCDownMI);

		this.cpdListM = new Menu("Compound");
		listM.add(cpdListM);

		this.cpdUpMI = new MenuItem("Up-regulated");
		cpdUpMI.addActionListener(mal);
		cpdListM.add(cpdUpMI);

		this.cpdDownMI = new MenuItem("Down-regulated");
		cpdDownMI.addActionListener(mal);
		cpdListM.add(cpdDownMI);

		this.helpM = new Menu("Help");
		menuBar.add(helpM);

		helpM.add(helpMI = new MenuItem("Show Document"));
		helpMI.addActionListener(mal);

		// When the property is set, Preferences is not built and preferenceMI stays null, so no
		// event can match it in actionPerformed.
		if (!MAC_OS_X) {
			helpM.addSeparator();

			helpM.add(preferenceMI = new MenuItem("Preferences"));
			preferenceMI.addActionListener(mal);
		}

		helpM.addSeparator();

		helpM.add(licenceMI = new MenuItem("License"));
		licenceMI.addActionListener(mal);

		helpM.add(acknowledgmentsMI = new MenuItem("Acknowledgments"));
		acknowledgmentsMI.addActionListener(mal);

		if (!MAC_OS_X) {
			helpM.addSeparator();
			helpM.add(aboutMI = new MenuItem("About KegArray"));
			aboutMI.addActionListener(mal);

		}

		// Run last so the first enable states match the data already loaded. It reads frame.tab_LC
		// and frame.ckb_cpd, so the frame's widgets must exist before the bar is created.
		checkStat();
	}

	/**
	 * Call after data is loaded or cleared, so every registered bar re-reads the shared Exp_DBMgr
	 * state.
	 */
	public static void updateMenuBarStat() {
		for (int i = 0; i < menus.size(); i++) {
			((Expression_MenuBar) menus.get(i)).checkStat();
		}
	}

	/**
	 * flag means gene data is loaded, flag2 means that gene data is of the EXPRESSION_DATA type,
	 * and flag3 means the linear tab is selected. Example: with expression data loaded and the CC
	 * tab showing, the scatter plot is disabled while the MA plot and both CC lists are enabled;
	 * switching to the linear tab swaps the two plots.
	 */
	public void checkStat() {
		// PathwayMap
		boolean flag = false;
		if (Exp_DBMgr.hasGeneGraph() || Exp_DBMgr.hasCpdGraph())
			flag = true;
		pathwayMapMI.setEnabled(flag);

		// Find
		flag = false;
		if (Exp_DBMgr.hasGeneGraph()) {
			flag = true;
		}

		findMI.setEnabled(flag);

		// Data type of the gene data
		boolean flag2 = false;
		if (flag) {
			// getSingleGraph is reached only when a gene graph exists, because flag was set from
			// hasGeneGraph just above.
			if (Exp_DBMgr.getSingleGraph().getDataType() == Exp_DBMgr.EXPRESSION_DATA)
				flag2 = true;
		}
		// true when the linear tab is selected
		boolean flag3 = frame.tab_LC.getSelectedIndex() == 0;

		arrayImageMI.setEnabled(flag);
		scatterPlotMI.setEnabled(flag && flag3 && flag2);
		// gene list
		geneListM.setEnabled(flag);
		listLinUpMI.setEnabled(flag);
		listLinDownMI.setEnabled(flag);
		// statstic
		statsViewMI.setEnabled(flag);

		// MA plot
		maPlotCCMI.setEnabled(flag2 && !flag3);
		listCCUpMI.setEnabled(flag2);
		listCCDownMI.setEnabled(flag2);

		flag = false;

		// The conversion table item is enabled only when the shared manager reports that the
		// "single" data needs it.
		if (Exp_DBMgr.isBconvNeeded("single"))
			flag = true;
		bconvMI.setEnabled(flag);
		// Compound
		flag = false;
		// Compound lists need both a loaded compound graph and the frame's compound checkbox to be
		// selected.
		if (Exp_DBMgr.hasCpdGraph()) {
			if (frame.ckb_cpd.isSelected())
				flag = true;
		}
		cpdListM.setEnabled(flag);
		cpdUpMI.setEnabled(flag);
		cpdDownMI.setEnabled(flag);
	}

	/* ActionListener for Menu */
	class MenuActionListener implements ActionListener {
		/**
		 * Only one branch runs per event, chosen by which stored item is the source.
		 */
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();

			if (obj instanceof MenuItem) {
				if (obj.equals(openKEGGExpMI)) {
					// Tab index 0 loads EXPRESSION data directly. Any other tab opens the
					// clustering file selector, reusing FileSelecterFrame.fsf when it is set,
					// because instanceof is false for null.
					if (frame.tab_SM.getSelectedIndex() == 0) {
						frame.readGeneKEGGEXPRESSIONResouce();
					} else {
						if (FileSelecterFrame.fsf instanceof FileSelecterFrame) {
							FileSelecterFrame.fsf.setVisible(true);
						} else {
							new FileSelecterController(frame);
						}
					}

				} else if (obj.equals(openLocalMI)) {
					if (frame.tab_SM.getSelectedIndex() == 0) {
						frame.readGeneLocalFileResource();
					} else {
						frame.clusteringPanel.clustaeringLocalFile();
					}

				} else if (obj.equals(openCpdLocalMI)) {
					frame.readCpdLocalFileResource();
				} else if (obj.equals(preferenceMI)) {
					array.preferences();
				} else if (obj.equals(quitMI)) {

					array.quit();
				} else if (obj.equals(findMI)) {
					frame.getViewController().showFinderView();
				} else if (obj.equals(statsViewMI)) {
					// The analysis frame is shown first if hidden, then switched to the requested
					// tab. The next three branches follow the same pattern.
					if (!frame.analysisf.isVisible())
						frame.analysisf.setVisible(true);

					frame.analysisf.showAnalysysDataTabByIndex(AnalysisFrame.STAT);
				} else if (obj.equals(arrayImageMI)) {
					if (!frame.analysisf.isVisible())
						frame.analysisf.setVisible(true);
					frame.analysisf.showAnalysysDataTabByIndex(AnalysisFrame.ARRAYIMAGE);
				} else if (obj.equals(scatterPlotMI)) {
					if (!frame.analysisf.isVisible())
						frame.analysisf.setVisible(true);
					frame.analysisf.showAnalysysDataTabByIndex(AnalysisFrame.SCATTER);
				} else if (obj.equals(maPlotCCMI)) {
					if (!frame.analysisf.isVisible())
						frame.analysisf.setVisible(true);
					frame.analysisf.showAnalysysDataTabByIndex(AnalysisFrame.MA);
				} else if (obj.equals(pathwayMapMI)) {
					frame.findPathway();
				} else if (obj.equals(genomeMapMI)) {
					frame.paintGenomeMap();
				} else if (obj.equals(dasMI)) {
					frame.paintKEGGDAS();
				} else if (obj.equals(convMI)) {
					frame.IDConversion();
				} else if (obj.equals(briteMI)) {
					frame.paintBRITE();
				} else if (obj.equals(listLinUpMI)) {
					frame.rl_l.createRegulatedList(RegulatedList.UP,
							Exp_Node.LINER);
				} else if (obj.equals(listLinDownMI)) {
					frame.rl_l.createRegulatedList(RegulatedList.DOWN,
							Exp_Node.LINER);
				} else if (obj.equals(listCCUpMI)) {
					frame.rl_c.createRegulatedList(RegulatedList.UP,
							Exp_Node.CC);
				} else if (obj.equals(listCCDownMI)) {
					frame.rl_c.createRegulatedList(RegulatedList.DOWN,
							Exp_Node.CC);

				} else if (obj.equals(cpdUpMI)) {
					frame.rl_cpd.createRegulatedList(RegulatedList.UP,
							Exp_Node.LINER);
				} else if (obj.equals(cpdDownMI)) {
					// An exception thrown while building the down-regulated compound list is
					// printed here instead of escaping the listener.
					try {
						frame.rl_cpd.createRegulatedList(RegulatedList.DOWN,
								Exp_Node.LINER);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

				} else if (obj.equals(bconvMI)) {
					if (!IDConverter.clFrame.isVisible())
						IDConverter.clFrame.setVisible(true);

				} else if (obj.equals(aboutMI)) {
					array.about();
				} else if (obj.equals(helpMI)) {
					array.help();
				} else if (obj.equals(licenceMI)) {
					array.licence();
				} else if (obj.equals(acknowledgmentsMI)) {
					array.acknowledgments();
				}
			}

			// Runs after every event, whichever branch matched, so the frame can refresh its own
			// state.
			frame.checkState();
		}
	}
}
