/*
 * Builds the clustering tab of the main frame and runs a clustering analysis from its button
 * events. List entries are added to the static list model either as local file: URLs from a
 * chooser or through the GenomeNet file selector. The label l_filenumres holds the entry count,
 * and setButtonEnabled parses it back to enable or disable Clear and Clustering. A Clustering
 * click checks the threshold, stores it in Data.threshold, reads the files through EXFileReader,
 * then calls Clustering.contoroller and keeps the GController it returns. lt_exp and l_filenumres
 * are static and are only assigned when the tab panels are built, so addListItem and
 * removeKEGGListItem need createClusteringTabPanel to have run first.
 */
package keg.array.clustering.controller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import keg.array.clustering.correlation.Data;
import keg.array.clustering.dendrogram.GCanvas;
import keg.array.clustering.dendrogram.GController;
import keg.array.clustering.filein.EXFileReader;
import keg.array.clustering.filein.FileSelecterController;
import keg.array.clustering.filein.FileSelecterFrame;
import keg.array.clustering.util.Checker;
import keg.array.controller.KegArrayFrame;
import keg.array.service.GenomeNetTalker;

/**
 * The frame which clustering setting panel.
 */

public class CtrlFrame extends JPanel implements ActionListener{
	/**
	 * Message shown in clustering list.
	 */
	private static final String emptyListMessage = "    Add data for clustering.....";
	private static final int RESULT=5;
	
	public JPanel p_all, p_file, p_list, p_info, p_param, p_exec, p_result;
	
	/**
	 * Organism list.
	 */
	public String[] orglist    = {"Select organism", "Synechocystis sp. PCC6803 (syn)","Escherichia coli K-12 W3110 (ecj)","Homo sapiens (hsa)","Anabaena sp. PCC7120 (ana)","Bacillus subtilis (bsu)"};
	/**
	 * Clustering methods list.
	 */
  	public String[] prglist    = {"Complete linkage"};
	
  	/**
	 * KEGG organism code of the file which user choose.
	 */
	public static String org3 = null;
	

	/**
	 * Combobox containing clustering options.
	 */
	public static JComboBox combo_prg;
	public boolean isInvisible;
	
	/**
	 * The frame including this panel.
	 */
	public KegArrayFrame mainFrame;

	/**
	 * Controller for clustering analysis.
	 */
	private GController gcon;
	
	/**
	 * Flag for threshold status.
	 */
	public static boolean thinput = true;
	private static final int NODATA		=0;
	private static final int ONEDATA	=1;
	private static final int NOORG		=2;
	private static final int NOTH		=3;
	
	/**
	 * Number of entries chosen for clustering.
	 */
	private int clusterN=0;
	
	/**
	 * Captions for the titled borders, labels and buttons that the create_*_panel methods build.
	 */
	private String str_subfile = "Files";
	private String str_subentryinfo = "Information of selected entries";
	private String str_subparam= "Parameters";
	private String str_lfilenum = "- Number of files:";
	private String str_lintTh = "- Intensity threshold:";
	private String str_lalg = "- Clustering algorithm:";
	private String str_blocal = "Local";
	private String str_bgenomenet = "GenomeNet";
	private String str_bclear = "Clear";
	private String str_bclustering = "Clustering";
	private String str_cbdefault = "Complete linkage";
	private String str_lorgname = "- Organism:";
	
	/**
	 * These are created in create_f_panel, where Clear and Clustering start disabled; later
	 * changes to their state come from setButtonEnabled or the Clear handler.
	 */
	public JButton b_local;
	public JButton b_genomenet;
	public JButton b_clear;
	public JButton b_clustering;
	
	/**
	 * List containing entries names for clustering.
	 */
 	public static JList lt_exp;
	public JScrollPane sp_lt;
    /**
     * Static so that addListItem can update them from outside an instance; l_filenumres also
     * serves as the entry count that setButtonEnabled and getNumberOfClusters parse.
     */
    public static JLabel l_filenumres;
    public static JLabel l_genenumres;
    public static JLabel l_orgres;
    /**
     * Starts at "5000" and is reset to that value by clearAll or after a failed numeric check; its
     * text is parsed into Data.threshold when a run starts.
     */
    public static JTextField tf_intTh;
    public JComboBox cb_alg;
    

	private JLabel l_filenum;
	private JLabel l_genenum;
	private JLabel l_intTh;
	private JLabel l_alg;
	private JLabel l_org;
	
	/**
	 * Constructor.
	 * @param mainFrame The frame including this panel.
	 */
	public CtrlFrame(KegArrayFrame mainFrame){
		// The constructor builds no components, so createClusteringTabPanel must be called before
		// any event handler or static list method is used.
		this.mainFrame = mainFrame;
	    
	}

	/**
	 * Stacks the file, info and parameter panels with 5-pixel gaps, and puts them at
	 * BorderLayout.NORTH so they keep their preferred height.
	 */
	public JPanel createClusteringTabPanel(){
		JPanel subPane = new JPanel();
		subPane.setLayout(new BorderLayout());
		Box box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(5));
		box.add(create_f_panel());
		box.add(Box.createVerticalStrut(5));
		box.add(create_i_panel());
		box.add(Box.createVerticalStrut(5));
		box.add(create_p_panel());
		box.add(Box.createVerticalStrut(5));
		subPane.add(box, BorderLayout.NORTH);
		return subPane;
	}
	
	/**
	 * Puts the source buttons at the top right, the entry list in the centre and the Clustering
	 * button at the bottom right.
	 */
	private JPanel create_f_panel(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		JPanel p_north	= new JPanel();
		JPanel p_center	= new JPanel();
		JPanel p_south	= new JPanel();
		JPanel p_center_north = new JPanel();
		p_north.setLayout(new BorderLayout());
		p_center_north.setLayout(new FlowLayout(FlowLayout.RIGHT));
		p_center.setLayout(new BorderLayout());
		p_south.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		b_local 	= new JButton(str_blocal);
		b_genomenet = new JButton(str_bgenomenet);
		b_clear 	= new JButton(str_bclear);
		b_clustering= new JButton(str_bclustering);
		
		// The static list is replaced on every call, so the static list methods act on whichever
		// list was built most recently.
		lt_exp = new JList();
		
		b_local.addActionListener(this);
		b_genomenet.addActionListener(this);
		b_clear.addActionListener(this);
		b_clustering.addActionListener(this);
		
		b_clear.setEnabled(false);
		b_clustering.setEnabled(false);
		
		p_center_north.add(b_local);
		p_center_north.add(b_genomenet);
		p_center_north.add(b_clear);
		p_north.add(p_center_north, BorderLayout.EAST);
		
        // A DefaultComboBoxModel backs the list because it supports addElement and removeElement;
        // the placeholder message is a real element, so addListItem removes it first.
        lt_exp.setModel(new DefaultComboBoxModel());  
        ((DefaultComboBoxModel)lt_exp.getModel()).addElement(emptyListMessage);
		p_center.add(new JScrollPane(lt_exp), BorderLayout.CENTER);
		p_center.setBorder(new EmptyBorder(5,10,5,5));

		p_south.add(b_clustering);
	
		p.add(p_north, BorderLayout.NORTH);
		p.add(p_center, BorderLayout.CENTER);
		p.add(p_south,BorderLayout.SOUTH);
				
		EtchedBorder etchedBorder=new EtchedBorder(EtchedBorder.LOWERED);
		p.setBorder(new TitledBorder(etchedBorder,str_subfile,TitledBorder.LEFT,TitledBorder.TOP));
		return p;
	}
	
    /**
     * Shows the organism and the file count; both labels stay "---" until the count is first
     * updated.
     */
    private JPanel create_i_panel(){
        JPanel p = new JPanel();
        JPanel p_c = new JPanel();
        JPanel p_c_1_1 = new JPanel();
        JPanel p_c_2_1 = new JPanel();
        
        p.setLayout(new BorderLayout());
        p_c.setLayout(new BoxLayout(p_c, BoxLayout.Y_AXIS));
        p_c_1_1.setLayout(new BorderLayout());
        p_c_2_1.setLayout(new BorderLayout());
        
        l_org        = new JLabel(str_lorgname);
        l_filenum    = new JLabel(str_lfilenum);
        l_orgres	 = new JLabel("---");
        l_filenumres = new JLabel("---");
        l_genenumres = new JLabel("---");
        
        p_c_2_1.add(l_filenum,BorderLayout.WEST);
        p_c_2_1.add(l_filenumres,BorderLayout.EAST);
        
        p_c_1_1.add(l_org, BorderLayout.WEST);
        p_c_1_1.add(l_orgres, BorderLayout.EAST);
        p_c.add(p_c_1_1);
        p_c.add(p_c_2_1);
        
        p_c.setBorder(new EmptyBorder(5,10,5,5));
        p.add(p_c, BorderLayout.CENTER);
        EtchedBorder etchedBorder=new EtchedBorder(EtchedBorder.LOWERED);
		p.setBorder(new TitledBorder(etchedBorder,str_subentryinfo,TitledBorder.LEFT,TitledBorder.TOP));
        return p;
    }
    
    private JPanel create_p_panel(){
        JPanel p = new JPanel();
        JPanel p_c = new JPanel();
        JPanel p_c_1_1 = new JPanel();
        JPanel p_c_2_1 = new JPanel();
        
        p.setLayout(new BorderLayout());
        p_c.setLayout(new BoxLayout(p_c, BoxLayout.Y_AXIS));
        p_c_1_1.setLayout(new BorderLayout());
        p_c_2_1.setLayout(new BorderLayout());
        
        l_intTh = new JLabel(str_lintTh);
        // After a failed numeric check in the Clustering handler, or after clearAll, the field
        // returns to this default.
        tf_intTh = new JTextField(15);
		tf_intTh.setText("5000");
        l_alg     = new JLabel(str_lalg);
        cb_alg  = new JComboBox(prglist);
        
        tf_intTh.setHorizontalAlignment(JTextField.RIGHT);
        
        // Pressing Enter in the field triggers the threshold validation branch of actionPerformed.
        tf_intTh.addActionListener(this);
        // Combo events reach actionPerformed but match none of its branches, so they do nothing.
        cb_alg.addActionListener(this);

        p_c_1_1.add(l_intTh,BorderLayout.WEST);
        p_c_1_1.add(tf_intTh,BorderLayout.EAST);
        p_c_2_1.add(l_alg, BorderLayout.WEST);
        p_c_2_1.add(cb_alg,BorderLayout.EAST);
        p_c.add(p_c_1_1);
        p_c.add(p_c_2_1);
        
        p_c.setBorder(new EmptyBorder(5,10,5,5));
        p.add(p_c, BorderLayout.CENTER);
        EtchedBorder etchedBorder=new EtchedBorder(EtchedBorder.LOWERED);
		p.setBorder(new TitledBorder(etchedBorder,str_subparam,TitledBorder.LEFT,TitledBorder.TOP));
        
        return p;
    }
    
    /**
     * Walks the component tree depth-first and applies the same state to every descendant, because
     * disabling a container does not disable its children.
     */
    public static void setEnabled(Component com, boolean b){
    	com.setEnabled(b);
    	if(com instanceof Container){
    		Component[] components = ((Container)com).getComponents();
    		for(int i= 0; i<components.length; i++){
    			setEnabled(components[i],b);
    		}
    	}
    }
    
	
	/**
	 * Handling controller for clustering analysis.
	 */
	public void actionPerformed(ActionEvent e) {
		// Event when clear button is pushed.
		if(e.getSource() == b_clear){
			// clearAll sets the count label to "0", so disabling both buttons here matches what
			// setButtonEnabled would compute.
			clearAll();
			b_clear.setEnabled(false);
			b_clustering.setEnabled(false);
			mainFrame.toolsButtonControll();
		// Event when clustering button is pushed.
		}else if(e.getSource() == b_clustering){
			// An invalid threshold resets the field to 5000 and cancels this run; the user has to
			// click again.
			if(!Checker.numCheck(tf_intTh.getText())){
				tf_intTh.setText("5000");
				return;
			}

			GCanvas.repaintFlag=false;

			DefaultComboBoxModel model = (DefaultComboBoxModel)lt_exp.getModel();
			if(model==null) {
				return;
			}else{
				// The placeholder counts as an element, so an empty list, which holds size 1, gets
				// the same warning as a list with one file.
				if(model.getSize()<2){
					JOptionPane.showMessageDialog(this,"Please choose data more than 2.","WARNING",JOptionPane.WARNING_MESSAGE);
				}else{
					// Stored in a global that the later calculation steps can read.
					Data.threshold = Integer.parseInt(tf_intTh.getText());
				
					// If reading fails, the list and results are reset; setButtonEnabled then
					// reads "0" and disables both buttons.
					if(!EXFileReader.readFilesFromModel(mainFrame, model)){
						clearAll();
						setButtonEnabled();
						return;
					}

					// Uses the long organism name when the lookup returns one; otherwise it falls
					// back to the code read from the files.
					String organism = GenomeNetTalker.orgNameLong(EXFileReader.org3);
					if(organism == null) organism = EXFileReader.org3;
					l_orgres.setText(organism);
					l_filenumres.setText(Integer.toString(model.getSize()));
					Clustering controll= new Clustering();
					gcon = controll.contoroller();

					// Flag 1, too few usable entries, resets everything. Flag 2, set when
					// Correlation_culc.result_print fails, shows the out-of-memory frame and keeps
					// the list.
					if(gcon == null){
						if(controll.getErrorFlog() != 2){
							// Just Clear all.
							clearAll();
							setButtonEnabled();
							return;
						}else{
							// OutOfMemory Exception
							mainFrame.showOutOfMemoryFrm();
						}
					}else{
						// Gives the controller a reference to this panel.
						gcon.setCtrlFrame(this);
					}
				}
			}
			
		// Event when GenomeNet button is pushed. FileSelectorFrame is loaded.
		}else if(e.getSource() == b_genomenet){
			// The selector window is held in a static field and reused; instanceof is false for
			// null, so the first click creates it through its controller.
			if( FileSelecterFrame.fsf instanceof FileSelecterFrame )
				FileSelecterFrame.fsf.setVisible(true);
				else
				new FileSelecterController(mainFrame);
		// Event when Local button is pushed.
		}else if(e.getSource()== b_local){
			clustaeringLocalFile();
		// Event when threshold text field is changeed.
		}else if(e.getSource() == tf_intTh){
			// An empty field only marks the threshold as missing, with no message shown.
			if(tf_intTh.getText().equals("")){
				thinput = false;
				return;
			}
			
			// Non-numeric text shows a warning, clears the field and marks the threshold as
			// missing.
			if(!Checker.numCheck(tf_intTh.getText())){
				thinput = false;
				JOptionPane.showMessageDialog(this,"Please input a number.","Warning",JOptionPane.WARNING_MESSAGE);
				tf_intTh.setText("");	
				
				return;
			}
			
			// Values at or below zero are clamped, so "-3" becomes "0", and the threshold still
			// counts as entered.
			if(Double.parseDouble(tf_intTh.getText())<=0){
				tf_intTh.setText("0");
			}
			thinput = true;
		}
	}

// This method is show only FileChooser and loading local data.
	public void clustaeringLocalFile(){
		// Files only, with multiple selection. On cancel nothing is added, but setButtonEnabled
		// still runs.
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(true);
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File[] files = chooser.getSelectedFiles();
			DefaultComboBoxModel model =(DefaultComboBoxModel) lt_exp.getModel();
			for(int i=0; i<files.length; i++){
				try {
					// Each path becomes a file: URL string. A path that does not form a URL is
					// logged and skipped, and the other files are still added.
					URL url = new URL(pathstring2urlstring(files[i].getAbsolutePath()));
					// Adds one item per call, so each file is checked for a duplicate separately
					// before it is added.
					addListItem(new String[]{url.toExternalForm()});
				} catch (MalformedURLException e) {
					System.out.println("CtrFrame");
					e.printStackTrace();
				}
			}
		}

		setButtonEnabled();
	}
	/**
	 * Changing button statuses by the number of added entries.
	 */
	public void setButtonEnabled(){
		// The label holds "---" before it is first updated; parsing fails then, num stays 0 and
		// both buttons are disabled. Clear needs at least one entry and Clustering needs at least
		// two.
		int num = 0;
		try{
			num = Integer.parseInt(l_filenumres.getText());
		}catch(NumberFormatException e){ }

		boolean b = (num > 0);
		b_clear.setEnabled(b);
		b_clustering.setEnabled(num > 1);
	}
	/**
	 * Adds "file:" and a leading slash when they are missing: "/home/a.txt" becomes
	 * "file:/home/a.txt", "C:\d\a.txt" becomes "file:/C:\d\a.txt", and text that already starts
	 * with "file:" or is null is returned unchanged.
	 */
	public static String pathstring2urlstring(String str){
		if(str == null) return null;
		String tmp = new String(str);
		if(!tmp.startsWith("file:")){
			if(!tmp.startsWith("/")) tmp = '/' + tmp;
			tmp = "file:" + tmp;
		}
		return tmp;
	}

	/**
	 * Clearing clustering list.
	 */
	public void clearAll(){
		// The placeholder is added back after emptying, so the list is never visually empty and
		// the next addListItem can remove it.
		DefaultComboBoxModel model = (DefaultComboBoxModel)lt_exp.getModel();
		model.removeAllElements();
    	model.addElement(emptyListMessage);
		l_filenumres.setText("0");
		l_genenumres.setText("0");
		l_orgres.setText("---");
		tf_intTh.setText("5000");
		if( FileSelecterFrame.fsf != null ) {
			FileSelecterFrame.fsf.checkClear();
		}
		// The field is reset to 5000, yet the threshold flag is left false until the field fires
		// its own validation again.
		thinput=false;

		clearResult();
		// Hides the dendrogram view of the previous run and drops the controller, so the next run
		// starts without it.
		if(gcon != null){
			gcon.hideTreeView();
			gcon = null;
		}
		KegArrayFrame.multipleDataSetted = false;
	}
	
	/**
	 * Clearing data in the graph area.
	 */
	public void clearResult(){
		mainFrame.setMultipleGraph(null,null,null);
	}
	
	/**
	 * Getting an entry number of chosen.
	 * @return the entry number
	 */
	public int getNumberOfClusters(){
		// Text that is not a number, such as the initial "---", gives 0; the result is also stored
		// in clusterN.
		try {
			clusterN = Integer.parseInt(l_filenumres.getText());
		} catch (NumberFormatException e) {
			clusterN = 0;
		}
		return clusterN;
	}
	/**
	 * Setting clustering result.
	 * @param numberOfEntries the entry number
	 * @param entryNames the entry names
	 * @param treeNodeLines the dendrogram structures
	 */
	public void setResult(int numberOfEntries, ArrayList entryNames, ArrayList treeNodeLines){
		// Sends the organism code from the last file read, together with the result lists, to the
		// main frame's graph.
		mainFrame.setMultipleGraph(EXFileReader.org3, entryNames, treeNodeLines);
	}
	public void setMainFrame(KegArrayFrame mainFrame) {
		this.mainFrame = mainFrame;
	}
	public void clearSingleData(){
		mainFrame.clearData("single");
	}
	

    /**
     * Removes the placeholder, removes entries that clash with the new items, then appends the
     * items, so re-adding the same local file does not create a duplicate. The count label is
     * updated from the model size.
     */
    public static void addListItem(String[] items){
    	DefaultComboBoxModel model =(DefaultComboBoxModel) lt_exp.getModel();
    	model.removeElement(emptyListMessage);
    	removeKEGGListItem(model, items);
        for(int i= 0; i<items.length; i++) model.addElement(items[i]);
        l_filenumres.setText(String.valueOf(model.getSize()));
    }
    
    public static void removeKEGGListItem(String[] items){
    	removeKEGGListItem((DefaultComboBoxModel)lt_exp.getModel(), items);
    }
    /**
     * A file:/ entry is removed only if it equals one of the items. Any other entry, including the
     * placeholder, is removed when items is empty or when items[0] is not a file:/ URL. The i--
     * keeps the index correct after removal shifts later elements. Example: [file:/a, X] with
     * items [Y] drops X and keeps file:/a. An empty items array throws no error here, because
     * items[0] is read only when replace is true.
     */
    public static void removeKEGGListItem(DefaultComboBoxModel model, String[] items){
    	boolean replace = items.length > 0;
    	for(int i=0; i<model.getSize(); i++){
    		if(model.getElementAt(i).toString().startsWith("file:/")) {
    			if(replace) {
    		    	for(int j=0; j<items.length; j++) {
    		    		if(model.getElementAt(i).toString().equals(items[j])){
    		    						model.removeElementAt(i--);
    		    							break;
    		    						}
    		    	}
    			}
    		}else{
    			if(replace){
    				if(!items[0].startsWith("file:/")){
    					model.removeElementAt(i--);
    				}
    			}else model.removeElementAt(i--);
    		}
    	}
    }
}
