/*
 * Modal dialog in which the user picks which up-, non- and down-regulated gene and compound groups
 * to map. createF builds it through init and createDialog, which lays out the panels, enables
 * groups from KegArrayFrame.nowStatus and the title, ticks every enabled box, then shows the
 * dialog and blocks until it closes. OK stores a six-digit 0/1 string, gene digits first, for
 * getPattern, while Cancel leaves the pattern null. Every checkbox click re-runs setStatus so OK
 * stays disabled while nothing is ticked.
 */
package keg.array.service;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import keg.array.controller.KegArrayFrame;

public class ColorSelectFrame extends JDialog implements ActionListener {
	private JPanel p_m;
	private JPanel p_c;
	private JPanel p_b;
	private JPanel p_c_u;
	private JPanel p_c_n;
	private JPanel p_c_d;

	//チェックボックス、ラベル作成
	private JLabel l_m;
	private JCheckBox ch1;
	private JCheckBox ch2;
	private JCheckBox ch3;
	private JButton b_go;
	/**
	 * Stays null unless OK was pressed, which lets callers tell a cancelled dialog from a
	 * submitted one.
	 */
	private String pattern=null;
	private KegArrayFrame frame;
	//button  
	private JButton b_ok;
	private JButton b_cancel;
	//check boxes
	private JCheckBox ckb_gup;
	private JCheckBox ckb_gnon;
	private JCheckBox ckb_gdown;
	private JCheckBox ckb_cup;
	private JCheckBox ckb_cnon;
	private JCheckBox ckb_cdown;
	//title GENES / COMPOUNDS
	private TitledBorder t_borderG;
	private TitledBorder t_borderC;
 //label 
	public static final String B_OK = "OK";
	public static final String B_CANCEL ="Cancel";
	public static final String L_GUP ="Up-regulated genes";
	public static final String L_GNON ="Non-regulated genes";
	public static final String L_GDWON="Down-regulated genes";
	public static final String L_CUP ="Up-regulated compounds";
	public static final String L_CNON ="Non-regulated compounds";
	public static final String L_CDWON="Down-regulated compounds";
	public static final String L_GENE="GENES";
	public static final String L_CPD ="COMPOUNDS";
	public static final String L_CSSUB ="Mapping targets";
    
    
	
	/**
	 * Only records the parent used for placement; the controls exist only after init, so createF
	 * is the way to get a usable dialog.
	 */
	public ColorSelectFrame(KegArrayFrame parent){
		super(parent,true);
		frame=parent;
		
	}
	
	/**
	 * Because createDialog ends by showing a modal dialog, this returns only after the user closes
	 * it, so getPattern can be read straight away.
	 */
	public static ColorSelectFrame createF(String pathwayTitle,KegArrayFrame parent){
		ColorSelectFrame cs =new ColorSelectFrame(parent);
		cs.init(pathwayTitle);
		return cs;
	}
	
	public String getPattern(){
		return pattern;
	}
	
	/**
	 * The title suffix matters: setStatus enables the compound group only when the title ends with
	 * PathwayMap.
	 */
	public void init(String title){
		setTitle(L_CSSUB+" -- "+title);
		setModal(true);
		
		createDialog();
	}
	
	public void quit(){
		this.dispose();
		
	}
	
	public void createDialog(){
		Container con =getContentPane();
		con.setLayout(new BorderLayout());
		JPanel allP =new JPanel();
		allP.setLayout(new BoxLayout(allP,BoxLayout.Y_AXIS));
		
		JPanel gp= createG();
		JPanel cp= createC();
		JPanel bp =createB(); 
		allP.add(gp);
		allP.add(cp);
		allP.add(bp);
		// This first pass enables or greys each group so that the ticking below reaches only
		// enabled boxes.
		if(true){
			setStatus();
		}
		
		
		con.add(allP,BorderLayout.CENTER);
		
		
		// Places the dialog 80 pixels right and 200 down from the parent, clamping x at 0; a
		// parent at (-100, 10) gives (0, 210).
		Point pt = frame.getLocation();
		int ptx=(int)pt.getX()+80;
		if(ptx<0){
			ptx=0;
		}
		setLocation(ptx,(int)pt.getY()+200);
		
		
		pack();
		
		// Enabled boxes start ticked; disabled ones stay unticked, so their pattern digits are 0.
		if(this.ckb_gup.isEnabled()){
			this.ckb_gup.setSelected(true);
		}
		if(this.ckb_gnon.isEnabled()){
			this.ckb_gnon.setSelected(true);
		}
		if(this.ckb_gdown.isEnabled()){
			this.ckb_gdown.setSelected(true);
		}
		if(this.ckb_cup.isEnabled()){
			this.ckb_cup.setSelected(true);
		}
		if(this.ckb_cnon.isEnabled()){
			this.ckb_cnon.setSelected(true);
		}
		if(this.ckb_cdown.isEnabled()){
			this.ckb_cdown.setSelected(true);
		}
		// Re-run now that boxes are ticked so OK becomes enabled; if neither group is enabled it
		// stays disabled.
		setStatus();
		// On a modal dialog this call blocks until actionPerformed disposes it.
		setVisible(true);
	}
	
	
	private JPanel createG(){
		JPanel gpa =new JPanel();
		
		gpa.setPreferredSize(new Dimension(300,100));
		gpa.setLayout(new BorderLayout());
		JPanel cp = new JPanel();
		cp.setLayout(new BoxLayout(cp,BoxLayout.Y_AXIS));
		
		this.ckb_gup= new JCheckBox(L_GUP);
		this.ckb_gnon= new JCheckBox(L_GNON);
		this.ckb_gdown= new JCheckBox(L_GDWON);
		ckb_gup.setSelected(false);
		ckb_gnon.setSelected(false);
		ckb_gdown.setSelected(false);
		ckb_gup.addActionListener(this);
		ckb_gnon.addActionListener(this);
		ckb_gdown.addActionListener(this);
		
		cp.add(ckb_gup);
		cp.add(ckb_gnon);
		cp.add(ckb_gdown);
		gpa.add(cp,BorderLayout.CENTER);
		EtchedBorder etch =new EtchedBorder(2);
		
		this.t_borderG  = new TitledBorder(etch,L_GENE,TitledBorder.LEFT,TitledBorder.TOP);
		gpa.setBorder(t_borderG);
		return gpa;
	}
	
	private JPanel createC(){
		JPanel cpa =new JPanel();
		cpa.setPreferredSize(new Dimension(300,100));
		cpa.setLayout(new BorderLayout());
		JPanel cp = new JPanel();
		cp.setLayout(new BoxLayout(cp,BoxLayout.Y_AXIS));
		
		this.ckb_cup= new JCheckBox(L_CUP);
		this.ckb_cnon= new JCheckBox(L_CNON);
		this.ckb_cdown= new JCheckBox(L_CDWON);
		ckb_cup.setSelected(false);
		ckb_cnon.setSelected(false);
		ckb_cdown.setSelected(false);
		ckb_cup.addActionListener(this);
		ckb_cnon.addActionListener(this);
		ckb_cdown.addActionListener(this);
		
		cp.add(ckb_cup);
		cp.add(ckb_cnon);
		cp.add(ckb_cdown);
		cpa.add(cp,BorderLayout.CENTER);
		
		EtchedBorder etch =new EtchedBorder(2);
		this.t_borderC = new TitledBorder(etch,L_CPD,TitledBorder.LEFT,TitledBorder.TOP);
		cpa.setBorder(t_borderC);
		return cpa;
	}
	
	private JPanel createB(){
		JPanel bpa =new JPanel();
		
		this.b_ok= new JButton(B_OK);
		this.b_cancel= new JButton(B_CANCEL);
		b_ok.addActionListener(this);
		b_cancel.addActionListener(this);
		bpa.setLayout(new FlowLayout());
		bpa.setPreferredSize(new Dimension(300,40));
		bpa.add(b_cancel);
		bpa.add(b_ok);
		return bpa;
	}

	/**
	 * Splits nowStatus on '/' and needs at least three fields, since fewer throw
	 * ArrayIndexOutOfBoundsException. Field 0 equal to "t" enables genes; field 2 equal to "t"
	 * enables compounds only when the title ends with PathwayMap. For example "t/x/t" with a
	 * PathwayMap title enables both groups, while "f/x/t" with another title enables none.
	 */
	private void setStatus(){
		String status = KegArrayFrame.nowStatus;
		String[] stt = status.split("/");
		int cnt = 0;
		String gene=stt[0];
		String cpd = stt[1];
		if(stt[2].equals("t")){
			if(this.getTitle().endsWith("PathwayMap")){
				t_borderC.setTitleColor(Color.black);
				ckb_cup.setEnabled(true);
				ckb_cnon.setEnabled(true);
				ckb_cdown.setEnabled(true);
			}else{
				t_borderC.setTitleColor(Color.gray);
				ckb_cup.setEnabled(false);
				ckb_cnon.setEnabled(false);
				ckb_cdown.setEnabled(false);
			}
			
		}else{
			t_borderC.setTitleColor(Color.gray);
			ckb_cup.setEnabled(false);
			ckb_cnon.setEnabled(false);
			ckb_cdown.setEnabled(false);
		}
		
		if(gene.equals("t")){
			t_borderG.setTitleColor(Color.black);
			ckb_gup.setEnabled(true);
			ckb_gnon.setEnabled(true);
			ckb_gdown.setEnabled(true);
		}else{
			t_borderG.setTitleColor(Color.gray);
			ckb_gup.setEnabled(false);
			ckb_gnon.setEnabled(false);
			ckb_gdown.setEnabled(false);
		}
		// Disabling a group does not untick its boxes, so this check counts ticked boxes whether
		// or not they are enabled.
		if(this.ckb_cdown.isSelected()||this.ckb_cnon.isSelected()||this.ckb_gdown.isSelected()||this.ckb_gnon.isSelected()||this.ckb_cup.isSelected()||this.ckb_gup.isSelected()){
			cnt=1;
		}
		if(cnt==1){
			b_ok.setEnabled(true);
		}else{
			b_ok.setEnabled(false);
		}
	}
	
	/**
	 * On OK the gene digits precede the compound digits, so gene up and down ticked with no
	 * compounds gives "101000"; disposing releases the blocked createDialog call.
	 */
	public void actionPerformed(ActionEvent e){
		 if(e.getSource()==b_ok){
			 StringBuffer sf = new StringBuffer();
			 sf.append(this.getGPattern());
			 sf.append(this.getCPattern());
			 pattern = sf.toString();
			 setVisible(false);
			 dispose();
		 }else if(e.getSource()==b_cancel){
			 setVisible(false);
			 dispose();
		 }else if(e.getSource()==ckb_cdown || e.getSource() == ckb_cnon|| e.getSource() == ckb_gdown|| e.getSource() == ckb_gnon|| e.getSource() == ckb_cup|| e.getSource() == ckb_gup ){
			
			 setStatus();
			
		 }
	}
	
	/**
	 * Digits follow up, non, down order, 1 for ticked and 0 otherwise.
	 */
	private String getGPattern(){
		String pt = null;
		StringBuffer sf = new StringBuffer();
		if(ckb_gup.isSelected()){
			sf.append(1);
		}else{
			sf.append(0);
		}
		if(ckb_gnon.isSelected()){
			sf.append(1);
		}else{
			sf.append(0);
		}
		if(ckb_gdown.isSelected()){
			sf.append(1);
		}else{
			sf.append(0);
		}
		
		return sf.toString();
	}
	
	/**
	 * Same up, non, down encoding for the compound boxes.
	 */
	private String getCPattern(){
		String pt = null;
		StringBuffer sf = new StringBuffer();
		if(ckb_cup.isSelected()){
			sf.append(1);
		}else{
			sf.append(0);
		}
		if(ckb_cnon.isSelected()){
			sf.append(1);
		}else{
			sf.append(0);
		}
		if(ckb_cdown.isSelected()){
			sf.append(1);
		}else{
			sf.append(0);
		}
		
		return sf.toString();
	}
}
