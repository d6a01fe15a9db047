/*
 * Holds the spots of one two-channel expression experiment as Exp_Node objects and classifies each
 * one as up-, down- or non-regulated, giving it a display color. There are two methods.
 * setNodeColor_Liner compares each node's Sample/Control ratio with a fixed cut. setNodeColor_CC
 * first subtracts a moving-window mean of M along A (normalize), then flags nodes outside a band
 * of plus or minus Cxg times sigma built over the same windows (setConfidencialCurve). The A range
 * those windows span is written into this graph by each node's setExpressionData and reset by
 * clear, so expression data must be set on the nodes before either CC step runs. The graph also
 * keeps the organism from which nodes build their KEGG IDs, plus helpers for selection, grid
 * layout and removal.
 */
package keg.array.datamodel;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import keg.array.PreferencesPanel_Color;
import keg.array.datamodel.util.ArrayLine;
import keg.array.datamodel.util.StandardNormalDistribution;

/**
 * Exp_Graph
 */
public class Exp_Graph {
    protected boolean bconv = false;
    private Vector nodes = new Vector();

    private Vector edges = new Vector();
    /**
     * Extremes of Sample (the Red fields) and Control (the Green fields), widened by addNode on
     * every insertion.
     */
    private double maxRed = Double.MIN_VALUE;
    private double maxGreen = Double.MIN_VALUE;
    private double minRed = Double.MAX_VALUE;
    private double minGreen = Double.MAX_VALUE;
    /**
     * Largest ratio among up-regulated nodes and smallest among down-regulated ones; recomputed by
     * each setNodeColor_Liner call and used as the far ends of its color gradients.
     */
    private double maxRatio = Double.MIN_VALUE;
    private double minRatio = Double.MAX_VALUE;

    /**
     * Extremes of the normalized M over all nodes, recomputed by setConfidencialCurve and used as
     * the far ends of the CC color gradients.
     */
    private double maxM = Double.MIN_VALUE;
    private double minM = Double.MAX_VALUE;

    // Confidencial Curve
    private ArrayLine baseline = new ArrayLine();
    /**
     * The upper and lower lines hold the plus and minus Cxg times sigma points per window center,
     * rebuilt by setConfidencialCurve; baseline holds the per-window mean of Morig from normalize.
     */
    private ArrayLine upperline = new ArrayLine();
    private ArrayLine lowerline = new ArrayLine();

    /**
     * Range of A over the nodes, widened by Exp_Node.setExpressionData through the setters below
     * and reset by clear; both window layouts start at MIN_A.
     */
    private double MAX_A = Double.MIN_VALUE;
    private double MIN_A = Double.MAX_VALUE;

    private String db;
    private String organism;
    private String organism_cpd;

    /**
     * Set only while setOrganism walks the nodes, which makes each node's getKEGGID rebuild its
     * cached ID.
     */
    private boolean isNeededToUpdateForTheDatabaseName = false;
    /**
     * True if you use multiple organisms
     */
    private boolean isMixOrg = false;
    private boolean repaintLockFlag = false;

    private int dataType = 0;

    public Iterator nodes() {
        return nodes.iterator();
    }

    /**
	 * A node is added
	 * 
	 * @param n
	 *            Node
	 */
    public void addNode(Exp_Node n, double _dummy) {

        // Sample feeds the red extremes and Control the green ones; the node is appended, so every
        // loop here sees nodes in insertion order.
        maxRed = Math.max(maxRed, n.Sample);
        maxGreen = Math.max(maxGreen, n.Control);

        minRed = Math.min(minRed, n.Sample);
        minGreen = Math.min(minGreen, n.Control);
        nodes.addElement(n);
    }

    public void clear() {
        nodes.removeAllElements();
        edges.removeAllElements();

        // Only the A range is reset; the Sample/Control extremes keep their old values until
        // addNode widens them again.
        this.MAX_A = Double.MIN_VALUE;
        this.MIN_A = Double.MAX_VALUE;
    }

    /**
     * Picks one of paletteNo+1 steps between c1 and c2, where p counts steps away from c1. value
     * == max gives p = 0 (pure c1) and value == min gives p = paletteNo (pure c2). Example: min 2,
     * max 6 and paletteNo 4 give w = 1, and value 5 gives p = 4 − 3 = 1, a quarter of the way from
     * c1 to c2. Callers for the down side pass min greater than max, which makes w negative and
     * still maps value == max to c1.
     */
    private Color setGradientNodeColor(Color c1, Color c2, double min,
            double max, double value, int paletteNo) {

        double w = (max - min) / paletteNo;
        int p = 0;
        // When max equals min, every value lands one step short of c2.
        if (w == 0) {
            p = paletteNo - 1;
        } else {
            // The cast truncates toward zero; a value beyond max or below min gives a p outside
            // 0..paletteNo, which the next step clamps.
            p = (int) ((paletteNo - (value - min) / w));
        }

        if (p < 0) {
            p = 0;
        } else if (p > paletteNo) {
            p = paletteNo;
        }

        int R, G, B;

        // Each channel moves linearly by p/paletteNo of the c1 − c2 difference, so with p clamped
        // the result stays between the two channel values and within Color's 0–255 range.
        R = c1.getRed() - (int) (((double) (c1.getRed() - c2.getRed()) / paletteNo) * p);
        G = c1.getGreen() - (int) (((double) (c1.getGreen() - c2.getGreen()) / paletteNo) * p);
        B = c1.getBlue() - (int) (((double) (c1.getBlue() - c2.getBlue()) / paletteNo) * p);

        return new Color(R, G, B);
    }

    /**
     * With cut_ratio 2, a ratio of 2 or more is up, a ratio of 0.5 or less is down, and anything
     * between is non-regulated. partnum 1 gives flat colors; larger values grade each side from
     * g_nn at the cut to the up or down color at the far extreme.
     */
    public void setNodeColor_Liner(double cut_ratio, double cut_intensity) {
        int partnum = PreferencesPanel_Color.partnum;
        int UP_REGULATED = 1;
        int DOWN_REGULATED = -1;
        int NON_REGULATED = 0;
        int OUT_OF_RANGE = 2;

        // Reset on every call so the extremes reflect only the current cuts and data.
        maxRatio = Double.MIN_VALUE;
        minRatio = Double.MAX_VALUE;
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node node = (Exp_Node) it.next();
            // This first pass skips low-intensity nodes for every data type, so they never stretch
            // the gradient range.
            if (node.Sample < cut_intensity || node.Control < cut_intensity) {
                continue;
            }

            if (node.ratio >= cut_ratio) {
                maxRatio = Math.max(maxRatio, node.getRatio());
            } else if (node.ratio <= 1 / cut_ratio) {
                minRatio = Math.min(minRatio, node.getRatio());

            }
        }

        // The second pass assigns status and color, using the extremes found by the first pass.
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node node = (Exp_Node) it.next();
            /*
			 * In case of expression data, the cutting is done whether an
			 * threshold is enough above backgraound.
			 */
            if ((Exp_DBMgr.getDataType("single") == Exp_DBMgr.EXPRESSION_DATA)
                    && (node.Sample < cut_intensity || node.Control < cut_intensity)) {
                // Only expression data is cut by intensity; for other data types a low-intensity
                // node is still classified by its ratio.
                node.setRegulatedStatus(OUT_OF_RANGE, Exp_Node.LINER);
                node.colorLiner = Color.black;
            } else if (node.ratio >= cut_ratio) {
                node.setRegulatedStatus(UP_REGULATED, Exp_Node.LINER);
                if (partnum == 1) {
                    node.colorLiner = PreferencesPanel_Color.g_up;
                } else {
                    node.colorLiner = setGradientNodeColor(
                            PreferencesPanel_Color.g_up,
                            PreferencesPanel_Color.g_nn, cut_ratio, maxRatio,
                            node.ratio, partnum);
                }
            } else if (node.ratio <= 1 / cut_ratio) {
                node.setRegulatedStatus(DOWN_REGULATED, Exp_Node.LINER);
                if (partnum == 1) {
                    node.colorLiner = PreferencesPanel_Color.g_dn;
                } else {
                    node.colorLiner = setGradientNodeColor(
                            PreferencesPanel_Color.g_dn,
                            PreferencesPanel_Color.g_nn, 1 / cut_ratio,
                            minRatio, node.ratio, partnum);
                }
            } else {
                node.setRegulatedStatus(NON_REGULATED, Exp_Node.LINER);
                node.colorLiner = PreferencesPanel_Color.g_nn;
            }
        }
    }

    /**
	 * @param windowL
	 *            Window Length of Confidencial Curve
	 * @param windowS
	 *            Window Size of Confidencial Curve
	 * @param p
	 *            Percentile of Confidencial Curve
	 */
    public void setNodeColor_CC(double windowL, int windowS, double p) {
        int partnum = PreferencesPanel_Color.partnum;
        int UP_REGULATED = 1;
        int DOWN_REGULATED = -1;
        int NON_REGULATED = 0;
        // normalize must run first because it sets each node's M, which the curve and the
        // comparisons below read. If it returns early after its warning, M keeps its previous
        // values and the curve is still built.
        normalize(windowL, windowS);
        setConfidencialCurve(windowL, windowS, StandardNormalDistribution.pxg(p));
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node node = (Exp_Node) it.next();

            // The band value is looked up at each node's own A. A node exactly on a band line
            // counts as non-regulated because both tests are strict.
            if (node.M < lowerline.getValue(node.A)) {
                node.setRegulatedStatus(DOWN_REGULATED, Exp_Node.CC);
                if (partnum == 1) {
                    node.colorCC = PreferencesPanel_Color.g_dn;
                } else {
                    // The gradient runs from g_nn at the band edge to g_dn at the smallest M.
                    node.colorCC = setGradientNodeColor(
                            PreferencesPanel_Color.g_dn,
                            PreferencesPanel_Color.g_nn, lowerline.getValue(node.A),
                            minM, node.M, partnum);
                }

            } else if (node.M > upperline.getValue(node.A)) {
                node.setRegulatedStatus(UP_REGULATED, Exp_Node.CC);
                if (partnum == 1) {
                    node.colorCC = PreferencesPanel_Color.g_up;
                } else {
                    node.colorCC = setGradientNodeColor(
                            PreferencesPanel_Color.g_up,
                            PreferencesPanel_Color.g_nn, upperline.getValue(node.A),
                            maxM, node.M, partnum);
                }
            } else {
                node.setRegulatedStatus(NON_REGULATED, Exp_Node.CC);
                node.colorCC = PreferencesPanel_Color.g_nn;

            }
        }
    }

    /**
     * With a cut of 0, the intensity test excludes only negative Sample or Control values, which
     * setExpressionData never produces because it floors both at 1.
     */
    public void setNodeColor_Ratio(double cut_ratio) {
        setNodeColor_Liner(cut_ratio, 0);
    }

    public void clearSelected() {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            ((Exp_Node) it.next()).selected = false;
        }
    }

    /**
     * Matches by substring on each node's KEGG ID, clears every other selection and returns the
     * match count; an empty id matches every node because indexOf("") is 0.
     */
    public int selectNode(String id) {
        int counter = 0;
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node n = (Exp_Node) it.next();
            n.selected = false;

            if (n.getKEGGID().indexOf(id) > -1) {
                n.selected = true;
                counter++;
            }
        }
        return counter;
    }

    /**
     * Exact-match variant; several nodes with the same KEGG ID all stay selected, and no count is
     * returned.
     */
    public void selectNodeComp(String id) {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node n = (Exp_Node) it.next();
            n.selected = false;

            if (n.getKEGGID().equals(id)) {
                n.selected = true;
            }
        }
    }

    /**
     * Returns the first selected node in insertion order, or null.
     */
    public Exp_Node getSelectNode() {
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node n = (Exp_Node) it.next();
            if (n.selected) {
                return n;
            }
        }
        return null;
    }

    public void setLocationbyComputer() {
        // Lays nodes row by row on a square grid of side ceil(sqrt(n)). With 10 nodes the side is
        // 4, and the node at i = 5 gets x = 1, y = 1. With no nodes the loop never runs, so a side
        // of 0 is never divided by.
        int size = (int) Math.ceil(Math.sqrt(nodes.size())); // Array Size
        int i = 0;

        int x = 0;
        int y = 0;

        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node node = (Exp_Node) it.next();
            x = i / size;
            y = i - (x * size);
            node.setLocationOnArray(x, y);
            i++;
        }
    }

    /**
	 * Normalize M values by subtracting a moving-window mean baseline.
	 * 
	 * @param windowL
	 *            Window Length
	 * @param windowS
	 *            Window Size
	 */
    public void normalize(double windowL, int windowS) {

        baseline.clean();

        // subsetting
        double st = (MAX_A - MIN_A - windowL) / windowS;

        // st is the step between window starts, and window i covers [MIN_A + st·i, MIN_A + st·i +
        // windowL]. Example: A from 2 to 10 with windowL 2 and windowS 4 gives st 1.5, window
        // starts 2, 3.5, 5 and 6.5, and centers 3, 4.5, 6 and 7.5; A values above 8.5 fall in no
        // window. A step longer than windowL would leave gaps, so a modal warning is shown, the
        // already emptied baseline stays empty and M is left unchanged.
        if (st > windowL) {
            JOptionPane.showMessageDialog(new JFrame(),
                    "WindowLength is too short. Or WindowSize is too small.",
                    "Error:", JOptionPane.WARNING_MESSAGE);
            return;
        }

        double sum[] = new double[windowS]; // sum of Morig per window
        int num[] = new int[windowS]; // number of nodes per window
        double ct[] = new double[windowS]; // window center

        for (int i = 0; i < sum.length; i++) {
            sum[i] = 0;
            num[i] = 0;
            ct[i] = MIN_A + st * i + windowL / 2;
        }

        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node no = (Exp_Node) it.next();
            for (int i = 0; i < sum.length; i++) {
                double x = MIN_A + st * i;
                // Bounds are inclusive, and windows overlap when st < windowL, so one node can add
                // to several windows.
                if ((x <= no.A) && (no.A <= x + windowL)) {
                    sum[i] += no.Morig;
                    num[i]++;
                }
            }
        }

        // Only windows that caught at least one node yield a baseline point (center, mean Morig).
        for (int i = 0; i < sum.length; i++) {
            if (num[i] != 0) {
                double aMean = sum[i] / num[i];
                baseline.setPoint(ct[i], aMean);
            }
        }

        baseline.sort();

        // correct M by the baseline
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            // Every node, including one outside all windows, gets M = Morig minus the value
            // ArrayLine.getValue returns at its A.
            Exp_Node no = (Exp_Node) it.next();
            no.setM(baseline.getValue(no.A));
        }
    }

    /**
	 * Set Confidencial Curve.
	 * 
	 * @param windowL
	 *            Window Length
	 * @param windowS
	 *            Window Size
	 * @param Cxg
	 *            Constant Value of Normal Distribution
	 */
    public void setConfidencialCurve(double windowL, int windowS, double Cxg) {
        // Both band lines are emptied; the windows below use the same start step as normalize but
        // have no gap check.
        upperline.clean();
        lowerline.clean();
        minM = Double.MAX_VALUE;
        maxM = Double.MIN_VALUE;

        // subsetting
        double st = (MAX_A - MIN_A - windowL) / windowS;

        double devsum[] = new double[windowS];
        double sumarray[] = new double[windowS];
        double average[] = new double[windowS];
        int number[] = new int[windowS];
        double center[] = new double[windowS];

        for (int i = 0; i < windowS; i++) {
            devsum[i] = 0;
            sumarray[i] = 0;
            average[i] = 0;
            number[i] = 0;
            center[i] = MIN_A + st * i + windowL / 2;
        }

        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node no = (Exp_Node) it.next();

            for (int i = 0; i < windowS; i++) {
                double x = MIN_A + st * i;
                // Unlike normalize, the bounds here are strict, so a node exactly on a window edge
                // counts toward that window's baseline but not toward its mean or spread.
                if ((x < no.A) && (no.A < x + windowL)) {
                    average[i] += no.M;
                    number[i]++;
                }
            }
        }

        // Turns the running sums into means; empty windows keep 0.
        for (int i = 0; i < windowS; i++) {
            if (number[i] != 0) {
                average[i] = average[i] / number[i];
            }
        }

        // The second pass adds squared deviations from each window's mean over the same strict
        // windows.
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node no = (Exp_Node) it.next();
            for (int i = 0; i < windowS; i++) {
                double x = MIN_A + st * i;
                if ((x < no.A) && (no.A < x + windowL)) {

                    devsum[i] = devsum[i] + (no.M - average[i])
                            * (no.M - average[i]);

                }
            }

            /* Confidencial Curve Setting */
            this.minM = Math.min(this.minM, no.M);
            // minM and maxM are reset above, so they hold the extremes of this call only.
            this.maxM = Math.max(this.maxM, no.M);
        }

        for (int i = 0; i < windowS; i++) {
            // Sample variance divides by n - 1, so empty and one-node windows are skipped.
            if (number[i] > 1) {
                devsum[i] = devsum[i] / (number[i] - 1);
            }
        }

        for (int i = 0; i < windowS; i++) {
            // Empty and one-node windows get no curve point.
            if (number[i] > 1) {
                // Example: Cxg 2 and a window variance of 0.04 give sigma 0.2, so the points at
                // that center are +0.4 and −0.4; the band is centered on zero, not on the window
                // mean.
                double sigma = Math.sqrt(devsum[i]);
                upperline.setPoint(center[i], Cxg * sigma);
                lowerline.setPoint(center[i], -Cxg * sigma);
            }

        }

        upperline.sort();
        lowerline.sort();
    }

    public int nodeSize() {
        return nodes.size();
    }

    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int type) {
        this.dataType = type;
    }

    public void setDB(String db) {
        this.db = db;
    }

    public String getDB() {
        return this.db;
    }

    public double getMIN_A() {
        return this.MIN_A;
    }

    public void setMIN_A(double min_a) {
        this.MIN_A = min_a;
    }

    public void setMAX_A(double max_a) {
        this.MAX_A = max_a;
    }

    public double getMAX_A() {
        return this.MAX_A;
    }

    /**
     * Raises the update flag only when the organism differs or none was set, then asks every node
     * for its KEGG ID while the flag is up, so each cached ID is rebuilt with the new organism.
     * Afterwards the flag is cleared. With an unchanged organism the cached IDs are kept.
     */
    public void setOrganism(String genome) {
        if (this.organism == null || !this.organism.equals(genome)) {
            isNeededToUpdateForTheDatabaseName = true;
        }
        this.organism = genome;

        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node node = (Exp_Node) it.next();
            // Called for its side effect of refreshing the node's cached ID; the result is
            // discarded.
            node.getKEGGID();
        }
        isNeededToUpdateForTheDatabaseName = false;
    }

    public String getOrganism() {
        return this.organism;
    }

    public void setOrganism_cpd(String org) {
        organism_cpd = org;
    }

    public String getOrganism_cpd() {
        return organism_cpd;
    }

    public int getNodeSize() {
        return this.nodes.size();
    }

    /**
     * Returns Object, so callers cast to Exp_Node; an index outside 0..size−1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getNode(int index) {
        return this.nodes.elementAt(index);
    }

    public boolean isBconvNeeded() {
        return bconv;
    }

    public boolean isPaintLooked() {
        return repaintLockFlag;
    }

    public void setRepaintLockFlag(boolean lockFlag) {
        this.repaintLockFlag = lockFlag;
    }

    /**
	 * True while the nodes have to rebuild their KEGG IDs after the organism
	 * has changed.
	 */
    public boolean isNeededToUpdateForTheDatabaseName() {
        return this.isNeededToUpdateForTheDatabaseName;
    }

    /**
	 * Set another name instead of kegg id.
	 * 
	 * @param anotherName
	 *            Hashtable (key - outside db id, value - NAME)
	 * @param organisms
	 *            known organisms
	 * @return true if the previous organism was neither known nor "mix"
	 */
    public synchronized boolean setAnotherNodeName(Hashtable anotherName,
            Hashtable organisms) {
        // isInitiating lets only the first node found in anotherName set the organism; later
        // matches only rename their node.
        boolean isNeedToUseDefaultOrg = false;
        String orgsdb = null;
        boolean isInitiating = false;

        for (Iterator it = nodes.iterator(); it.hasNext();) {
            Exp_Node node = (Exp_Node) it.next();
            orgsdb = node.getOSDB();
            if (anotherName.containsKey(orgsdb)) {
                String keggORG = (String) anotherName.get(orgsdb);

                if (!getMixOrgState()) {
                    /**
                     * In case of ORG-ID.
                     */
                    if (!isInitiating) {
                        // The organism is the text before the first colon of the mapped name
                        // ("abc:x1" gives "abc"); a name without a colon is used whole.
                        String curORG = keggORG.split(":")[0];
                        if (!organisms.containsKey(this.getOrganism())
                                && !this.getOrganism().equals("mix")) {
                            isNeedToUseDefaultOrg = true;
                        }
                        this.setOrganism(curORG);
                        isInitiating = true;
                    }
                } else {
                    if (!isInitiating) {
                        this.setOrganism("mix");
                        isInitiating = true;
                    }
                }
                // In single-organism mode setName strips the organism prefix; with mixed organisms
                // the full name is kept unless it is a KO ID.
                node.setName(keggORG);
            } else {
                // A node with no mapping gets an empty name, so getKEGGID returns its cached ID
                // without rebuilding it.
                node.setName("");
            }
        }
        return isNeedToUseDefaultOrg;
    }

    public void setIsMixORG(boolean flag) {
        this.isMixOrg = flag;
    }

    public boolean getMixOrgState() {
        return this.isMixOrg;
    }

    public void skipNode(Hashtable hash) {
        // Keys are the IDs readFile gives the nodes, so a removal does not change what the others
        // name.
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            // Removal goes through the iterator, which Vector supports and which avoids a
            // ConcurrentModificationException during the walk.
            if (hash.containsKey(((Exp_Node) it.next()).getID()))
                it.remove();
        }
    }
}
