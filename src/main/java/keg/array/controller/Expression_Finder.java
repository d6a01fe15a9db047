/*
 * Single shared search window. showFinderView creates it on first use, centered over the main
 * frame, and later calls only show it again and focus the keyword field. Pressing Enter in the
 * field passes the trimmed keyword to Exp_DBMgr.selectNode, repaints every view through the main
 * frame's view controller, and reports the returned node count. Closing only hides the window, so
 * the instance and its typed text survive.
 */
package keg.array.controller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import keg.array.datamodel.Exp_DBMgr;

public class Expression_Finder extends JFrame implements ActionListener {
	public KegArrayFrame mf;
	
	private JTextField keyword;
	private JLabel msg;
	/**
	 * Because this is static, only the KegArrayFrame passed on the first showFinderView call is
	 * ever used.
	 */
	private static Expression_Finder view = null;
	Expression_MenuBar mbar;

	private Expression_Finder( KegArrayFrame vf){
		super("KegArray  Find");
		this.mf = vf;
		setMenuBar(getMenu());

		Panel p = new Panel(new FlowLayout());
		p.add(new Label("Keyword:"));
		keyword = new JTextField(20);
		keyword.addActionListener(this);
		p.add(keyword);
		Panel p2 = new Panel(new BorderLayout());
		msg = new JLabel();
		p2.add("Center",msg);

		getContentPane().add("North",p);
		getContentPane().add("South",p2);
		pack();
		// The fixed 350x90 size overrides the size chosen by pack.
		setSize(new Dimension(350,90));
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	}

	public Expression_MenuBar getMenu(){
		if(mbar == null){
			mbar = mf.getViewController().getMenu();
		}
		return mbar;
	}

	/**
	 * @see 検索画面を表示する
	 */
	public static void showFinderView(KegArrayFrame vf){
		if(view == null){
			view = new Expression_Finder(vf);

			Point pt = view.mf.getLocation();
			Dimension compSize = view.mf.getSize();
			Dimension myDim = view.getSize();

			// Centers the window on the main frame. For a frame at x=100 with width 800 and a
			// finder width of 350, x = 100+400-175 = 325. Only x is clamped at 0, and only when
			// the window is created.
			int x = pt.x+(compSize.width/2)-(myDim.width/2);
			if(x<0)x=0;
			view.setLocation(x,pt.y+(compSize.height/2)-(myDim.height/2));
		}
		view.setVisible(true);
		view.keyword.requestFocus();
	}

	/**
	 * @param message
	 * @see メッセージをセットする
	 */
	public void setMessage(String message){
		msg.setText(message);
	}

	/**
	 * @see 検索画面を閉じる
	 */
	public static void hideFinderView(){
		if(view != null){
			view.setVisible(false);
		}
	}
	/*
	 * (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		if(event.getSource().equals(keyword)){
			int result = Exp_DBMgr.selectNode(keyword.getText().trim());
			mf.getViewController().repaintingAllView();
			if(result==0){
				setMessage("No nodes found.");
			}else if(result==1){
				// A count of 1 gets the singular wording, and every other nonzero count gets the
				// plural.
				setMessage(new StringBuffer().append(result).append(" node found.").toString());
			}else{
				setMessage(new StringBuffer().append(result).append(" nodes found.").toString());
			}
		}
	}
}
