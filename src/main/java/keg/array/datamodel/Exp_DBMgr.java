/*
 * Keeps a process-wide table of Exp_Graph objects keyed by a data key string, together with a list
 * of IDataReader views that receive graph nodes. A loaded DataSet becomes a graph through the
 * shared ArrayDataReader, either directly through readDataNew or by running an instance on a
 * worker thread; getRet then reports success and getStep the reader's progress. The static methods
 * look graphs up by key to color, select, lock or clear them. The graph key is a static field that
 * every constructor writes, so the instance that is run should be the last one constructed.
 */
package keg.array.datamodel;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import keg.array.controller.Expression_MenuBar;
import keg.array.controller.KegArrayFrame;
import keg.array.view.IDataReader;

public class Exp_DBMgr implements Runnable{
	public static final int LINER		= 0;
	public static final int CC	 		= 1;

	public static final int EXPRESSION_DATA = 1;
	public static final int GENERATIO_DATA	= 2;


	/**
	 * Value of DataSet.datatype before the first data row fixes its column count.
	 */
	public static final int DefaultDataType	= 0;


	public static final String SINGLE	= "single";
	public static final String MULTIPLE	= "multiple";
	public static final String COMPOUND	= "cpd";

	private static Hashtable graphs = new Hashtable();
	private static ArrayDataReader reader = new ArrayDataReader();

	private static Exp_Graph lastGraph;
	private static KegArrayFrame f;

	/**
	 * Read by DataSet when a load has errors: true keeps the load and drops the column-mismatch
	 * rows, while false rejects it.
	 */
	public static boolean isSkip		= false;

	private int type;
	private String arg;
	/**
	 * Every constructor overwrites this static field, and readDataNew stores its graph under it,
	 * with null stored as the empty string.
	 */
	private static String key;
	private boolean ret;
	private static Vector views = new Vector();
	private DataSet ds;

	public Exp_DBMgr(int type, String arg, String key){
		this.type = type;
		this.arg = arg;
		Exp_DBMgr.key = key;
		ret = false;
	}

	public Exp_DBMgr(DataSet ds){
		Exp_DBMgr.key = ds.getDataKey();
		ret = false;
		this.ds = ds;
	}

	/**
	 * Removes only the graph under key, but empties the view list for every key.
	 */
	static public void clearData(String key) {
		Enumeration e = graphs.keys();

		for(;e.hasMoreElements();) {
			String label = (String) e.nextElement();
			if((label !=null) && label.equals(key)) {
				((Exp_Graph)graphs.get(label)).clear();
				graphs.remove(label);
			}
		}
		views.removeAllElements();
		Expression_MenuBar.updateMenuBarStat();
	}


	/**
	 * Must run before setNodeColor, which reads its thresholds from f.
	 */
	public static void setFrame(KegArrayFrame f){
		Exp_DBMgr.f = f;
		reader.setFrame(f);
	}

	static public void setNodeColor() {
		double lrTH 	= f.getLinerRatio();
		double inTH 	= f.getIntensityTH();
		double cclength = f.getCCLength();
		int ccwidth 	= f.getCCSize();
		double cclevel 	= f.getCCLevel();
		double cpdRatio = f.getCompoundRatio();
		
		for(Enumeration e = graphs.keys(); e.hasMoreElements();){
			String key = (String)e.nextElement();
			Exp_Graph g = (Exp_Graph)graphs.get(key);
			// The compound graph is colored by ratio only; expression graphs get linear and CC
			// coloring, and GENERATIO_DATA graphs get linear coloring with an intensity threshold
			// of 0.0.
			if(key.equals(COMPOUND)){
				g.setNodeColor_Ratio(cpdRatio);

			}else if(g.getDataType() == EXPRESSION_DATA){
				g.setNodeColor_Liner(lrTH, inTH);
				g.setNodeColor_CC(cclength, ccwidth, cclevel);
			}else if(g.getDataType() == GENERATIO_DATA){
				g.setNodeColor_Liner(lrTH, 0.0);
			}
		}
	}

	static public boolean readDataNew(DataSet ds){
		Exp_Graph g = reader.readFileNew(ds);
		if(g == null)
			return false;


		lastGraph = g;

		if(key == null)
			key ="";
		graphs.put(key, g);
		return true;
	}
	static public boolean readData(BufferedReader br, String key) {
		Exp_Graph g = reader.readFile(br, key);
		if(g == null)
			return false;

		lastGraph = g;

		String s = key;
		if(key == null)
			s ="";
		graphs.put(s, g);
		return true;
	}

	static public String getLastGraphOrganism(){
		return lastGraph.getOrganism();
	}

	static public void addDataReader(IDataReader v){
		views.addElement(v);
	}

	/**
	 * Each node of the graph goes to every view whose getDataType equals key, and the graph must
	 * exist.
	 */
	static public void fireCreateViewNode(String key){
		Exp_Graph g = getGraph(key);
		for(int i = 0; i < g.getNodeSize(); i++){
			Exp_Node g_node =(Exp_Node)g.getNode(i);

			for(Enumeration e = views.elements(); e.hasMoreElements();){
				IDataReader view = (IDataReader)e.nextElement();
				if(view.getDataType() != null && view.getDataType().equals(key)){
					view.createNode(g_node);

				}
			}
		}
	}


	static public boolean isBconvNeeded(String dataType){
		Exp_Graph g = getGraph(dataType);
		if(g != null)
			return g.isBconvNeeded();
		else
			return false;
	}

	static public boolean isRepaint(String dataType){
		return !(getGraph(dataType).isPaintLooked());
	}

	static public void paintLock(String dataType){
		getGraph(dataType).setRepaintLockFlag(false);
	}

	static public void paintUnLock(String dataType){
		Exp_Graph g = getGraph(dataType);
		if(g == null)
			return;

		g.setRepaintLockFlag(false);
	}


	static public int getDataType(String key){
		Exp_Graph g = getGraph(key);
		if(g != null)
			return g.getDataType();

		else
			return 0;
	}

	static public void clearSelected(){
		for(Enumeration e = graphs.keys(); e.hasMoreElements();){
			String key = (String)e.nextElement();
			Exp_Graph g = (Exp_Graph)graphs.get(key);
			g.clearSelected();
		}
	}

	/**
	 * getGraph returns null for an unknown key, so this method, isRepaint and paintLock need that
	 * key to be loaded.
	 */
	static public String getOrganism(String key){
		return getGraph(key).getOrganism();
	}
	static public Exp_Graph getGraph(String key){
		return (Exp_Graph)graphs.get(key);
	}
	static public boolean hasGeneGraph(){
		return (getGraph(SINGLE) != null);
	}
	static public boolean hasCpdGraph(){
		return (getGraph(COMPOUND) != null);
	}
	static public Exp_Graph getSingleGraph(){
		return getGraph(SINGLE);
	}
	static public Exp_Graph getCPDGraph(){
		return getGraph(COMPOUND);
	}
	/**
	 * Here key is a node identifier, and the result is the sum of matches over all graphs.
	 */
	static public int selectNode(String key){
		int count = 0;
		for(Enumeration e = getKeys(); e.hasMoreElements();){
			String k = (String)e.nextElement();
			Exp_Graph g = (Exp_Graph)graphs.get(k);
			count += g.selectNode(key);
		}
		return count;
	}

	static public Enumeration getKeys(){
		return graphs.keys();
	}

	/**
	 * Loads on whatever thread starts it; getRet stays false until the load ends with a graph.
	 */
	public void run() {
		if(ds == null)
			ret = false;
		else
			ret = readDataNew(ds);
	}

	public boolean getRet(){
		return ret;
	}

	public int getStep(){
		return reader.getStep();
	}
}
