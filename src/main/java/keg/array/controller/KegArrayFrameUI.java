/*
 * Builds the main window's Swing layout and holds the threshold values that the analysis reads.
 * init creates the gene, compound and threshold panels on the "Single data" tab and puts the
 * clustering panel on the second tab. It then registers the caller's action, change and focus
 * listeners on the controls and shows the window. Each threshold lives twice: as text in a field
 * and as an applied v_ value. The update methods parse the text into the value, the set methods
 * write both, and the getters return only the applied value, so typed text has no effect until an
 * update method runs.
 */
package keg.array.controller;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import keg.array.KegArray;
import keg.array.clustering.controller.CtrlFrame;
import keg.array.util.PropertiesManager;
import keg.array.util.ResourceUtil;

/**
 * The main window of KegArray: the data input panels, the Linear/CC thresholds, the clustering tab
 * and the KEGG tools. KegArrayFrame adds the behaviour.
 */
public class KegArrayFrameUI extends JFrame {

	/**
	 * Base title of tab 0 of tab_LC; setEditedLineTab appends EDITED_MARK to it, so "Linear"
	 * becomes "Linear *" and back again.
	 */
	private static final String LINEAR_TAB = "Linear";

	private static final String CC_TAB = "CC";

	/**
	 * Title suffix for a threshold tab whose fields differ from the applied values; dropping it
	 * rebuilds the base title exactly.
	 */
	private static final String EDITED_MARK = " *";

	/**
	 * Set by init; null until init has run.
	 */
	public KegArray kegArray;

	/**
	 * The clustering tab (index 1 of tab_SM).
	 */
	public CtrlFrame clusteringPanel;

	/**
	 * 0: single data, 1: multiple data (clustering).
	 */
	public JTabbedPane tab_SM;

	/**
	 * 0: Linear, 1: CC.
	 */
	public JTabbedPane tab_LC;

	public JCheckBox ckb_cpd;

	/**
	 * Created in init, so all are null before it; the two Clear buttons are switched by
	 * setComponentStatus_GeneDataIO and setComponentStatus_CPDDataIO.
	 */
	public JButton b_localG, b_genomenet, b_clearG, b_localC, b_clearC, b_conv, jb_tools;

	/**
	 * Items in the order of the tool switch in KegArrayFrame.actionPerformed.
	 */
	public JComboBox jcb_tools = new JComboBox(new String[] { "PathwayMap", "BRITE", "GenomeMap",
			"GenomeMap (KEGG DAS)" });

	/**
	 * Their text starts as the v_ values and reaches those values only through the update methods;
	 * each gets the focus listener from init and the shared key listener.
	 */
	public JTextField tf_ratioThG, tf_ratioThC, tf_intThG, tf_sizeG, tf_lengthG, tf_levelG;

	/**
	 * The applied thresholds.
	 */
	public double v_ratioThG = 2.0, v_ratioThC = 2.0, v_intThG = 100.0, v_length = 1.0, v_level = 0.05;

	/**
	 * The only integer threshold: updateGene_WindowSize uses Integer.parseInt, so text such as
	 * "5.0" is refused with NumberFormatException.
	 */
	public int v_size = 5;

	/**
	 * Both start disabled in init, and nothing in this class enables them.
	 */
	public JButton _tf_thG_ApplyB, _tf_thG_CancelB;

	/**
	 * One instance, built with this window, listens to all six threshold fields.
	 */
	public ThresholdsKeyListner _thresholdsKeyLisntener;

	/**
	 * Built and packed in init but not made visible there.
	 */
	public JFrame frmOutOfMemory;

	/**
	 * Display copies of the three names below; only their setters change them.
	 */
	private JLabel l_geneFile = new JLabel(), l_organism = new JLabel(), l_cpdFile = new JLabel();

	/**
	 * Never null: each setter maps null to "".
	 */
	private String arrayDataFileName = "", cpdDataFileName = "", organismName = "";

	/**
	 * Only sets the title; every component is created by init, so init must run before any other
	 * method here.
	 */
	public KegArrayFrameUI(String title) {
		super(title);
	}

	/**
	 * Steps run in order: components first, then listener registration, then the menu bar, then
	 * sizing and showing. Registering before a component exists would throw NullPointerException.
	 * clusteringPanel gets kaf, and the menu bar is stored in kaf.mbar before setMenuBar, because
	 * toolsButtonEnabled reads it from there.
	 */
	public void init(ActionListener al, ChangeListener cl, FocusListener fl, KegArray ka, KegArrayFrame kaf) {
		kegArray = ka;
		_thresholdsKeyLisntener = new ThresholdsKeyListner(this);

		b_localG = new JButton("Local");
		b_genomenet = new JButton("EXPRESSION");
		b_clearG = new JButton("Clear");
		b_conv = new JButton("ID conversion");
		// Button row on top, with the File and Organism labels under it that setArrayDataFileName
		// and setOrganismName update.
		JPanel geneP = titled("Gene", new JPanel(new BorderLayout()));
		geneP.add(row(b_localG, b_genomenet, b_clearG, b_conv), BorderLayout.NORTH);
		geneP.add(labels(new String[] { "File:", "Organism:" }, new JLabel[] { l_geneFile, l_organism }),
				BorderLayout.CENTER);

		ckb_cpd = new JCheckBox("Use compound data");
		b_localC = new JButton("Local");
		b_clearC = new JButton("Clear");
		JPanel cpdP = titled("Compound", new JPanel(new BorderLayout()));
		cpdP.add(row(ckb_cpd, b_localC, b_clearC), BorderLayout.NORTH);
		cpdP.add(labels(new String[] { "File:" }, new JLabel[] { l_cpdFile }), BorderLayout.CENTER);

		// Field text comes from the current applied values, e.g. v_intThG 100.0 shows as "100.0"
		// and v_size 5 as "5".
		tf_ratioThG = field(Double.toString(v_ratioThG));
		tf_intThG = field(Double.toString(v_intThG));
		tf_ratioThC = field(Double.toString(v_ratioThC));
		tf_sizeG = field(Integer.toString(v_size));
		tf_lengthG = field(Double.toString(v_length));
		tf_levelG = field(Double.toString(v_level));
		tab_LC = new JTabbedPane();
		// Adding Linear first and CC second fixes the indices 0 and 1 that setEditedLineTab and
		// setEditedCCTab write to.
		tab_LC.addTab(LINEAR_TAB, fields(new String[] { "Gene ratio threshold:", "Gene intensity threshold:",
				"Compound ratio threshold:" }, new JTextField[] { tf_ratioThG, tf_intThG, tf_ratioThC }));
		tab_LC.addTab(CC_TAB, fields(new String[] { "Window size:", "Window length:", "Significance level:" },
				new JTextField[] { tf_sizeG, tf_lengthG, tf_levelG }));
		_tf_thG_ApplyB = new JButton("Apply");
		_tf_thG_CancelB = new JButton("Cancel");
		_tf_thG_ApplyB.setEnabled(false);
		_tf_thG_CancelB.setEnabled(false);
		JPanel thP = titled("Thresholds", new JPanel(new BorderLayout()));
		thP.add(tab_LC, BorderLayout.CENTER);
		thP.add(row(_tf_thG_ApplyB, _tf_thG_CancelB), BorderLayout.SOUTH);

		// The vertical box sits in the NORTH of a BorderLayout, so the three panels keep their
		// preferred height instead of stretching over the tab.
		Box single = Box.createVerticalBox();
		single.add(geneP);
		single.add(cpdP);
		single.add(thP);
		JPanel singleP = new JPanel(new BorderLayout());
		singleP.add(single, BorderLayout.NORTH);

		// Added second, so the clustering panel is index 1 of tab_SM.
		clusteringPanel = new CtrlFrame(kaf);
		tab_SM = new JTabbedPane();
		tab_SM.addTab("Single data", singleP);
		tab_SM.addTab("Multiple data (clustering)", clusteringPanel.createClusteringTabPanel());

		jb_tools = new JButton("Go");
		JPanel toolP = titled("Tools", row(jcb_tools, jb_tools));

		JPanel all = new JPanel(new BorderLayout());
		all.setBorder(new EmptyBorder(5, 5, 5, 5));
		all.add(tab_SM, BorderLayout.CENTER);
		all.add(toolP, BorderLayout.SOUTH);
		getContentPane().add(all);

		// Title and message come from resource keys.
		frmOutOfMemory = new JFrame(ResourceUtil.getResource("OUTOFMEM_ERR_TTL"));
		frmOutOfMemory.getContentPane().add(new JLabel(ResourceUtil.getResource("OUTOFMEM_ERR_MSG")));
		frmOutOfMemory.pack();

		// JComboBox is no AbstractButton, so each source is cast to its own class before al is
		// added; any entry that is neither a JButton nor a JCheckBox is cast to JComboBox.
		Object[] sources = { b_localG, b_genomenet, b_clearG, b_conv, ckb_cpd, b_localC, b_clearC,
				_tf_thG_ApplyB, _tf_thG_CancelB, jcb_tools, jb_tools };
		for (int i = 0; i < sources.length; i++) {
			if (sources[i] instanceof JButton)
				((JButton) sources[i]).addActionListener(al);
			else if (sources[i] instanceof JCheckBox)
				((JCheckBox) sources[i]).addActionListener(al);
			else
				((JComboBox) sources[i]).addActionListener(al);
		}
		// All six threshold fields, Linear and CC alike, report focus to fl and keys to the shared
		// key listener.
		JTextField[] tfs = { tf_ratioThG, tf_ratioThC, tf_intThG, tf_sizeG, tf_lengthG, tf_levelG };
		for (int i = 0; i < tfs.length; i++) {
			tfs[i].addFocusListener(fl);
			tfs[i].addKeyListener(_thresholdsKeyLisntener);
		}
		// The same listener hears both tab panes and must tell them apart by the event source.
		tab_SM.addChangeListener(cl);
		tab_LC.addChangeListener(cl);

		kaf.mbar = Expression_MenuBar.createBar(ka, kaf);
		setMenuBar(kaf.mbar);
		// The close box neither hides nor disposes the frame; only a registered window listener
		// can act on it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// pack runs first, so stored bounds override the packed size, and on failure the packed
		// size is kept.
		pack();
		// The window bounds that KegTool.quit stored, when there are any.
		try {
			// Any of the four values that isn't an integer makes parseInt throw
			// NumberFormatException; the window then keeps its packed size at 50,50. Other
			// exceptions pass through.
			setBounds(Integer.parseInt(PropertiesManager.getProperties("Window_X")), Integer
					.parseInt(PropertiesManager.getProperties("Window_Y")), Integer.parseInt(PropertiesManager
					.getProperties("Window_W")), Integer.parseInt(PropertiesManager.getProperties("Window_H")));
		} catch (NumberFormatException e) {
			setLocation(50, 50);
		}
		setVisible(true);
	}

	/**
	 * Returns the same panel with an etched, lowered, left-titled border, so the call can wrap a
	 * constructor.
	 */
	private static JPanel titled(String title, JPanel p) {
		p.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title, TitledBorder.LEFT,
				TitledBorder.TOP));
		return p;
	}

	/**
	 * Left-aligned flow row, in argument order.
	 */
	private static JPanel row(java.awt.Component... cs) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < cs.length; i++)
			p.add(cs[i]);
		return p;
	}

	/**
	 * Eight columns wide, with text aligned right.
	 */
	private static JTextField field(String text) {
		JTextField tf = new JTextField(text, 8);
		tf.setHorizontalAlignment(JTextField.RIGHT);
		return tf;
	}

	/**
	 * GridLayout(0, 2) adds rows as needed, name then value. values must be at least as long as
	 * names, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private static JPanel labels(String[] names, JLabel[] values) {
		JPanel p = new JPanel(new GridLayout(0, 2));
		p.setBorder(new EmptyBorder(0, 10, 5, 5));
		for (int i = 0; i < names.length; i++) {
			p.add(new JLabel(names[i]));
			p.add(values[i]);
		}
		return p;
	}

	/**
	 * The grid sits in the NORTH of a wrapper, so its rows keep their height inside a taller tab.
	 */
	private static JPanel fields(String[] names, JTextField[] values) {
		JPanel p = new JPanel(new GridLayout(0, 2, 5, 2));
		p.setBorder(new EmptyBorder(5, 10, 5, 5));
		for (int i = 0; i < names.length; i++) {
			p.add(new JLabel(names[i]));
			p.add(values[i]);
		}
		JPanel wrap = new JPanel(new BorderLayout());
		wrap.add(p, BorderLayout.NORTH);
		return wrap;
	}

	/**
	 * Marks the Linear tab while one of its fields differs from the applied value.
	 */
	public void setEditedLineTab(boolean edited) {
		tab_LC.setTitleAt(0, edited ? LINEAR_TAB + EDITED_MARK : LINEAR_TAB);
	}

	public void setEditedCCTab(boolean edited) {
		tab_LC.setTitleAt(1, edited ? CC_TAB + EDITED_MARK : CC_TAB);
	}

	/**
	 * The getters return applied values, not field text.
	 */
	public double getLinerRatio() {
		return v_ratioThG;
	}

	public double getIntensityTH() {
		return v_intThG;
	}

	public double getCCLength() {
		return v_length;
	}

	public int getCCSize() {
		return v_size;
	}

	public double getCCLevel() {
		return v_level;
	}

	public double getCompoundRatio() {
		return v_ratioThC;
	}

	/**
	 * On text such as "abc" the NumberFormatException leaves this method before the assignment, so
	 * v_ratioThG keeps its old value.
	 */
	public void updateGene_RatioTh() throws NumberFormatException {
		v_ratioThG = Double.parseDouble(tf_ratioThG.getText());
	}

	/**
	 * Writes the value and its text together, e.g. 4 gives the field "4.0".
	 */
	public void setRatioTh(double value) {
		v_ratioThG = value;
		tf_ratioThG.setText(Double.toString(value));
	}

	public void updateGene_IntencityTh() throws NumberFormatException {
		v_intThG = Double.parseDouble(tf_intThG.getText());
	}

	public void setIntensityTH(double value) {
		v_intThG = value;
		tf_intThG.setText(Double.toString(value));
	}

	public void updateGene_WindowLength() throws NumberFormatException {
		v_length = Double.parseDouble(tf_lengthG.getText());
	}

	public void setWindowLength(double value) {
		v_length = value;
		tf_lengthG.setText(Double.toString(value));
	}

	/**
	 * "5" gives 5, while "5.0" or "" throw and leave v_size unchanged.
	 */
	public void updateGene_WindowSize() throws NumberFormatException {
		v_size = Integer.parseInt(tf_sizeG.getText());
	}

	public void setWindowSize(int value) {
		v_size = value;
		tf_sizeG.setText(Integer.toString(value));
	}

	public void updateGene_Significanse() throws NumberFormatException {
		v_level = Double.parseDouble(tf_levelG.getText());
	}

	public void setSignificance(double value) {
		v_level = value;
		tf_levelG.setText(Double.toString(value));
	}

	public void updateCpd_RatioTh() throws NumberFormatException {
		v_ratioThC = Double.parseDouble(tf_ratioThC.getText());
	}

	public void setRatioThC(double value) {
		v_ratioThC = value;
		tf_ratioThC.setText(Double.toString(value));
	}

	public String getArrayDataFileName() {
		return arrayDataFileName;
	}

	/**
	 * The label shows exactly the stored name, "" for null.
	 */
	public void setArrayDataFileName(String name) {
		arrayDataFileName = (name == null) ? "" : name;
		l_geneFile.setText(arrayDataFileName);
	}

	public String getCPDDataFileName() {
		return cpdDataFileName;
	}

	public void setCpdDataFileName(String name) {
		cpdDataFileName = (name == null) ? "" : name;
		l_cpdFile.setText(cpdDataFileName);
	}

	public String getOrganismName() {
		return organismName;
	}

	public void setOrganismName(String name) {
		organismName = (name == null) ? "" : name;
		l_organism.setText(organismName);
	}

	/**
	 * The compound Clear button, while compound data is loaded.
	 */
	public void setComponentStatus_CPDDataIO(boolean value) {
		b_clearC.setEnabled(value);
	}

	public void setEnable_CPDLocalB(boolean value) {
		b_localC.setEnabled(value);
	}

	/**
	 * The gene Clear button, while gene data is loaded.
	 */
	public void setComponentStatus_GeneDataIO(boolean value) {
		b_clearG.setEnabled(value);
	}

	/**
	 * The parameters that need intensities: the intensity threshold and the CC tab.
	 */
	public void setComponentStatus_Param(boolean value) {
		// Disables the intensity threshold and the three CC fields; the CC tab itself stays
		// selectable.
		tf_intThG.setEnabled(value);
		tf_sizeG.setEnabled(value);
		tf_lengthG.setEnabled(value);
		tf_levelG.setEnabled(value);
	}

	/**
	 * The tool combo and button, and the tool items of the Tools menu.
	 */
	public void toolsButtonEnabled(boolean value) {
		jcb_tools.setEnabled(value);
		jb_tools.setEnabled(value);
		// The cast throws ClassCastException unless this window is a KegArrayFrame; its mbar must
		// already be set by init.
		Expression_MenuBar mbar = ((KegArrayFrame) this).mbar;
		mbar.pathwayMapMI.setEnabled(value);
		mbar.briteMI.setEnabled(value);
		mbar.genomeMapMI.setEnabled(value);
		mbar.dasMI.setEnabled(value);
	}
}
