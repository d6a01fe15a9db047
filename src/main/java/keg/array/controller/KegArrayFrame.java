/*
 * Drives the main window: it loads gene and compound expression data, keeps controls enabled to
 * match what is loaded, and sends colored gene lists to KEGG services. A load begins in a
 * read*Resource method, which asks before discarding data and clears it. A *_start method then
 * records the source in _caseReadDataTarget and calls a talker, and readData_startNew runs an
 * Exp_DBMgr job on its own thread behind a progress window. A 100 ms Swing timer delivers ticks to
 * actionPerformed, which polls the job and, once the thread ends, runs readData_end and the
 * matching *_end method. checkState rebuilds the static nowStatus string and the enabled flags
 * after each action event. The four tool methods collect node names and colors by node status for
 * the current color pattern, or use the clustering selection stored by setMultipleGraph.
 */
package keg.array.controller;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import keg.array.IGURLListener;
import keg.array.KegArray;
import keg.array.ParamMgr;
import keg.array.PreferencesPanel_Conv;
import keg.array.clustering.controller.Clustering;
import keg.array.clustering.controller.CtrlFrame;
import keg.array.clustering.correlation.Data;
import keg.array.clustering.dendrogram.GCanvas;
import keg.array.clustering.dendrogram.GController;
import keg.array.clustering.filein.EXFileReader;
import keg.array.controller.util.ExpDB_Talker;
import keg.array.controller.util.LocalFile_Talker;
import keg.array.datamodel.DataSet;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.datamodel.Exp_Graph;
import keg.array.datamodel.Exp_Node;
import keg.array.service.ColorSelectFrame;
import keg.array.service.GenomeNetTalker;
import keg.array.service.KEGGDASTalker;
import keg.array.service.ServerTalker;
import keg.array.util.BrowserOpener;
import keg.array.util.ColorConvert;
import keg.array.util.PreferencesDialog;
import keg.array.util.PropertiesManager;
import keg.array.util.ResourceUtil;
import keg.array.view.regulatedlist.RegulatedList;

/**
 * The frame itself listens to its own controls: init hands this instance to the superclass init,
 * and actionPerformed, stateChanged and focusLost dispatch on the event source.
 */
public class KegArrayFrame extends KegArrayFrameUI implements ActionListener, ChangeListener, FocusListener,
        IGURLListener {
    /**
	 * @see. <code>KegArrayFrameUI</code>
	 */
    protected RegulatedList rl_l;

    /**
     * List view for the CC color pattern; readGeneData creates it only when the loaded gene data
     * is not of the GENERATIO_DATA type.
     */
    protected RegulatedList rl_c;

    /**
     * Compound list view, created by readCpdData; it stays null until the first compound load,
     * which is why setEnableCPDComponent checks it before hiding its sub frame.
     */
    protected RegulatedList rl_cpd;

    /**
     * Created in init; readGeneData and readCpdData register views with it through addView, and
     * clearData removes them by data kind.
     */
    protected FrameController fCon;

    /**
	 * @see. <code>Expression_MenuBar</code>
	 */
    public Expression_MenuBar mbar;

    /**
     * Set through idCnvFlagON; while the loader step is between 50 and 74, it switches the
     * progress label to the conversion text. It is reset when the step reaches 75 and in
     * clearData.
     */
    private boolean idCnvFlag = false;

    /**
     * Copied from the DataSet in readData_startNew and read back by readData_end on the event
     * thread once the loader thread has finished.
     */
    String _thread_filename;

    /**
     * Data kind of the running load; readData_end builds gene views for "single" and compound
     * views for "cpd".
     */
    String _thread_key;

    /**
     * Built together with dialog on the first readData_startNew call, so setProgressBarValue needs
     * that call to have happened first.
     */
    private JProgressBar progressBar;

    /**
     * Swing timer with this frame as listener, so each 100 ms tick arrives in actionPerformed;
     * created once, started for each load and stopped after completion.
     */
    private Timer timer;

    /**
     * Loader for the current data set; getStep gives a percentage for the progress bar and getRet
     * tells whether the load produced data.
     */
    private Exp_DBMgr job;

    /**
     * Runs job; the timer branch of actionPerformed tests isAlive to tell a running load from a
     * finished one.
     */
    private Thread thread;

    /**
     * Small progress window, created once in readData_startNew and reused for later loads.
     */
    private JFrame dialog;

    private JLabel loadingLabel;

    /**
     * Result of the talker call made by the last *_start method; the *_end methods for cases 0 to
     * 2 act only when it is true.
     */
    private boolean _statusReadData;

    /**
     * Source of the running load: 0 expression DB by URL, 1 local gene file, 2 expression DB, 3
     * local compound file. The timer branch uses it to choose the end method.
     */
    private int _caseReadDataTarget;

    /**
     * Parses a decimal integer and returns 0 when the text is not one: "12" gives 12, while "1.5",
     * "abc" and null all give 0, because Integer.valueOf throws NumberFormatException for each of
     * them.
     */
    public static int s2i(String text) {
        int i = 0;
        try {
            i = Integer.valueOf(text).intValue();
        } catch (NumberFormatException e) {

        }
        return i;
    }

    /**
	 * for clustering
	 */
    public ArrayList multiple_genes;

    /**
     * Colors matching multiple_genes by index; the tool methods loop over this list's size and
     * read both lists at the same index.
     */
    public ArrayList multiple_colors;

    /**
     * Organism code for the clustering view; getOrganism("multiple") returns it.
     */
    public String multiple_org;

    /**
     * Base URL of the resource server; getResourceServer falls back to the GenomeNet address when
     * it is null.
     */
    private String resourceServer;

    private String resourceServerName;

    /**
	 * The tool frame.
	 * 
	 * @see. <code>AnalysisFrame</code>
	 */
    public AnalysisFrame analysisf;

    /**
	 * instance of {@link DataSet}
	 */
    public Hashtable htDataSet = new Hashtable();

    /**
	 * now data file name <br>
	 * for single experimental data
	 */
    public String nowFilename = null;

    /**
	 * It shows status of usable functions.
	 */
    public static String nowStatus;

    /**
	 * multiple data dreate and correlate.
	 */
    public static boolean multipleDataSetted = false;

    /**
	 * Create window <br>
	 */
    public KegArrayFrame(KegArray ka) {
        super("KegArray");
        // Closing the window ends the whole application through kegArray.quit.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                kegArray.quit();
            }
        });
        // init builds the components and the FrameController before the lines below enable or
        // disable menu items and buttons.
        init(ka);
        toolsButtonControll();
        mbar.convMI.setEnabled(false);
        mbar.briteMI.setEnabled(false);
        // Registers this frame with Exp_DBMgr through a static setter.
        Exp_DBMgr.setFrame(this);
        // The compound checkbox starts checked; the checkState call after it makes the initial
        // enabled state reflect that.
        ckb_cpd.setSelected(true);
        checkState();
    }

    /**
	 * call {@link ExpDB_Talker} to get experiment data.
	 * 
	 * @param url
	 */
    public void showExpDBWithURL_SINGLE_start(String url) {
        // Case 0: data comes from the expression DB for the given URL; the talker's boolean
        // decides later whether showExpDBWithURL_SINGLE_end updates the views.
        _caseReadDataTarget = 0;
        _statusReadData = ExpDB_Talker.getStream2(this, "single", url);
    }

    /**
	 * call {@link LocalFile_Talker} to get experiment data.
	 */
    public void showLocalData_SINGLE_start() {
        // Case 1: the gene file is picked from the local file system.
        _caseReadDataTarget = 1;
        _statusReadData = LocalFile_Talker.getStream(this, "single");
    }

    /**
	 * call {@link ExpDB_Talker} to get experiment data.
	 */
    private void showExpDB_SINGLE_start() {
        _caseReadDataTarget = 2;
        _statusReadData = ExpDB_Talker.getStream(this, "single");
    }

    /**
     * Case 3: a local compound file, loaded under the "cpd" kind.
     */
    private void showLocalData_CPD_start() {
        _caseReadDataTarget = 3;
        _statusReadData = LocalFile_Talker.getStream(this, "cpd");
    }

    /**
     * Called from the timer branch for case 0 after readData_end; it selects the first color tab
     * and shows the views only if the start call succeeded.
     */
    private void showExpDBWithURL_SINGLE_end() {
        if (_statusReadData == true) {
            tab_LC.setSelectedIndex(0);
            doTheEventAfterReadingTheResource();
        }
    }

    /**
     * Case 1 end: it recolors nodes before selecting the first tab, then runs the common
     * after-read steps, which recolor once more.
     */
    private void showLocalData_SINGLE_stop() {
        if (_statusReadData == true) {
            updateNodeColor();
            tab_LC.setSelectedIndex(0);
            doTheEventAfterReadingTheResource();
        }
    }

    /**
     * Case 2 end, the same steps as case 0.
     */
    private void showExpDB_SINGLE_end() {
        if (_statusReadData == true) {
            tab_LC.setSelectedIndex(0);
            doTheEventAfterReadingTheResource();
        }
    }

    /**
     * Case 3 end: unlike the gene cases it does not test _statusReadData and only recolors nodes.
     */
    private void showLocalData_CPD_end() {
        updateNodeColor();
    }

    /**
     * get JFrame
     */
    public JFrame getDialog() {
        return dialog;
    }

    /**
	 * call super class initialization.
	 * 
	 * @see. <code>KegArrayFrameUI</code>
	 */
    private void init(KegArray ka) {
        // The superclass init receives this frame in several listener roles; FrameController is
        // created right after, so the later calls can use fCon.
        super.init(this, this, this, ka, this);
        fCon = new FrameController(ka, this);
        // Starts from the GenomeNet defaults. When the stored ResourceServerName property is not
        // empty, both the stored name and the stored server replace them.
        resourceServerName = "GenomeNet KEGG";
        resourceServer = "http://www.genome.jp/";
        if (!PropertiesManager.getProperties("ResourceServerName").equals("")) {
            resourceServer = PropertiesManager.getProperties("ResourceServer");
            resourceServerName = PropertiesManager.getProperties("ResourceServerName");
        }
        // Writes the chosen pair back to the properties and selects which server talker
        // ServerTalker uses.
        setResourceServer(resourceServerName, resourceServer);
        checkState();
    }

    /**
	 * Inspect components status and set components available or not available. <br>
	 * components: color pattern, threshold, etc...
	 */
    public void checkState() {
        // An empty gene file name means no gene data; a clustering panel with zero clusters means
        // no multiple data.
        String gene = getArrayDataFileName();
        boolean isGeneDataFile = true;
        boolean isMultiDataFile = true;
        if (gene.length() == 0) {
            isGeneDataFile = false;
        }
        if (clusteringPanel.getNumberOfClusters() == 0) {
            isMultiDataFile = false;
        }

        boolean useCPD = ckb_cpd.isSelected();

        String gStat;
        String m;
        String cpd;
        if (isGeneDataFile) {
            gStat = "t";
        } else {
            gStat = "f";
        }

        if (isMultiDataFile) {
            m = "t";
        } else {
            m = "f";
        }
        // A compound slot is 't' only when the checkbox is checked and a compound file name is
        // set, so an unchecked box hides loaded compound data from findPathway.
        if (useCPD && getCPDDataFileName().length() > 0) {
            cpd = "t";
        } else {
            cpd = "f";
        }
        // Status has the form gene/multiple/compound with t or f in each slot. Example: a gene
        // file, no clusters and a checked compound box with a file gives "t/f/t". findPathway
        // reads the three slots (characters 0, 2 and 4).
        nowStatus = gStat + "/" + m + "/" + cpd;

        // Compound controls follow the checkbox and the file name. Gene I/O and parameter controls
        // follow whether a gene file is loaded, and parameters also depend on the data type.
        setEnableCPDComponent(useCPD);
        setEnableGeneComponent(isGeneDataFile);
        setEnableParamComponent(isGeneDataFile);

        // The menu bar refreshes its own enabled state through a static call after the frame's
        // flags are set.
        Expression_MenuBar.updateMenuBarStat();

    }

    /**
     * Compound I/O controls follow whether a compound file name is set, and the local-file button
     * follows the checkbox. The compound list window is hidden when there is no file or the box is
     * unchecked.
     */
    private void setEnableCPDComponent(boolean value) {
        if (getCPDDataFileName().length() > 0) {
            setComponentStatus_CPDDataIO(true);
        } else {
            setComponentStatus_CPDDataIO(false);
            if (rl_cpd != null) {
                rl_cpd.hideSubFrame();
            }
        }
        if (!ckb_cpd.isSelected()) {
            setEnable_CPDLocalB(false);
            if (rl_cpd != null) {
                rl_cpd.hideSubFrame();
            }
        } else {
            setEnable_CPDLocalB(true);
        }

    }

    private void setEnableGeneComponent(boolean value) {
        setComponentStatus_GeneDataIO(value);
    }

    /**
     * Threshold parameters apply only when gene data is loaded and its type is not GENERATIO_DATA.
     */
    private void setEnableParamComponent(boolean value) {
        if (value && Exp_DBMgr.getDataType("single") != Exp_DBMgr.GENERATIO_DATA) {
            setComponentStatus_Param(true);
        } else {
            setComponentStatus_Param(false);
        }
    }

    /**
	 * Receives the calls of each component, and distributes them.
	 * 
	 * @param e event class
	 */
    public void actionPerformed(ActionEvent e) {
        // Each branch compares the event source with one component, so only the first match runs;
        // checkState follows every event, including timer ticks.
        Object eObj = e.getSource();
        if (eObj.equals(b_localG)) {
            readGeneLocalFileResource();
        } else if (eObj.equals(b_genomenet)) {
            readGeneKEGGEXPRESSIONResouce();
        } else if (eObj.equals(b_localC)) {
            readCpdLocalFileResource();
        } else if (eObj.equals(_tf_thG_CancelB)) {
            // Cancel puts every threshold field back to the v_ values held by the superclass, then
            // lets the key listener recompute which buttons are enabled.
            tf_ratioThG.setText(Double.toString(v_ratioThG));
            tf_ratioThC.setText(Double.toString(v_ratioThC));
            tf_intThG.setText(Double.toString(v_intThG));
            tf_sizeG.setText(Integer.toString(v_size));
            tf_lengthG.setText(Double.toString(v_length));
            tf_levelG.setText(Double.toString(v_level));
            _thresholdsKeyLisntener.checkButtonState();
        } else if (eObj.equals(_tf_thG_ApplyB)) {
            // Apply runs the threshold update and repaint, then the key listener re-evaluates the
            // Apply and Cancel buttons.
            updateThresholdOrColorTableEvent();
            _thresholdsKeyLisntener.checkButtonState();
        } else if (eObj.equals(ckb_cpd)) {
            setEnable_CPDLocalB(ckb_cpd.isSelected());
        } else if (eObj.equals(jcb_tools)) {
            toolsButtonControll();
        } else if (eObj.equals(jb_tools)) {
            // An enabled Apply button makes the user confirm before a tool runs. With Apply
            // disabled, n keeps CANCEL_OPTION, but the !applyTH test alone lets the tool run.
            boolean applyTH = _tf_thG_ApplyB.isEnabled();
            int n = JOptionPane.CANCEL_OPTION;
            if (applyTH)
                n = JOptionPane.showConfirmDialog(this, ResourceUtil.getResource("CONFIRM_BEFORE_SEND_KEGG_SERVER"),
                        "Confirm", JOptionPane.OK_CANCEL_OPTION);
            if (!applyTH || n == JOptionPane.OK_OPTION) {
                // The combo index selects the tool: 0 pathway map, 1 BRITE, 2 genome map, 3 KEGG
                // DAS; any other index does nothing.
                switch (jcb_tools.getSelectedIndex()) {
                case 0:
                    findPathway();
                    break;

                case 1:
                    paintBRITE();
                    break;

                case 2:
                    paintGenomeMap();
                    break;

                case 3:
                    paintKEGGDAS();
                    break;

                default:
                }
            }
        } else if (eObj.equals(b_conv)) {
            // IDConversion runs on the event thread, so the wait cursor is shown for its whole
            // duration and reset afterwards.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            IDConversion();
            setCursor(Cursor.getDefaultCursor());
        } else if (eObj.equals(b_clearC)) {
            clearData("cpd");
        } else if (eObj.equals(b_clearG)) {
            clearData("single");
        } else if (eObj.equals(timer)) {
            // While the loader thread runs, the label follows the step. 75 or more shows "Setting
            // data"; 50 to 74 shows the conversion text if idCnvFlag is set, otherwise the loading
            // text; below 50 shows the loading text. Example: step 60 with the flag set shows
            // "Converting entry IDs".
            if (thread.isAlive()) {
                setProgressBarValue(job.getStep());
                if (job.getStep() >= 75) { //Convert finish
                    if (idCnvFlag) {
                        idCnvFlag = false;
                    }
                    loadingLabel.setText("Setting data ...");
                } else if (job.getStep() >= 50) { //Load finish
                    if (idCnvFlag) {
                        loadingLabel.setText("Converting entry IDs ...");
                    } else {
                        loadingLabel.setText("Loading data ...");
                    }
                } else {
                    loadingLabel.setText("Loading data ...");
                }
            } else {
                // After the thread ends, the first tick shows 100%. The next tick resets the bar,
                // stops the timer and, only if the job reports success, builds the views, so
                // completion takes two ticks.
                if (progressBar.getValue() != 100) {
                    setProgressBarValue(100);
                } else {
                    setProgressBarValue(0);
                    timer.stop();
                    if (job.getRet()) {
                        readData_end();
                        // readData_end runs first to build views for the loaded kind; then the
                        // case-specific end method and the tools enabling run.
                        switch (_caseReadDataTarget) {
                        case 0:
                            showExpDBWithURL_SINGLE_end();
                            toolsButtonControll();
                            break;
                        case 1:
                            showLocalData_SINGLE_stop();
                            toolsButtonControll();
                            break;
                        case 2:
                            showExpDB_SINGLE_end();
                            toolsButtonControll();
                            break;
                        case 3:
                            showLocalData_CPD_end();
                            toolsButtonControll();
                            break;
                        }
                    }
                }
            }
        }
        checkState();
    }

    /**
     * Displays the given progress percentage.
     * 
     * @param i
     */
    public void setProgressBarValue(int i) {
        // Fills the bar and its text; for example, 42 shows "42%".
        progressBar.setValue(i);
        progressBar.setString(String.valueOf(i) + "%");
    }

    /**
	 * It supports change of the selection of StandardM-panel / StandardL-panel.
	 * 
	 * @param ce ChangeEvent class
	 */
    public void stateChanged(ChangeEvent ce) {
        // The analysis frame updates its visibility before the isVisible test, so this happens
        // even while the main window is hidden.
        if (analysisf instanceof AnalysisFrame)
            analysisf.setVisibleStatus();
        if (!isVisible()) {
            return;
        }
        // Only tabbed panes send change events to this listener, so the source is cast directly.
        JTabbedPane tb = (JTabbedPane) ce.getSource();
        if (tb.equals(tab_SM)) {
            toolsButtonControll();
        } else if (tb.equals(tab_LC)) {
            setColorPattern(tabIndex2ColorPattern(tb.getSelectedIndex()));
        	mbar.checkStat();
        	tab_SM.setSelectedIndex(0);  	
        }

    }

    /**
     * On the single-data tab, tool availability follows which graphs exist. With neither graph,
     * everything is off. With compounds only, the tools combo is on but Run works only for the
     * pathway entry, index 0. With a gene graph, conversion and tools are on. On the other tab,
     * the tools depend on multipleDataSetted.
     */
    public void toolsButtonControll() {
        if (tab_SM.getSelectedIndex() == 0) {
            mbar.cpdFileM.setEnabled(true);
            Exp_Graph gene = Exp_DBMgr.getSingleGraph();
            Exp_Graph cpd = Exp_DBMgr.getCPDGraph();
            if (gene == null && cpd == null) {
                b_conv.setEnabled(false);
                toolsButtonEnabled(false);
            } else if (gene == null) {
                jcb_tools.setEnabled(true);
                if (jcb_tools.getSelectedIndex() == 0) {
                    jb_tools.setEnabled(true);
                } else {
                    jb_tools.setEnabled(false);
                }
                b_conv.setEnabled(false);
                mbar.convMI.setEnabled(false);
                mbar.briteMI.setEnabled(false);
            } else {
                b_conv.setEnabled(true);
                toolsButtonEnabled(true);
                mbar.convMI.setEnabled(true);
            }
        } else {
            b_conv.setEnabled(false);
            mbar.convMI.setEnabled(false);
            mbar.cpdFileM.setEnabled(false);
            if (multipleDataSetted) {
                toolsButtonEnabled(true);
            } else {
                toolsButtonEnabled(false);
            }
        }
    }

    /**
	 * Nothing.
	 * 
	 * @param e
	 */
    public void focusGained(FocusEvent e) {
    }

    /**
	 * Executable after new input characters
	 * 
	 * @param e
	 */
    public void focusLost(FocusEvent e) {
        // Leaving a text field recomputes the enabled state from the current field contents.
        checkState();
    }

    /**
	 * Applies the entered thresholds; on a number format error the previous value is restored.
	 */
    private void update_Threashold() {

        // Each value is read before its update, so a NumberFormatException puts back that one
        // value. Remaining fields are still processed, and a warning is shown for each bad field.
        double rt = getLinerRatio();
        try {
            updateGene_RatioTh();
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(this, "Number Format Error occur.", "Error:", JOptionPane.WARNING_MESSAGE);
            setRatioTh(rt);
        }
        double it = getIntensityTH();
        try {
            updateGene_IntencityTh();
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(this, "Number Format Error occur.", "Error:", JOptionPane.WARNING_MESSAGE);
            setIntensityTH(it);
        }
        double wl = getCCLength();
        try {
            updateGene_WindowLength();
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(this, "Number Format Error occur.", "Error:", JOptionPane.WARNING_MESSAGE);
            setWindowLength(wl);
        }
        int ws = getCCSize();
        try {
            updateGene_WindowSize();
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(this, "Number Format Error occur.", "Error:", JOptionPane.WARNING_MESSAGE);
            setWindowSize(ws);
        }
        double sr = getCCLevel();
        try {
            updateGene_Significanse();
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(this, "Number Format Error occur.", "Error:", JOptionPane.WARNING_MESSAGE);
            setSignificance(sr);
        }

        double cr = getCompoundRatio();
        try {
            updateCpd_RatioTh();
        } catch (NumberFormatException e1) {
            JOptionPane.showMessageDialog(this, "Number Format Error occur.", "Error:", JOptionPane.WARNING_MESSAGE);
            setRatioThC(cr);
        }
        // Node colors are recomputed once, after all six thresholds have been handled.
        updateNodeColor();
    }

    /**
	 * Execute calculation to threshold by use FrameController. <br>
	 * and, modify node color. <br>
	 */
    public void updateThresholdOrColorTableEvent() {
        update_Threashold();
        // Painting is unlocked for both gene and compound data before all views are repainted, and
        // the statistics plot is redrawn with the new intensity and ratio thresholds.
        Exp_DBMgr.paintUnLock("single");
        Exp_DBMgr.paintUnLock("cpd");
        fCon.repaintingAllView();
        if (analysisf instanceof AnalysisFrame)
            analysisf.statplot.repaintChart(getIntensityTH(), getLinerRatio());
    }

    /**
	 * Processing to get data file for compound from local. Afterwards, an exclusive call gets a thread of data read the one from {@link LocalFile_Talker}.
	 */
    public void readCpdLocalFileResource() {
        // The user is asked only when a compound file name is already set; cancelling leaves the
        // current compound data untouched.
        if (hasCpdResource()) {
            if (!showConfiremAboutOpenOtherResource())
                return;
        }
        clearData("cpd");
        showLocalData_CPD_start();
    }

    /**
	 * Loads gene data from the KEGG Expression service, after confirming that the current data may be discarded.
	 */
    public void readGeneKEGGEXPRESSIONResouce() {

        if (hasGeneResource()) {
            if (!showConfiremAboutOpenOtherResource()) {
                return;
            }
        }

        // Loading new gene data also clears the clustering data, so the single and multiple views
        // never mix data sets.
        clearData("single");
        clearData("multiple");

        showExpDB_SINGLE_start();

    }

    /**
     * It gets and shows file included in clustering data set.
     * 
     * @param files
     */
    public void showMultipleData(String files[]) {
        // An empty array does nothing. The loop below stops at once for KEGG sources, so those
        // names are listed unchanged.
        if (files.length > 0) {
            // Local files are listed in the file:/ form the Local button gives, so Clustering can read them again.
            String[] items = files.clone();
            for (int i = 0; !ParamMgr.isKEGG() && i < items.length; i++)
                items[i] = CtrlFrame.pathstring2urlstring(new File(files[i]).getAbsolutePath());
            CtrlFrame.addListItem(items);

            // The long organism name from GenomeNet is shown when available; otherwise the plain
            // code is shown.
            String org = GenomeNetTalker.orgNameLong(ParamMgr.getOrg());
            if (org == null)
                org = ParamMgr.getOrg();

            CtrlFrame.l_orgres.setText(org);
            CtrlFrame.org3 = ParamMgr.getOrg();
            tab_SM.setSelectedIndex(1);

            GCanvas.repaintFlag = false;
            // The clustering intensity field must hold an integer; otherwise Integer.parseInt
            // throws NumberFormatException before any file is read.
            Data.threshold = Integer.parseInt(CtrlFrame.tf_intTh.getText());

            // KEGG sources are read from the database. A local read that returns false stops here,
            // before clustering starts.
            if (ParamMgr.isKEGG()) {
                EXFileReader.readFilesFromStrArrayFromDB(this, files);
            } else {
                if (!EXFileReader.readFilesFromStrArrayFromFile(this, files)) {
                    return;
                }
            }
            Clustering clust = new Clustering();
            GController gc = clust.contoroller();
            // A null clustering controller is handled as an out-of-memory case and opens the
            // out-of-memory frame instead of binding the panel.
            if (gc == null) {
                showOutOfMemoryFrm();
            } else {
                gc.setCtrlFrame(clusteringPanel);
                gc.ctrlFrame.b_clear.setEnabled(true);
            }
        }

    }

    /**
     * Out Of Memary about a usual processing
     * 
     * @see. <code>ResourceUtil</code>
     */
    public static void outOfMemoryErrDlg(Component cmp) {
        // Title and message both come from resource keys, with the given component as the dialog
        // owner.
        JOptionPane.showMessageDialog(cmp, ResourceUtil.getResource("OUTOFMEM_ERR_MSG"), ResourceUtil
                .getResource("OUTOFMEM_ERR_TTL"), JOptionPane.WARNING_MESSAGE);
    }

    /**
     * It gets the gene data file from local file system. Afterwards, an exclusive call gets a thread of data read from {@link LocalFile_Talker}.
     */
    public void readGeneLocalFileResource() {

        if (hasGeneResource()) {
            if (!showConfiremAboutOpenOtherResource()) {
                return;
            }
        }
        clearData("single");
        clearData("multiple");

        showLocalData_SINGLE_start();
    }

    /**
     * Updates the node colors and shows the views after the experimental data has been read.
     */
    private void doTheEventAfterReadingTheResource() {
        // Order: colors are computed first, then the views are shown, then the liner pattern and
        // its tab are selected.
        updateNodeColor();
        fCon.showTheViewsAfterReadingTheResource();
        setColorPattern(Exp_Node.LINER);
    }

    /**
     * To get menu <br>
     * <code>FrameController</code>
     */
    public Expression_MenuBar getMenu() {
        // The menu bar is fetched from the FrameController on first use and cached in mbar.
        if (mbar == null) {
            mbar = fCon.getMenu();
        }
        return mbar;
    }

    /**
	 * JOptionPane.showOptionDialog <br>
	 * 
	 * @see. <code>JOptionPane</code>
	 */
    private boolean showConfiremAboutOpenOtherResource() {
        // "Cancel" is the initial choice. Choosing "OK" returns index 0, which equals YES_OPTION;
        // closing the dialog returns CLOSED_OPTION and counts as cancel.
        String options[] = { "OK", "Cancel" };
        int ret = JOptionPane.showOptionDialog(null, "Load new file?", "Data reset", JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        if (ret != JOptionPane.YES_OPTION)
            return false;
        return true;
    }

    /**
	 * Set to view
	 * 
	 * @param colorPattern
	 * @see. <code>FrameController</code>
	 */
    public void setColorPattern(int colorPattern) {
        // Keeps the tab and the views in step: the tab is selected, and the FrameController passes
        // the pattern to its views.
        tab_LC.setSelectedIndex(colorPattern2TabIndex(colorPattern));
        fCon.fire_SetColorPattern(colorPattern);
    }

    /**
	 * return Color pattern
	 */
    public int getColorPattern() {
        return tabIndex2ColorPattern(tab_LC.getSelectedIndex());
    }

    /**
	 * Maps a tab index to a color pattern.
	 * 
	 * @param index
	 * @see. <code>Exp_Node</code>
	 */
    private int tabIndex2ColorPattern(int index) {
        // Only tab 1 maps to CC; tab 0 and any other index give LINER, so index 2 also yields
        // LINER.
        if (index == 0) {
            return Exp_Node.LINER;
        } else if (index == 1) {
            return Exp_Node.CC;
        } else {
            return Exp_Node.LINER;
        }
    }

    /**
	 * Maps a color pattern to a tab index.
	 * 
	 * @param cp
	 * @see. <code>Exp_Node</code>
	 */
    private int colorPattern2TabIndex(int cp) {
        // Inverse of tabIndex2ColorPattern: CC gives tab 1, and LINER or any unknown pattern gives
        // tab 0.
        if (cp == Exp_Node.LINER) {
            return 0;
        } else if (cp == Exp_Node.CC) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
	 * check the specified file name.
	 * 
	 * @return true if a compound data file name is set.
	 */
    private boolean hasCpdResource() {
        // Trims first, so a name made only of spaces counts as no compound data.
        return getCPDDataFileName().trim().length() != 0;
    }

    /**
	 * check the specified array data file name.
	 * 
	 * @return true if an array data file name is set.
	 */
    private boolean hasGeneResource() {
        return getArrayDataFileName().trim().length() != 0;
    }

    /**
	 * set the specified organism.
	 * 
	 * @param org the value of organism.
	 */
    public void setOrganism(String org) {
        // Shows the long organism name when GenomeNet knows the code, otherwise the code itself,
        // then recomputes the enabled state.
        String org_long = GenomeNetTalker.orgNameLong(org);
        if (org_long == null)
            org_long = org;
        setOrganismName(org_long);
        checkState();
    }

    /**
	 * set the specified data resource.
	 * 
	 * @param s data resource.
	 */
    public void setGeneResouceName(String s) {
        setArrayDataFileName(s);
    }

    /**
	 * set the specified compound data resource.
	 * 
	 * @param s data resource.
	 */
    public void setCpdResourceName(String s) {
        setCpdDataFileName(s);
    }

    /**
	 * get the view controller.
	 */
    public FrameController getViewController() {
        return fCon;
    }

    /**
	 * Shows a message dialog.
	 * 
	 * @param s message.
	 */
    public void setMessage(String s) {
        // Shows s in a modal information dialog owned by this frame.
        JOptionPane.showMessageDialog(this, s);
    }

    public void setEnableLinerPanel(boolean value) {
        setEnableLinerPanel(value, 1);
    }

    /**
     * Enables or disables the tab of the liner color pattern.
     */
    private void setEnableLinerPanel(boolean value, int freq) {
        // Enables or disables the tab that colorPattern2TabIndex gives for LINER, which is tab 0.
        tab_LC.setEnabledAt(colorPattern2TabIndex(Exp_Node.LINER), value);
    }

    /**
	 * Colors the KEGG pathway map with the selected genes and compounds and opens it in the browser.<br>
	 * 
	 */
    public void findPathway() {
        // The sub tab decides between single gene data and clustering data.
        String status = (tab_SM.getSelectedIndex() == 0) ? "single" : "multiple";
        boolean flg = false;
        ArrayList gnames = new ArrayList();
        ArrayList gcolors = new ArrayList();
        // flg is set when gene, clustering or compound data is loaded, from nowStatus written by
        // the last checkState. Only then is an organism looked up and "prefix:" stripped from IDs.
        if (nowStatus.charAt(0) == 't' || nowStatus.charAt(2) == 't' || nowStatus.charAt(4) == 't')
            flg = true;
        // For clustering data, the stored gene list and its colors are sent as they are, with
        // colors turned into hex strings.
        if (status.equals("multiple") && multiple_genes != null) {
            gnames.addAll(multiple_genes);
            for (int count = 0; count < multiple_colors.size(); count++) {
                gcolors.add(ColorConvert.getHexStringbyColor((Color) multiple_colors.get(count)));
            }
        } else {
            // The pattern string holds one flag per selection. Characters 0 to 2 pick gene nodes
            // with status 1, 0 and -1; characters 3 to 5 pick compound nodes the same way. A null
            // or empty pattern cancels. Example: "101000" picks genes with status 1 or -1 and no
            // compounds.
            ColorSelectFrame csf = ColorSelectFrame.createF("PathwayMap", this);
            String pt = csf.getPattern();
            csf.quit();
            if (pt == null || pt.length() <= 0) {
                return;
            }
            Exp_Graph single = Exp_DBMgr.getGraph("single");
            Exp_Graph cpd = null;
            // Compound nodes take part only when the compound checkbox is checked.
            if (ckb_cpd.isSelected()) {
                cpd = Exp_DBMgr.getCPDGraph();
            }
            boolean flagCPD = false;
            Iterator acts = null;
            // Iteration starts with gene nodes; if there is no gene graph, it starts directly with
            // compound nodes.
            if (single != null) {
                acts = single.nodes();
            }
            if (acts == null && cpd != null) {
                acts = cpd.nodes();
                flagCPD = true;
            }
            while (acts.hasNext()) {
                Exp_Node act = (Exp_Node) acts.next();
                // Gene colors come from the current pattern's color field; compound nodes add a
                // color only under the LINER pattern.
                if (!flagCPD) {
                    if (pt.charAt(0) == '1') {
                        if (act.getStatus(getColorPattern()) == 1) {
                            gnames.add(act.getKEGGID());
                            if (getColorPattern() == Exp_Node.LINER) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                            } else if (getColorPattern() == Exp_Node.CC) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorCC));
                            }
                        }
                    }
                    if (pt.charAt(1) == '1') {
                        if (act.getStatus(getColorPattern()) == 0) {
                            gnames.add(act.getKEGGID());
                            if (getColorPattern() == Exp_Node.LINER) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                            } else if (getColorPattern() == Exp_Node.CC) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorCC));
                            }
                        }
                    }
                    if (pt.charAt(2) == '1') {
                        if (act.getStatus(getColorPattern()) == -1) {
                            gnames.add(act.getKEGGID());
                            if (getColorPattern() == Exp_Node.LINER) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                            } else if (getColorPattern() == Exp_Node.CC) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorCC));
                            }
                        }
                    }
                } else {
                    if (pt.charAt(3) == '1') {
                        if (act.getStatus(getColorPattern()) == 1) {
                            gnames.add(act.getKEGGID());
                            if (getColorPattern() == Exp_Node.LINER) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                            }
                        }
                    }
                    if (pt.charAt(4) == '1') {
                        if (act.getStatus(getColorPattern()) == 0) {
                            gnames.add(act.getKEGGID());
                            if (getColorPattern() == Exp_Node.LINER) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                            }
                        }
                    }
                    if (pt.charAt(5) == '1') {
                        if (act.getStatus(getColorPattern()) == -1) {
                            gnames.add(act.getKEGGID());
                            if (getColorPattern() == Exp_Node.LINER) {
                                gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                            }
                        }
                    }
                }
                // continue with the compound nodes after the gene nodes
                if (!acts.hasNext() && !flagCPD && single != null && cpd != null) {
                    acts = cpd.nodes();
                    flagCPD = true;
                }
            }
        }
        if (gnames.size() > 0) {
            String[] gname = (String[]) gnames.toArray(new String[gnames.size()]);
            String[] gcolor = (String[]) gcolors.toArray(new String[gcolors.size()]);
            // "map" is the organism-neutral default used when no organism applies.
            String org = "map";
            if (flg) {
                String orgg = "single";
                if (status.indexOf("multiple") != -1) {
                    orgg = "multiple";
                }
                org = getOrganism(orgg);
                if (org == null || org.length() == 0)
                    org = "map";
                // A prefix must have 3 or 4 characters; anything else is reported and replaced by
                // "map" so the map can still be drawn.
                if (org == null || org.length() > 4 || org.length() < 3) {
                	JOptionPane.showMessageDialog(this,"Organism PREFIX is not KEGG format."
                    ,"Error",JOptionPane.WARNING_MESSAGE);
                	org = "map";
                }
                // "mix" means the data holds several organisms; no single map fits, so the method
                // stops.
                if (org.equals("mix")) {
                    JOptionPane.showMessageDialog(this, "Organism PREFIX is mixed.", "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // Strips the prefix before the colon, so "eco:b0001" becomes "b0001"; split keeps
                // only the second part, so "a:b:c" gives "b".
                for (int i = 0; i < gname.length; i++) {
                    if (gname[i].indexOf(':') > -1) {
                        String s[] = gname[i].split(":");
                        gname[i] = s[1];
                    }
                }
            }
            // When no gene organism applies, the compound data's organism is used if the compound
            // graph has one.
            if (org.equals("map") && getOrganism_CPD() != null)
                org = getOrganism_CPD();
            // The server returns a URL for the colored map, which opens in the browser; a null URL
            // gives a message naming the organism used.
            URL url = ServerTalker.color_Pathway_By_Genes(org, gname, gcolor);
            if (url != null) {
                BrowserOpener.showURL(url);
            } else {
                setMessage(ResourceUtil.getResource("NORETURN_color_Pathway_By_Genes_MSG") + "\n(organism:" + org + ")");
            }
        } else
            setMessage("No data.");
    }

    /**
     * Lists the kinds whose data is present, in the order single, multiple, cpd; for example, gene
     * and compound files with no clusters give ["single", "cpd"].
     */
    private ArrayList getCheckedDataTypeList() {
        String gene = getArrayDataFileName();
        boolean isGeneDataFile = true;
        boolean isMultiDataFile = true;
        if (gene.length() == 0) {
            isGeneDataFile = false;
        }

        System.err.println(clusteringPanel.getNumberOfClusters());

        if (clusteringPanel.getNumberOfClusters() == 0) {
            isMultiDataFile = false;
        }
        String cpd = getCPDDataFileName();
        boolean isCpdDataFile = true;
        if (cpd.length() == 0) {
            isCpdDataFile = false;
        }
        ArrayList list = new ArrayList();
        if (isGeneDataFile == true) {
            list.add("single");
        }

        if (isMultiDataFile == true) {
            list.add("multiple");
        }
        if (isCpdDataFile == true) {
            list.add("cpd");
        }
        return list;

    }

    /**
     * Like findPathway, but only gene nodes are used, names come from getName, colors are RGB
     * strings, and only the first three pattern characters count.
     */
    protected void paintGenomeMap() {
        String status = (tab_SM.getSelectedIndex() == 0) ? "single" : "multiple";
        ArrayList gnames = new ArrayList();
        ArrayList gcolors = new ArrayList();
        if (status.equals("multiple") && multiple_genes != null) {
            gnames.addAll(multiple_genes);
            for (int count = 0; count < multiple_colors.size(); count++) {
                gcolors.add(ColorConvert.getRGBStringByColor((Color) multiple_colors.get(count)));
            }
        } else {
            ColorSelectFrame csf = ColorSelectFrame.createF("GenomeMap", this);
            String pt = csf.getPattern();
            csf.quit();
            // Only a null pattern cancels here; an empty string would still reach the loop below.
            if (pt == null) {
                return;
            }
            Exp_Graph single = Exp_DBMgr.getSingleGraph();
            Iterator nodes = single.nodes();
            while (nodes.hasNext()) {
                Exp_Node act = (Exp_Node) nodes.next();
                if (pt.charAt(0) == '1') {
                    if (act.getStatus(getColorPattern()) == 1) {
                        gnames.add(act.getName());
                        if (getColorPattern() == Exp_Node.LINER) {
                            gcolors.add(ColorConvert.getRGBStringByColor(act.colorLiner));
                        } else if (getColorPattern() == Exp_Node.CC) {
                            gcolors.add(ColorConvert.getRGBStringByColor(act.colorCC));
                        }
                        continue;
                    }
                }
                if (pt.charAt(1) == '1') {
                    if (act.getStatus(getColorPattern()) == 0) {
                        gnames.add(act.getName());
                        if (getColorPattern() == Exp_Node.LINER) {
                            gcolors.add(ColorConvert.getRGBStringByColor(act.colorLiner));
                        } else if (getColorPattern() == Exp_Node.CC) {
                            gcolors.add(ColorConvert.getRGBStringByColor(act.colorCC));
                        }
                        continue;
                    }
                }
                if (pt.charAt(2) == '1') {
                    if (act.getStatus(getColorPattern()) == -1) {
                        gnames.add(act.getName());
                        if (getColorPattern() == Exp_Node.LINER) {
                            gcolors.add(ColorConvert.getRGBStringByColor(act.colorLiner));
                        } else if (getColorPattern() == Exp_Node.CC) {
                            gcolors.add(ColorConvert.getRGBStringByColor(act.colorCC));
                        }
                    }
                }
            }
        }
        if (gnames.size() > 0) {
            String[] gname = (String[]) gnames.toArray(new String[gnames.size()]);
            String[] gcolor = (String[]) gcolors.toArray(new String[gcolors.size()]);
            // Unlike findPathway, an organism that is not 3 or 4 characters stops the method
            // instead of falling back to "map".
            String org = getOrganism(status);
            if (org == null || org.length() > 4 || org.length() < 3) {
            	JOptionPane.showMessageDialog(this,"Organism PREFIX is not KEGG format."
            	,"Error:",JOptionPane.WARNING_MESSAGE);
            	return;
            }
            URL url = ServerTalker.get_GenomeMap(org, gname, gcolor);
            if (url != null) {
                BrowserOpener.showURL(url);
            } else {
                setMessage(ResourceUtil.getResource("NORETURN_get_GenomeMap_MSG"));
            }
        } else
            setMessage("No data.");
    }

    /**
     * Same selection as paintGenomeMap with hex colors; in addition, each selected gene's ratio is
     * collected in r at the same index.
     */
    protected void paintKEGGDAS() {
        String status = (tab_SM.getSelectedIndex() == 0) ? "single" : "multiple";
        ArrayList gnames = new ArrayList();
        ArrayList gcolors = new ArrayList();
        ArrayList r = new ArrayList();
        // The clustering branch fills no ratios, so r stays empty and the request is sent without
        // ratio values.
        if (status.equals("multiple") && multiple_genes != null) {
            gnames.addAll(multiple_genes);
            for (int count = 0; count < multiple_colors.size(); count++) {
                gcolors.add(ColorConvert.getHexStringbyColor((Color) multiple_colors.get(count)));
            }
        } else {
            ColorSelectFrame csf = ColorSelectFrame.createF("GenomeMap", this);
            String pt = csf.getPattern();
            csf.quit();
            if (pt == null) {
                return;
            }
            Exp_Graph single = Exp_DBMgr.getSingleGraph();
            Iterator nodes = single.nodes();
            while (nodes.hasNext()) {
                Exp_Node act = (Exp_Node) nodes.next();
                if (pt.charAt(0) == '1') {
                    if (act.getStatus(getColorPattern()) == 1) {
                        gnames.add(act.getName());
                        if (getColorPattern() == Exp_Node.LINER) {
                            gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                        } else if (getColorPattern() == Exp_Node.CC) {
                            gcolors.add(ColorConvert.getHexStringbyColor(act.colorCC));
                        }
                        r.add(new Float(act.getRatio()));
                        continue;
                    }
                }
                if (pt.charAt(1) == '1') {
                    if (act.getStatus(getColorPattern()) == 0) {
                        gnames.add(act.getName());
                        if (getColorPattern() == Exp_Node.LINER) {
                            gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                        } else if (getColorPattern() == Exp_Node.CC) {
                            gcolors.add(ColorConvert.getHexStringbyColor(act.colorCC));
                        }
                        r.add(new Float(act.getRatio()));
                        continue;
                    }
                }
                if (pt.charAt(2) == '1') {
                    if (act.getStatus(getColorPattern()) == -1) {
                        gnames.add(act.getName());
                        if (getColorPattern() == Exp_Node.LINER) {
                            gcolors.add(ColorConvert.getHexStringbyColor(act.colorLiner));
                        } else if (getColorPattern() == Exp_Node.CC) {
                            gcolors.add(ColorConvert.getHexStringbyColor(act.colorCC));
                        }
                        r.add(new Float(act.getRatio()));
                    }
                }
            }
        }
        if (gnames.size() > 0) {
            String[] gname = (String[]) gnames.toArray(new String[gnames.size()]);
            String[] gcolor = (String[]) gcolors.toArray(new String[gcolors.size()]);
            String org = getOrganism(status);
            if (org == null || org.length() > 4 || org.length() < 3) {
            	JOptionPane.showMessageDialog(this,"Organism PREFIX is not KEGG format."
            	,"Error:",JOptionPane.WARNING_MESSAGE);
            	return;
            }
            if (org.equals("mix")) {
                JOptionPane.showMessageDialog(this, "Organism PREFIX is mixed.", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            if (r.size() == 0) {
                KEGGDASTalker.getMap_keggdas(org, gname, gcolor);
            } else {
                // Ratios are unboxed into a float array in the same order as the names.
                float[] rs = new float[r.size()];
                for (int i = 0; i < r.size(); i++)
                    rs[i] = ((Float) r.get(i)).floatValue();
                KEGGDASTalker.getMap_keggdas(org, gname, gcolor, rs);
            }
        } else
            setMessage("No data.");
    }

    /**
     * The BRITE file name is the organism code followed by "00001.keg", for example "eco00001.keg"
     * for organism "eco".
     */
    protected void paintBRITE() {
        String status = (tab_SM.getSelectedIndex() == 0) ? "single" : "multiple";
        String org = getOrganism(status);
        String filename = org + "00001.keg";
        StringBuffer sb = new StringBuffer();
        if (status.equals("multiple") && multiple_genes != null) {
            // Each clustering gene becomes one line of text holding the gene name twice, then its
            // hex color.
            for (int count = 0; count < multiple_colors.size(); count++) {
                String g_name = multiple_genes.get(count).toString();
                if (sb == null) {
                    sb = new StringBuffer(g_name);
                } else {
                    sb.append(g_name);
                }
                sb.append(" ").append(g_name).append(" ");
                sb.append(ColorConvert.getHexStringbyColor((Color) multiple_colors.get(count))).append("\n");
            }
        } else {
            // Each node matching a selected status adds one line built by htextDataSet.
            String pt = ColorSelectFrame.createF("BRITE", this).getPattern();
            if (pt == null) {
                return;
            }
            Exp_Graph single = Exp_DBMgr.getSingleGraph();
            Iterator nodes = single.nodes();
            while (nodes.hasNext()) {
                Exp_Node act = (Exp_Node) nodes.next();
                if (pt.charAt(0) == '1') {
                    if (act.getStatus(getColorPattern()) == 1) {
                        sb.append(htextDataSet(act, act.getName()));
                    }
                }
                if (pt.charAt(1) == '1') {
                    if (act.getStatus(getColorPattern()) == 0) {
                        sb.append(htextDataSet(act, act.getName()));
                    }
                }
                if (pt.charAt(2) == '1') {
                    if (act.getStatus(getColorPattern()) == -1) {
                        sb.append(htextDataSet(act, act.getName()));
                    }
                }
            }
        }
        if (sb != null) {
            String ds = sb.toString();
            // The organism is checked only after the text is built; an invalid or mixed organism
            // ends the method with a warning.
            if (org == null || org.length() > 4 || org.length() < 3) {
            	JOptionPane.showMessageDialog(this,"Organism PREFIX is not KEGG format."
            	,"Error:",JOptionPane.WARNING_MESSAGE);
            	return;
            }
            if (org.equals("mix")) {
                JOptionPane.showMessageDialog(this, "Organism PREFIX is mixed.", "Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The server turns the text into a BRITE page; a null URL shows a message instead of
            // opening the browser.
            URL url = GenomeNetTalker.showHtext(filename, org, ds);
            if (url == null) {
                setMessage(ResourceUtil.getResource("NORETURN_showHtext_MSG"));
                return;
            }
            BrowserOpener.showURL(url);
        } else
            setMessage("No data.");
    }

    /**
     * Builds one line for the BRITE text: name, space, name, space, the hex color for the current
     * color pattern, newline.
     */
    private StringBuffer htextDataSet(Exp_Node act, String name) {
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append(" ");
        sb.append(name);
        sb.append(" ");
        Color color = null;
        if (getColorPattern() == Exp_Node.LINER) {
            color = act.colorLiner;
        } else if (getColorPattern() == Exp_Node.CC) {
            color = act.colorCC;
        }
        sb.append(ColorConvert.getHexStringbyColor(color));
        sb.append("\n");
        return sb;

    }

    protected void IDConversion() {

        // The conversion table maps display names, offered in the input dialog, to database names,
        // which are passed to the reload.
        PreferencesPanel_Conv.setList();
        Hashtable ht = PreferencesPanel_Conv.getHt();
        List orgenelist = Collections.list(ht.keys());
        String[] items = new String[orgenelist.size()];
        for (int i = 0; i < orgenelist.size(); i++) {
            items[i] = (String) orgenelist.get(i);
        }

        Object ret = JOptionPane.showInputDialog(this, "Select conversion database name", "Select database",
                JOptionPane.INFORMATION_MESSAGE, null, items, items[0]);
        if (ret != null) {
            String db = (String) ht.get(ret);
            // The new DataSet copies only the name, path and key of the current one, then reloads
            // through the chosen database with the current intensity threshold.
            DataSet ds = (DataSet) htDataSet.get(nowFilename);
            DataSet ds2 = new DataSet();
            ds2.setFilename(ds.getFilename());
            ds2.setFilepath(ds.getFilepath());
            ds2.setDatakey(ds.getDataKey());
            try {
                ds2.reloadData4bconv(db, getIntensityTH());
                // The current data is replaced only when the reload produced nodes; then the old
                // data is cleared, the new set registered, and a normal background load started.
                if (ds2.getNodes().size() > 0) {
                    clearData("single");
                    clearData("multiple");
                    addDataSet(nowFilename, ds2);
                    readData_startNew(ds2);
                }
            } catch (Exception e) {
                // getErrMsg returns a pair of strings: element 1 is shown as the message and
                // element 0 as the title.
                System.out.println("GenomeNetTalker getBconv:");
                String[] str = GenomeNetTalker.getErrMsg(e);
                showErrDialog(str[1], str[0]);
                e.printStackTrace();
            }
        }

    }

    private void clearCpdPanel() {
        // Clearing the name is enough for checkState to turn the compound controls off.
        setCpdDataFileName("");
        checkState();
    }

    private void clearSinglePanel() {
        // Resets the file name, the organism label and the color tab to the liner pattern, then
        // recomputes the enabled state.
        setArrayDataFileName("");
        setOrganismName("");
        tab_LC.setSelectedIndex(colorPattern2TabIndex(Exp_Node.LINER));
        checkState();
    }

    public void readData_startNew(DataSet ds) {
        // Name and kind are kept in fields because readData_end runs later, from a timer tick.
        _thread_filename = ds.getFilename();
        _thread_key = ds.getDataKey();

        if (dialog == null) {
            dialog = new JFrame("KegArray");
            dialog.setSize(new Dimension(200, 100));
            loadingLabel = new JLabel("Loading data ...", JLabel.CENTER);
            JPanel jp = new JPanel();
            jp.setBorder(new EmptyBorder(15, 5, 15, 5));
            jp.setLayout(new BorderLayout());
            progressBar = new JProgressBar(0, 100);
            progressBar.setSize(new Dimension(150, 2));
            progressBar.setStringPainted(true);
            jp.add(loadingLabel, BorderLayout.NORTH);
            jp.add(progressBar, BorderLayout.SOUTH);
            dialog.getContentPane().add(jp);
        }
        setProgressBarValue(0);

        // Centers the dialog on the frame and clamps only x at 0. Example: frame x 10 and width
        // 100 with dialog width 200 gives 10 + 50 - 100 = -40, so x becomes 0.
        Point loc = getLocation();
        Dimension sc_size = getSize();
        Dimension dl_size = dialog.getSize();
        int dialogX = loc.x + sc_size.width / 2 - dl_size.width / 2;
        if (dialogX < 0)
            dialogX = 0;
        dialog.setLocation(dialogX, loc.y + sc_size.height / 2 - dl_size.height / 2);
        // The timer is created once and started for every load; a new job and thread are made for
        // each load.
        if (timer == null)
            timer = new Timer(100, this);
        timer.start();

        job = new Exp_DBMgr(ds);
        thread = new Thread(job);
        thread.start();
    }

    /**
	 * The processing after end of reading data.<br>
	 * Builds the views for the data that has just been read.
	 * 
	 * @see. <code>Exp_Graph</code>
	 * @see. <code>Expression_MenuBar</code>
	 */
    public void readData_end() {
        // Runs on the event thread from the timer branch after the loader thread has ended.
        String filename = _thread_filename;
        String key = _thread_key;

        if (key == "single") {
            readGeneData(filename, key);
            // The organism read from the data wins. If the data has none, a non-empty organism
            // already shown in the frame is written into the gene graph.
            String org = Exp_DBMgr.getOrganism(key);
            if (org != null) {
                setOrganism(org);
            } else {
                String coi = getOrganismName();
                if (coi.length() > 0)
                    Exp_DBMgr.getSingleGraph().setOrganism(coi);
            }
        } else if (key == "cpd") {
            readCpdData(filename, key);
        }
        Expression_MenuBar.updateMenuBarStat();
    }

    private void readCpdData(String filename, String key) {
        // The compound list is registered as a data reader and a view before fireCreateViewNode is
        // called for the key.
        rl_cpd = new RegulatedList(this, Exp_Node.LINER, key);
        Exp_DBMgr.addDataReader(rl_cpd);
        fCon.addView(rl_cpd);

        Exp_DBMgr.fireCreateViewNode(key);
        setCpdResourceName(filename);
    }

    private void readGeneData(String filename, String key) {
        Exp_Graph gene = Exp_DBMgr.getSingleGraph();

        // Each gene load replaces the analysis frame; the old one is disposed first.
        if (analysisf instanceof AnalysisFrame) {
            analysisf.dispose();
        }
        analysisf = new AnalysisFrame(this);
        Exp_DBMgr.addDataReader(analysisf.arrayimage);
        fCon.addView(analysisf.arrayimage);
        // Ratio-type data (GENERATIO_DATA) disables the CC tab (index 1) and skips the scatter
        // plot, the MA plot and the CC list.
        if (Exp_DBMgr.getDataType(key) == Exp_DBMgr.GENERATIO_DATA) {
            tab_LC.setEnabledAt(1, false);
        }
        rl_l = new RegulatedList(this, Exp_Node.LINER, key);
        Exp_DBMgr.addDataReader(rl_l);
        fCon.addView(rl_l);
        if (gene.getDataType() != Exp_DBMgr.GENERATIO_DATA) {
            Exp_DBMgr.addDataReader(analysisf.scatterplot);
            fCon.addView(analysisf.scatterplot);
            Exp_DBMgr.addDataReader(analysisf.maplot);
            fCon.addView(analysisf.maplot);

            rl_c = new RegulatedList(this, Exp_Node.CC, key);
            Exp_DBMgr.addDataReader(rl_c);
            fCon.addView(rl_c);
        }
        Exp_DBMgr.fireCreateViewNode(key);
        setGeneResouceName(filename);
    }

    /**
	 * set color of node according to status.
	 * 
	 * @see. <code>Exp_DBMgr</code>
	 */
    public void updateNodeColor() {
        // Exp_DBMgr recomputes node colors for the loaded data.
        Exp_DBMgr.setNodeColor();
    }

    /**
	 * return organism.
	 * 
	 * @param status
	 *            - status
	 */
    public String getOrganism(String status) {
        // "single" gives the gene graph's organism when a gene graph exists, "multiple" gives
        // multiple_org, and anything else gives null.
        if (status.equals("single") && Exp_DBMgr.hasGeneGraph()) {
            return Exp_DBMgr.getSingleGraph().getOrganism();
        } else if (status.equals("multiple") && multiple_org != null) {
            return multiple_org;
        }
        return null;
    }

    public String getOrganism_CPD() {
        // Null when no compound graph is loaded.
        Exp_Graph cpd = Exp_DBMgr.getCPDGraph();
        if (cpd == null)
            return null;
        return cpd.getOrganism_cpd();
    }

    /**
	 * remove selected data.
	 * 
	 * @param kind
	 */
    public void clearData(String kind) {
        // The sub tab selected on entry is restored after clearing. A null kind returns at once;
        // an unknown kind skips panel clearing but still runs the shared reset below.
        int tmp_sub = tab_SM.getSelectedIndex();
        if (kind == null) {
            return;
        } else if (kind.equals("single")) {
            clearSinglePanel();
            // Only the current DataSet is removed from the table; nowFilename itself keeps its
            // value.
            if (nowFilename != null) {
                htDataSet.remove(nowFilename);
            }
        } else if (kind.equals("multiple")) {
            clearMultiPanel();
        } else if (kind.equals("cpd")) {
            clearCpdPanel();
        }
        tab_SM.setSelectedIndex(tmp_sub);
        // The CC tab is enabled again, since a later load decides anew whether it applies.
        tab_LC.setEnabledAt(1, true);
        idCnvFlag = false;
        Exp_DBMgr.isSkip = false;

        // Views are cleared before the data manager drops the data of the same kind, and the
        // enabled state is computed last.
        fCon.clearView(kind);
        Exp_DBMgr.clearData(kind);
        fCon.hideFinderView();
        checkState();
        toolsButtonControll();
    }

    /**
     * Clears the clustering panel.
     */
    private void clearMultiPanel() {
        // Removes all clusters, so checkState then reports no multiple data.
        clusteringPanel.clearAll();
    }

    public void setMultipleGraph(String org, ArrayList genes, ArrayList colors) {
        // The two lists are stored as given and must match by index, since the tools read colors
        // at each gene's position.
        multiple_genes = genes;
        multiple_colors = colors;
        multiple_org = org;
    }

    public PreferencesDialog getPreferencesBox() {
        return kegArray.getPreferencesBox();
    }

    public String getResourceServerName() {
        // A null name falls back to the GenomeNet default.
        if (resourceServerName == null)
            return "GenomeNet KEGG";
        return resourceServerName;
    }

    public String getResourceServer() {
        if (resourceServer == null)
            return "http://www.genome.jp/";
        return resourceServer;
    }

    public void setResourceServer(String name, String server) {
        resourceServerName = name;
        PropertiesManager.setProperties("ResourceServerName", resourceServerName);
        resourceServer = server;
        PropertiesManager.setProperties("ResourceServer", resourceServer);
        // The default name selects the KEGG service talker. Any other name also saves the server
        // as "SavedResourceServer" and points the CGI talker at it.
        if (!"GenomeNet KEGG".equals(resourceServerName)) {
            setSavedResourceServer(resourceServer);
            ServerTalker.setiKegCGITalker(resourceServer);
        } else {
            ServerTalker.setKEGGServiceTalker();
        }
    }

    public void setSavedResourceServer(String server) {
        PropertiesManager.setProperties("SavedResourceServer", server);
    }

    public void openGURL(String urlString) {
        if (urlString != null && !urlString.startsWith("kegarray://")) {
            return;
        }
    }

    public void showOutOfMemoryFrm() {
        // Places the out-of-memory frame 100 pixels right of and 300 pixels below the main frame's
        // corner, with x clamped at 0.
        int dialogX = super.getLocation().x + 100;
        if (dialogX < 0)
            dialogX = 0;
        frmOutOfMemory.setLocation(dialogX, super.getLocation().y + 300);
        frmOutOfMemory.show();
    }

    public void idCnvFlagON() {
        // Turns the progress label to the conversion text while the loader step is in the 50 to 74
        // range.
        idCnvFlag = true;
    }

    public void addDataSet(String fname, DataSet ds) {
        // Stores the set under its name and makes it the current one; an existing entry with the
        // same name is replaced.
        htDataSet.put(fname, ds);
        nowFilename = fname;
    }

    public void showErrDialog(String msg, String ttl) {
        // A confirm dialog with a single default option and the error icon is used as an error
        // box; its result is not used.
        JOptionPane.showConfirmDialog(this, msg, ttl, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    class readDataThread {
    }
}
