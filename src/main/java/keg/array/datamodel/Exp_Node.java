/*
 * Represents one array spot. setExpressionData turns raw signal and background into floored
 * intensities, their base-10 logs, the Sample/Control ratio, A and Morig, and widens the owning
 * graph's A range. Exp_Graph then writes M through setM, the regulation status per method through
 * setRegulatedStatus, and the per-method colors. The KEGG ID is built lazily from the node's name
 * and the graph's organism and mixed-organism state, and is rebuilt only when empty or while the
 * graph signals an organism change.
 */
package keg.array.datamodel;

import java.awt.Color;

public class Exp_Node {
    /**
	 * Liner Normalized Value
	 */
    public static int LINER = 0;
    /**
	 * Confidential Curve Normalized Value
	 */
    public static int CC = 1;
    /**
	 * Compound Value
	 */
    public static int CPD = 3;
    /**
     * Dividing a natural log by LN10 gives a base-10 log.
     */
    public static final double LN10 = Math.log(10.0);

    private static final String KO_DBNAME = "KO";

    public boolean selected;

    public Color colorLiner;
    public Color colorCC;
    public Color colorR;
    public int x;
    public int y;
    public double Sample;
    public double Control;
    public double logSmpl;
    public double logCtrl;
    public double ratio;
    /**
     * Cache for getKEGGID; empty means it has not been built yet.
     */
    private String keggid = "";
    /**
	 * Name
	 */
    private String orf = "";
    public String outsideDB = "";

    public double Ctrl_sig;
    public double Ctrl_bkg;
    public double Smpl_sig;
    public double Smpl_bkg;

    /**
     * Owning graph, fixed at construction; getKEGGID, setName and setExpressionData read or write
     * its state.
     */
    private Exp_Graph graph;
    /**
     * A is the sum of both log10 intensities, Morig their difference, and M is Morig minus the
     * graph's baseline.
     */
    public double A;
    public double Morig;
    public double M;

    public boolean isKOID = false;

    public final int UP_REGULATED = 1;
    public final int DOWN_REGULATED = -1;
    public final int NON_REGULATED = 0;
    public final int OUT_OF_RANGE = 2;
    /**
     * One status per method, selected by LINER, CC and CPD.
     */
    private int status_liner;
    private int status_cc;
    private int status_cpd;

    public String id = "";

    /**
     * Package-private, so only code in this package can create nodes.
     */
    Exp_Node(Exp_Graph graph) {
        this.graph = graph;
    }

    public void setName(String orf) {

        this.isKOID = isKOID(orf);

        // A KO name loses its prefix with mixed organisms too, as getKEGGID adds it back.
        if (!this.graph.getMixOrgState() || this.isKOID) {
            // The text up to the first colon is dropped ("abc:x1" becomes "x1"); a colon at index
            // 0 is kept because i must be positive.
            int i = orf.indexOf(":");
            if (i > 0) {
                this.orf = orf.substring(i + 1);
            } else {
                this.orf = orf;
            }
        } else {
            this.orf = orf;
        }
    }

    public String getName() {
        return orf;
    }

    private String getDB() {
        return this.graph.getOrganism();
    }

    public void setOutsideDB(String db) {
        this.outsideDB = db;
    }

    public String getOSDB() {
        return this.outsideDB;
    }

    public String getKEGGID() {
        // With organism "abc" and name "x1" the ID is "abc:x1", the KO name "K00001" gives
        // "KO:K00001", and mixed organisms use the name alone. An empty name skips the rebuild and
        // returns whatever is cached.
        if (getName() != null && getName().length() > 0) {
            if (keggid.length() == 0
                    || this.graph.isNeededToUpdateForTheDatabaseName()) {
                if (!isKOID) {
                    // In case of specify a organism.
                    if (!this.graph.getMixOrgState()) {
                        keggid = this.getDB() + ":" + this.getName();
                    } else {
                        // In case of mixed-orgs.
                        keggid = this.getName();
                    }
                } else {
                    // In case of calculate an ORTHOLOGY in KO database.
                    keggid = KO_DBNAME + ":" + this.getName();
                }
            }
        }
        return keggid;
    }

    public void setLocationOnArray(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
	 * Expression Data Set The minimum value of each data is 1
	 * 
	 * @param Ctrl_sig
	 * @param Ctrl_bkg
	 * @param Smpl_sig
	 * @param Smpl_bkg
	 */
    public void setExpressionData(double Ctrl_sig, double Ctrl_bkg,
            double Smpl_sig, double Smpl_bkg) {
        this.Ctrl_sig = Ctrl_sig;
        this.Ctrl_bkg = Ctrl_bkg;
        this.Smpl_sig = Smpl_sig;
        this.Smpl_bkg = Smpl_bkg;

        Control = Ctrl_sig - Ctrl_bkg;
        // Background-subtracted intensities at or below 0 become 1, so the logs are at least 0 and
        // the ratio never divides by zero. Example: control 500 − 100 = 400 and sample 900 − 100 =
        // 800 give ratio 2, logs 2.602 and 2.903, A 5.505 and Morig 0.301.
        Control = (Control <= 0) ? 1.0 : Control;
        Sample = Smpl_sig - Smpl_bkg;
        Sample = (Sample <= 0) ? 1.0 : Sample;

        logCtrl = Math.log(Control) / LN10;
        logSmpl = Math.log(Sample) / LN10;

        setRatio(Sample / Control, Exp_Node.LINER);

        /**
		 * A : Averange Intensity, M : Different of Intensity
		 */
        this.A = logSmpl + logCtrl;
        this.Morig = logSmpl - logCtrl;

        // Widens the graph's shared A range, which the windowing in Exp_Graph.normalize and
        // setConfidencialCurve spans.
        setMAX_A(Math.max(this.getMAX_A(), this.A));
        setMIN_A(Math.min(this.getMIN_A(), this.A));

    }

    private double getMIN_A() {
        return graph.getMIN_A();
    }

    private void setMIN_A(double min_A) {
        graph.setMIN_A(min_A);
    }

    private void setMAX_A(double max_A) {
        graph.setMAX_A(max_A);
    }

    private double getMAX_A() {
        return graph.getMAX_A();
    }

    /**
	 * M = logSmpl - logCtrl - baseline
	 * 
	 * @param d
	 */
    public void setM(double d) {
        M = Morig - d;
    }

    /**
     * CPD and any other type have no color here and return null.
     */
    public Color getColor(int type) {
        if (type == Exp_Node.LINER) {
            return colorLiner;
        } else if (type == Exp_Node.CC) {
            return colorCC;
        }
        return null;
    }

    /**
     * Narrows the ratio to float; Exp_Graph classifies by the double field and takes only the
     * ratio extremes through this getter.
     */
    public float getRatio() {
        return (float) ratio;
    }

    /**
	 * Set the ratio; the type is not used.
	 */
    public void setRatio(double ratio, int type) {
        this.ratio = ratio;
    }

    private static boolean isKOID(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }

        // With a colon, only the prefix must equal "KO", case-sensitively; without one, a KO ID is
        // exactly "K" followed by five digits, such as "K00844".
        int i = name.indexOf(":");
        if (i > -1) {
            return name.substring(0, i).equals(KO_DBNAME);
        } else {
            if (name.length() == 6 && name.charAt(0) == 'K') {
                for (int index = 1; index < name.length(); index++) {
                    if (!Character.isDigit(name.charAt(index))) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    public void setID(String newID) {
        this.id = newID;
    }

    public String getID() {
        return this.id;
    }

    public int getStatus(int type) {
        if (type == LINER) {
            return status_liner;
        } else if (type == CC) {
            return status_cc;
        } else if (type == CPD) {
            return status_cpd;
        }
        // An unknown type falls back to the LINER status.
        return status_liner;
    }

    /**
     * Any status other than the listed constants is stored as NON_REGULATED; OUT_OF_RANGE is kept
     * only for LINER, and an unknown type changes nothing.
     */
    public void setRegulatedStatus(int status, int type) {
        if (type == Exp_Node.LINER) {
            if (status == UP_REGULATED) {
                this.status_liner = UP_REGULATED;
            } else if (status == DOWN_REGULATED) {
                this.status_liner = DOWN_REGULATED;
            } else if (status == OUT_OF_RANGE) {
                this.status_liner = OUT_OF_RANGE;
            } else {
                this.status_liner = NON_REGULATED;
            }
        } else if (type == Exp_Node.CC) {
            if (status == UP_REGULATED) {
                this.status_cc = UP_REGULATED;
            } else if (status == DOWN_REGULATED) {
                this.status_cc = DOWN_REGULATED;
            } else {
                this.status_cc = NON_REGULATED;
            }
        } else if (type == Exp_Node.CPD) {
            if (status == UP_REGULATED) {
                this.status_cpd = UP_REGULATED;
            } else if (status == DOWN_REGULATED) {
                this.status_cpd = DOWN_REGULATED;
            } else {
                this.status_cpd = NON_REGULATED;
            }
        }
    }
}
