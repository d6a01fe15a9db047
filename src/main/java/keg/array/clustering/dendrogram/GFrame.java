/*
 * Builds the dendrogram window and reacts to its controls. createFrame lays out a cluster-count
 * field, a scrolling GCanvas and a "Set result" button, then draws the first colouring.
 * actionPerformed sends a new count from the field straight to the frame controller to recolour
 * the tree. The button recolours, repaints, then passes the genes and colours to the control
 * frame. The frame controller must be passed to the constructor before createFrame runs, because
 * the canvas and both handlers call it.
 */
package keg.array.clustering.dendrogram;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import keg.array.clustering.correlation.Data;
import keg.array.clustering.util.Checker;
import keg.array.controller.KegArrayFrame;

/**
 * GUI のサポートをします。<BR>
 * (Support GUI.)
 * 
 *
 */
public class GFrame extends JFrame implements ActionListener{
	private JButton b_set;
	public JPanel p1;
	public JPanel p1_1;
	public JPanel p1_2;
	public JPanel p3;
	public JPanel p4;
	public JButton b_Pw;
	public JButton b_Gn; 
	public JLabel l2;
	public JLabel l3;
	public JLabel l4;
	public JLabel l5;

    public JScrollPane sp1; 
	public static JTextField tf_Cls;
	// 最大クラスタ幅  
	public static int MaxCls; 
	
	public GCanvas gtcanvas;
	public GFrameController gtfc;
	
	/**
	 * デンドログラムフレームを構築します。<BR>
	 * (Construction a frame.)
	 * @param gtfc フレームコントローラ（A frame controller）
	 */
	public GFrame(GFrameController gtfc){
		// MaxCls is static, so each new frame resets it to 6 before createFrame may lower it.
		MaxCls = 6;
		this.gtfc = gtfc;
	}

	/**
	 * デンドログラムフレームを表示します。<BR>
	 * (Display a frame.)
	 */
	public void createFrame(){
		setSize(550, 700);
		setTitle("Tree View");
		setLocation(50, 40);
		setResizable(true);

            
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		EmptyBorder eb = new EmptyBorder(5,5,5,5);		
		// コントローラーパネル
		p1 = new JPanel();
		p1.setLayout(new BorderLayout());
		// コントローラーパネル
		p1_1 = new JPanel();
		p1_1.setLayout(new BorderLayout());
		p1_1.setBorder(eb);
		p1_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
						
		p3 = new JPanel();
						
		l4 = new JLabel(" Number of clusters : ");
		
		// With fewer than 7 genes the shown upper bound becomes the gene count; for example 4
		// genes gives the label "( 1 ~ 4 )".
		if(Data.getGenesNum() < 7){
			MaxCls = Data.getGenesNum();
		}
		
		l5 = new JLabel(" ( 1 ~ " + MaxCls + " )");
						
		// キャンバス
		gtcanvas = new GCanvas(gtfc);
		// ボタン
		b_Pw = new JButton("PathwayMap"); 
		b_Pw.addActionListener(this);
		
		b_Gn = new JButton("GenomeMap"); 
		b_Gn.addActionListener(this);
		
        b_set = new JButton("Set result");
        b_set.addActionListener(this);
		// スクロールパネル
		sp1 = new JScrollPane(gtcanvas);
			
		tf_Cls = new JTextField("1",3); 
		tf_Cls.addActionListener(this);
		tf_Cls.setHorizontalAlignment(JTextField.RIGHT); 
		tf_Cls.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				// Deferring selectAll until the focus event has been handled leaves the whole
				// value selected, so typing replaces it.
				SwingUtilities.invokeLater(new Runnable(){ 
					public void run(){
						((JTextComponent)e.getSource()).selectAll();
					}
				});
			}
		});
		
		p1_2.add(l4);
		p1_2.add(tf_Cls);
		p1_2.add(l5);
		
		p1.add(p1_1,BorderLayout.WEST);

		p1.add(p1_2,BorderLayout.SOUTH);
		p3.add(b_set);
		
		contentPane.add(p1,BorderLayout.NORTH);
		contentPane.add(sp1,BorderLayout.CENTER);
		contentPane.add(p3,BorderLayout.SOUTH);
		
		// Closing disposes only this frame and leaves the rest of the application running.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
		// The field starts at "1", so the first colouring marks one cluster, which leaves both
		// threshold nodes in GCanvas null.
		gtfc.coloredClusterMgr(Integer.parseInt(tf_Cls.getText()));
		this.repaint();
	}
	
	/**
	 * アクションイベントを取得します。<BR>
	 * (Get an action event.)
	 */
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == tf_Cls){
			String NofCls = tf_Cls.getText();
			if(Checker.numCheck(NofCls)== true){
				int Int_NofCls = Integer.parseInt(NofCls);
				// Only 1 to 6 is accepted here; entering "7" shows a warning and leaves the field
				// as typed.
				if((0 < Int_NofCls) && (Int_NofCls < 7)){ 
					gtfc.coloredClusterMgr(Integer.parseInt(tf_Cls.getText()));
				}
				else{
					JOptionPane.showMessageDialog(	this,"Out of the range.", "Warning",JOptionPane.WARNING_MESSAGE);
				}
			}
			else{
				JOptionPane.showMessageDialog(	this,"Please input a number.", "Warning", JOptionPane.WARNING_MESSAGE);
				// Non-numeric text is wiped so the next entry starts from an empty field.
				tf_Cls.setText(""); 
			}
		}
		else if(e.getSource().equals(b_set)) {
			// This branch checks only that the text is a number; coloredClusterMgr then caps the
			// count at the number of merge nodes.
			if(Checker.numCheck(tf_Cls.getText()) == false){
				JOptionPane.showMessageDialog(	this,"Please input a number.", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The colour panel and single data are cleared first, so the panel shows only the
			// selection made below.
			gtfc.clearResult();
			gtfc.clearSingleData();
			gtfc.coloredClusterMgr(Integer.parseInt(tf_Cls.getText()));
			this.repaint();
			// The canvas refills dataarray while it paints, so it is painted now, before setResult.
			gtcanvas.paintImmediately(gtcanvas.getVisibleRect());
			gtfc.setResult(Integer.parseInt(tf_Cls.getText()));
			KegArrayFrame.multipleDataSetted = true;
			// Requires a control frame set on the GController, otherwise this dereference throws
			// NullPointerException.
			gtfc.controller.ctrlFrame.b_clear.setEnabled(true);
			gtfc.controller.ctrlFrame.mainFrame.toolsButtonControll();
		}
	}
	
}
