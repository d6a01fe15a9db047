/*
 * A modal dialog for choosing expression entries of one organism and adding them to the clustering
 * list. Picking an organism in the combo box makes FileSelecterController rebuild its shared
 * exp_list and sldexp arrays, which the table model reads directly. Selecting a row fills the info
 * labels from the EXDBReader maps keyed by entry ID. Pressing OK collects the checked rows, passes
 * them to CtrlFrame, updates the clustering buttons and hides the dialog.
 */
package keg.array.clustering.filein;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;

import keg.array.clustering.controller.CtrlFrame;
import keg.array.controller.KegArrayFrame;

/**
 * This class creates the frame which allows a user to load an additional set of files to the current clustering
 * analysis.  The frame is a JDialog so a user cannot interact with the exising parent frame (KegArrayFrame)
 * while the File Selector is open.  When a user selects some series of files, each of which is an individual expression experiment,
 * those experiments are then added into the clustering analysis.
 */
public class FileSelecterFrame extends JDialog implements ActionListener, ListSelectionListener{
    /**
     * Used to place the dialog and to reach the clustering panel's buttons after loading.
     */
    public KegArrayFrame parent;
    
    private JPanel p_head;
    private JPanel p_body;
    private JPanel p_exec;
    private JPanel p_list;
    private JPanel p_info;
    private JPanel p_orgsec;
    
    private JSeparator sep=new JSeparator(JSeparator.HORIZONTAL);
    
    public JComboBox c_org;

    public JLabel l_exp=new JLabel("entry ID :");
    public JLabel l_orgsel=new JLabel("Orgasnim : ");
    public JLabel l_title=new JLabel("   Select entries");
   
    public JLabel l_org=new JLabel("\ufffd\ufffd Organism");
    public JLabel l_orgA=new JLabel(" ");
    public JLabel l_definition=new JLabel("\ufffd\ufffd Definition");
    public JLabel l_definitionA=new JLabel(" ");
    public JLabel l_control=new JLabel("\ufffd\ufffd Control");
    public JLabel l_controlA=new JLabel(" ");
    public JLabel l_target=new JLabel("\ufffd\ufffd Target");
    public JLabel l_targetA=new JLabel(" ");

    public JButton b_load=new JButton("OK");

    public JTable table;
    public JScrollPane sp_a=new JScrollPane();
    
    /**
     * Combo box choices, read from EXDBReader.orgs when the frame is built.
     */
    public Object[] orgs=EXDBReader.orgs;

    /**
     * Static, so it keeps the entry ID last shown in the info panel; valueChanged sets it.
     */
    public static String en="";
    /**
     * Column 0 holds Boolean check flags and is editable; column 1 holds entry ID strings.
     */
    public String[] colname={"Check","entryID"};

    /**
     * Static reference to the most recently constructed dialog, set in the constructor.
     */
    public static FileSelecterFrame fsf=null;
    
    /**
     * Create and show GUI
     * @param parent -- KegArrayFrame which is the parent frame for this JDialog.
     */
    public FileSelecterFrame(KegArrayFrame parent){
	// Modal, so the setVisible(true) at the end of this constructor blocks until the dialog is
	// hidden or disposed.
	super(parent,true);
  	this.parent=parent;
	fsf=this;
  
	this.setSize(600,350);
        Point pos = this.parent.getLocation();
	// Offsets the dialog by 30 and 20 pixels from the parent; only x is clamped, so a parent at
	// (-50,10) gives (0,30).
	int x_pos=(int)pos.getX()+30;
	int y_pos=(int)pos.getY()+20;
	if(x_pos<0){x_pos=0;}
        this.setLocation(x_pos,y_pos);
	
	this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	Container contentPane=this.getContentPane();
	contentPane.setLayout(new BoxLayout(contentPane,BoxLayout.Y_AXIS));
	
	EmptyBorder eborder=new EmptyBorder(5,5,5,5);
	
	Font t_font =new Font("",Font.BOLD,14);
	Font t_font2=new Font("",Font.BOLD,12);

	p_head=new JPanel();
	p_head.setBorder(eborder);
	p_head.setLayout(new BorderLayout());

	p_orgsec=new JPanel(); 
	c_org=new JComboBox(orgs);
	c_org.addActionListener(this);

	l_title.setFont(t_font);
	p_head.add(l_title,BorderLayout.NORTH);
	p_orgsec.add(l_orgsel);
	p_orgsec.add(c_org);
	p_head.add(p_orgsec,BorderLayout.CENTER);

	p_body=new JPanel();
	p_body.setBorder(eborder);
	p_body.setLayout(new BorderLayout());

	table=new JTable(new MyTableModel());

	//table col width
	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// The cast relies on JTable's default column model being a DefaultTableColumnModel.
	DefaultTableColumnModel colmodel=(DefaultTableColumnModel)table.getColumnModel();
        ListSelectionModel rsm=table.getSelectionModel();
        rsm.addListSelectionListener(this);
	
	for (int i=0;i<(colmodel.getColumnCount());i++){
	    // Gives widths of 50 to the Check column and 100 to the entryID column.
	    colmodel.getColumn(i).setPreferredWidth(50+50*i);
	}
	
	//List
	p_list=new JPanel();
	p_list.add(table);
	
	// Wrapping the table in a scroll pane makes it the viewport view, which moves it out of p_list
	// because a component has only one parent.
	sp_a=new JScrollPane(table);
	sp_a.setPreferredSize(new Dimension(170,200));
	p_list.add(sp_a);

	//info
	p_info=new JPanel();
	// Ten rows hold the entry ID label, the separator and four heading and value label pairs.
	p_info.setLayout(new GridLayout(10,1));


	l_exp.setFont(t_font);
	p_info.add(l_exp);
	
	sep.setPreferredSize(new Dimension(10,0));
	p_info.add(sep);

	l_org.setFont(t_font2);
	l_definition.setFont(t_font2);
	l_control.setFont(t_font2);
	l_target.setFont(t_font2);
	p_info.add(l_org);
	p_info.add(l_orgA);
	p_info.add(l_definition);
	p_info.add(l_definitionA);
	p_info.add(l_control);
	p_info.add(l_controlA);
	p_info.add(l_target);
	p_info.add(l_targetA);
	
	p_info.setBorder(eborder);

	p_body.add(p_list,BorderLayout.WEST);
	p_body.add(p_info,BorderLayout.CENTER);

	//exec
	p_exec=new JPanel();
	p_exec.add(b_load);
	b_load.addActionListener(this);

	contentPane.add(p_head);
	contentPane.add(p_body);
	contentPane.add(p_exec);

	this.setVisible(true);
    }

    public void actionPerformed(ActionEvent ae){
	if(ae.getSource()==b_load){
	    ArrayList<String> exps = new ArrayList<String>();

	    // Reads the check flag in column 0 and the entry ID in column 1 of each row.
	    for(int i=0;i<FileSelecterController.sldexp.length;i++){
		if((Boolean)table.getValueAt(i,0)){
		    exps.add((String)table.getValueAt(i,1));
		}
	    }
	    
	    String[] selectedExps = exps.toArray(new String[exps.size()]);
		
	    if(selectedExps.length!=0){
		CtrlFrame.addListItem(selectedExps);

		// set buttons according to number of experiments loaded
		int listed = CtrlFrame.lt_exp.getModel().getSize();
		boolean singleExp = listed>0;
		boolean manyExp = listed>1;
	    
		parent.clusteringPanel.b_clear.setEnabled(singleExp);
		parent.clusteringPanel.b_clustering.setEnabled(manyExp);
	    
		CtrlFrame.thinput=manyExp;
		    
	    }else{
		CtrlFrame.removeKEGGListItem(selectedExps);
	    }
		
	    // Hiding rather than disposing keeps this instance and its check marks.
	    setVisible(false);
	}

	if(ae.getSource() == c_org){
	    // Rebuilds the shared arrays, and fireTableDataChanged makes the table re-read its row
	    // count and cells.
	    FileSelecterController.recreateExpList((String)c_org.getSelectedItem());
	    ((AbstractTableModel)table.getModel()).fireTableDataChanged();
	    sp_a.revalidate();
	    repaint();
	}
	    
    }
    /**
     * Clears each check through setValueAt, so the change reaches exp_list and the table repaints.
     */
    public void checkClear(){
      for(int i=0;i<FileSelecterController.sldexp.length;i++){
	  if((Boolean)table.getValueAt(i,0)){
	      table.setValueAt(Boolean.FALSE,i,0);
	  }
      }
    }
    public void valueChanged(ListSelectionEvent lse){
	ListSelectionModel lsm=table.getSelectionModel();
	
	// With several rows selected, the highest selected row is shown; -1 means no selection.
	int index=lsm.getMaxSelectionIndex();
	// nothing selected
	if(index<0){return;}
	en=FileSelecterController.sldexp[index];
	l_exp.setText("entry ID : "+en);

	// A missing key makes the concatenation show the text "null".
	l_controlA.setText("      "+ ((String)EXDBReader.exp_ctrl.get(en)));
	l_definitionA.setText("      "+ ((String)EXDBReader.exp_def.get(en)));
	l_orgA.setText("      "+ ((String)EXDBReader.exp_org.get(en)));
	l_targetA.setText("      "+ ((String)EXDBReader.exp_targ.get(en)));

    }
    /**
     * Keeps no data of its own; it reads and writes FileSelecterController.exp_list, so check
     * marks live in that shared array.
     */
    class MyTableModel extends AbstractTableModel{
	public int getRowCount(){return FileSelecterController.exp_list.length;}
	public int getColumnCount(){return colname.length;}
	public String getColumnName(int CN){return colname[CN];}

	public Object getValueAt(int row,int col){return FileSelecterController.exp_list[row][col];}

	/**
	 * Takes each column's class from row 0, so the Boolean column renders as check boxes.
	 */
	public Class getColumnClass(int col){return getValueAt(0,col).getClass();}

	public boolean isCellEditable(int row, int col){
	    // Only the check column can be edited; entry IDs are fixed.
	    if(col==1){return false;
	    }else{return true;}
	}

	public void setValueAt(Object v,int row,int col){
	    FileSelecterController.exp_list[row][col]=v;
	    // Notifies the table so the edited cell is redrawn.
	    fireTableCellUpdated(row,col);
	}
    }
}
