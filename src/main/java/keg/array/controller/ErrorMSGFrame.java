/*
 * Modal dialog that shows an error or warning report and stores the user's choice in the shared
 * static flag Exp_DBMgr.isSkip. createPanel builds and shows the dialog, and because the dialog is
 * modal, its setVisible(true) blocks until a button dismisses it. The caller can therefore read
 * isSkip as soon as createPanel returns. userMode 0 gives the error form with OK and Save; any
 * other mode gives the warning form with YES and NO (skip error lines). Save writes the report to
 * a file the user picks and leaves the dialog open.
 */
package keg.array.controller;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import keg.array.datamodel.Exp_DBMgr;

/**
 * @see エラー情報表示フレーム
 */
public class ErrorMSGFrame extends JDialog implements ActionListener{

	private JButton b_ok;
	private JButton b_ys;
	private JButton b_co;
	private JButton b_sv;
	/**
	 * Keeps the report text so the Save button can write it out later.
	 */
	private String errreport="";

	public void createPanel(int userMode,String errorMessage){
		errreport = errorMessage;
		EmptyBorder b = new EmptyBorder(10,10,5,10);
		Container pane;
		pane = getContentPane();
		pane.setLayout(new BorderLayout());
		String frametitle="";
		if(userMode == 0){
			frametitle="ERROR LOG";
		}else{
			frametitle="WARNING LOG";
		}
		setTitle(frametitle);
		setModal(true);
		JPanel panel_M = new JPanel();
		JPanel panel_C = new JPanel();
		JPanel panel_B = new JPanel();
		JPanel panel_detail = new JPanel();
		JPanel panel_save = new JPanel();
		JLabel label_message = new JLabel();
		JLabel label_detail = new JLabel();

		b_ok = new JButton("OK");
		b_ys = new JButton("YES");
		b_co = new JButton("NO (Skip error lines)");
		b_sv = new JButton("Save");

		b_ok.addActionListener(this);
		b_ys.addActionListener(this);
		b_co.addActionListener(this);
		b_sv.addActionListener(this);

		JTextArea text = new JTextArea(5,50);
		panel_M.setLayout(new BorderLayout());
		panel_C.setLayout(new BorderLayout());
		panel_B.setLayout(new FlowLayout());
		panel_detail.setLayout(new BorderLayout());
		panel_save.setLayout(new BorderLayout());

		panel_M.setBorder(b);
		panel_C.setBorder(b);
		panel_B.setBorder(b);

		text.append(errreport);
		JScrollPane sp = new JScrollPane(text,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		if(userMode == 0){
			label_message.setText("This data contains error. Data reading process is canceled.");
		}else{
			label_message.setText("This data contains error. Cancel processing?");
		}
		label_detail.setText(" \ufffd\ufffd Details...");

		panel_M.add (label_message);
		panel_detail.add(label_detail,BorderLayout.WEST);
		panel_save.add(b_sv,BorderLayout.EAST);
		panel_C.add (panel_detail,BorderLayout.NORTH);
		panel_C.add (sp,BorderLayout.CENTER);
		panel_C.add (panel_save,BorderLayout.SOUTH);
		// In mode 0, b_sv is added here a second time. A Swing component has only one parent, so
		// this moves Save out of panel_save and into the bottom row.
		if(userMode == 0){
			panel_B.add (b_ok);
			panel_B.add (b_sv);
		}else{
			panel_B.add (b_ys);
			panel_B.add (b_co);
		}
		pane.add(panel_M,BorderLayout.NORTH);
		pane.add(panel_C,BorderLayout.CENTER);
		pane.add(panel_B,BorderLayout.SOUTH);
		pack();
		setVisible(true);

	}


	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// OK and YES both clear isSkip, while NO sets it. Closing the dialog with the window's own
		// close control leaves isSkip unchanged.
		if(e.getSource() == b_ok){
			setVisible(false);
			Exp_DBMgr.isSkip =false;
			dispose();
		}else if(e.getSource() == b_ys){
			setVisible(false);
			Exp_DBMgr.isSkip =false;
			dispose();
		}else if(e.getSource() == b_co){
			Exp_DBMgr.isSkip =true;
			dispose();
		}else if(e.getSource() == b_sv){
			//save処理を行う
			JFileChooser chooser = new JFileChooser();
			int ret = chooser.showSaveDialog(getComponent(0));
			File f = chooser.getSelectedFile();		
			//ファイル未選択(キャンセル)の場合は何もしない
			if(ret != JFileChooser.APPROVE_OPTION || f == null){
				return;
			}

			FileOutputStream fos = null;
			BufferedWriter bw = null;

			try{
				fos = new FileOutputStream(f);
				bw = new BufferedWriter(new OutputStreamWriter(fos));

				if (bw != null){
					// Output starts with an empty line, and then each report line split on \n is
					// written with the platform line separator. For example, a\nb gives an empty
					// line, then a, then b.
					bw.newLine();
					String[] l = errreport.split("\n");

					for(int i =0;i<l.length;i++){
						bw.write(l[i]);
						bw.newLine();	
					}
					bw.close();
				}
			}catch (FileNotFoundException ffe){
				ffe.printStackTrace();
				JOptionPane.showMessageDialog(this, ffe.getMessage(), "Error:", JOptionPane.WARNING_MESSAGE);
			}catch (IOException ioe){
				ioe.printStackTrace();
				// On a write failure, the writer is closed quietly before the message is shown. A
				// FileNotFoundException happens before bw exists, so that branch closes nothing.
				try{ bw.close(); }catch (IOException ce){ }
				JOptionPane.showMessageDialog(this, ioe.getMessage(), "Error:", JOptionPane.WARNING_MESSAGE);
			}

		}
	}

}
