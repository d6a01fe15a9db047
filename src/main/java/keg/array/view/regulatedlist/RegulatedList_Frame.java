/*
 * Shows one direction of a RegulatedList as a read-only table, with a field for how many top rows
 * to show, a label with the total, and a Save button. Pressing Enter in the field or clicking Save
 * goes through RLActionListener. Enter calls updateList, which has the list re-read getShowSize
 * and write the capped count back. Save writes every row of the direction to a tab-separated file.
 * A double click on a row passes that row's column 1 ID to ServerTalker.showBget. setUDflag has to
 * be called before either action, because both read udflag.
 */
package keg.array.view.regulatedlist;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import keg.array.service.ServerTalker;
import keg.array.util.PropertiesManager;

/**
 * RegulatedList table viewer
 * 
 *
 */
@SuppressWarnings("serial")
public class RegulatedList_Frame extends JFrame {
	public int gnum;
	public int udflag;
    /**
     * Default number of rows to show, used when the field is empty and whenever RegulatedList
     * resets the frame.
     */
    final int DEFTNUM=20;
	public RegulatedList list;
	public RLActionListener ral;
	private Container pane;
	private JPanel contP;
	public JTable listT;

	private JPanel numP;
	private JTextField showSizeTF;
	private JLabel baseSizeL;
	/**
	 * Column headers, also written as the saved file's first line; their order matches the five
	 * columns built by maketableItems.
	 */
	private String[] tableL = {"No.","ORF","Y/X", "log(X)","log(Y)"};
	private ReadOnlyTableModel TModel;
	private JScrollPane scrollPT;
	private MyMouseListener mal ;
	private JButton saveB;

	public RegulatedList_Frame(RegulatedList l){
		list = l;
		
		// Installs the menu bar shared from the parent's view controller; dispose removes it.
		setMenuBar( list.getMenu() );
		ral =new RLActionListener(list);
		pane = this.getContentPane();
		pane.setLayout(new BorderLayout());

		contP = new JPanel();
		contP.setLayout(new BorderLayout(25,20));


		numP = new JPanel();
		numP.setLayout(new FlowLayout(FlowLayout.RIGHT, 0,0));
		numP.add(new JLabel("Display  top "));

		showSizeTF = new JTextField("",4);
		showSizeTF.addActionListener(ral);
		numP.add(showSizeTF);

		numP.add(new JLabel(" out  of  "));

		baseSizeL = new JLabel("");
		baseSizeL.setPreferredSize(new Dimension(50,30));
		numP.add(baseSizeL);

		saveB=new JButton("Save");
		saveB.addActionListener(ral);
		numP.add(saveB);
		contP.add("East",numP);

		listT = new JTable();
		listT.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		mal = new MyMouseListener();
		listT.addMouseListener(mal);

		scrollPT = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
								   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPT.getViewport().add(listT);

		scrollPT.getViewport().add(listT);
		pane.add(contP,"North");
		pane.add(scrollPT,"Center");
		pack();
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
	}



	/**
	 * Every cell reports itself as not editable, so a double click opens no cell editor.
	 */
	class ReadOnlyTableModel extends DefaultTableModel {

		public ReadOnlyTableModel() {
		}
		public ReadOnlyTableModel(Object[] columnNames, int row) {
			super(columnNames,row);
		}

		public ReadOnlyTableModel(Object[][] items, Object[] headers) {
			super(items,headers);
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * One model is created on the first call; later calls replace its rows through setDataVector
	 * and keep the same headers.
	 */
	public ReadOnlyTableModel settableItems(Object[][] items) {
		if (TModel == null) {
			TModel = new ReadOnlyTableModel(items, tableL);
		} else {
			TModel.setDataVector(items, tableL);
		}
		return TModel;
	}

	/**
	 * Installing a model rebuilds the table's columns, so the renderer is attached again each
	 * time: to the number columns 0, 2, 3 and 4, while the ID column 1 keeps the default renderer.
	 */
	public void settableModel(ReadOnlyTableModel TModel){
		RegulatedListRenderer renderer= new RegulatedListRenderer();

		listT.setModel(TModel);
		TableColumnModel columnModel = listT.getColumnModel();
		columnModel.getColumn(0).setCellRenderer(renderer);
		columnModel.getColumn(2).setCellRenderer(renderer);
		columnModel.getColumn(3).setCellRenderer(renderer);
		columnModel.getColumn(4).setCellRenderer(renderer);
	}

	public void setBaseSize(int bNum){
		baseSizeL.setText(Integer.toString(bNum));
	}
	public void setShowSIze(int tNum){
		showSizeTF.setText(Integer.toString(tNum));
	}

	public int getShowSize() throws NumberFormatException {
		// An empty field means DEFTNUM (20); text that is not a number throws
		// NumberFormatException to the caller.
		if ( "".equals(showSizeTF.getText()) ) return DEFTNUM;
		return Integer.parseInt( showSizeTF.getText() );
	}
	public void setUDflag(int UD){
		udflag=UD;
	}

	public void addexLabel(String str){
		contP.add(new JLabel(str));
	}





	class MyMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e){
			Object  obj = e.getSource();
			if ( obj instanceof JTable ) {
				JTable jt = (JTable) obj;
				// Only double clicks act; column 1 of the selected row holds the ID string.
				if ( e.getClickCount() > 1 ) {
					int selectednum = jt.getSelectedRow();
					String bget = (String)jt.getValueAt(selectednum,1);
					ServerTalker.showBget(bget);
				}
			}
			super.mouseClicked(e);
		}
	}
	/** file save */
	public void saveToFile(){
		JFileChooser jfc = new JFileChooser();
		// The stored value is the last saved file's full path; the chooser opens in its directory,
		// for example "/data/out" for "/data/out/list.txt".
		String defpath =PropertiesManager.getProperties(RegulatedList.Key_saveDirectory);
		if ( !defpath.equals("") )
			jfc.setCurrentDirectory(new File(defpath.substring(0,defpath.lastIndexOf(File.separator))));
		int ret = jfc.showSaveDialog(this.getComponent(0));
		File file = jfc.getSelectedFile();	    
		if ( file != null && ret == JFileChooser.APPROVE_OPTION ) {
			PropertiesManager.setProperties(RegulatedList.Key_saveDirectory, file.getAbsolutePath());
			// The total size of this direction is used, so the file holds every row rather than
			// only the shown top rows; maketableItemsAll builds that many rows.
			int tnum=list.getAllSize(udflag);
			NumberFormat nf = NumberFormat.getNumberInstance();
			// Columns 2 to 4 are written with exactly three decimals, for example 0.25 written as
			// "0.250".
			nf.setMaximumFractionDigits(3);
			nf.setMinimumFractionDigits(3);
			int size = tableL.length;
			list.maketableItemsAll(udflag);
			StringBuffer head=new StringBuffer();
			head.append(tableL[0]);
			head.append("\t");
			head.append(tableL[1]);
			for (int i =2;i<size;i++) {
				head.append("\t");
				head.append(tableL[i]);  
			}
			// try-with-resources closes the writer; errors are printed to the console only and are
			// not shown to the user.
			try	(BufferedWriter outStream = 
					new BufferedWriter( new FileWriter(file) )) {

				outStream.write(head.toString());
				outStream.newLine();
				for (int i =0;i<tnum;i++) {
					StringBuffer str=new StringBuffer();
					str.append(list.tableItemsAll[i][0].toString());
					str.append("\t");
					str.append(list.tableItemsAll[i][1].toString());
					for (int j =2;j<size;j++) {
						str.append("\t");
						str.append(nf.format(list.tableItemsAll[i][j]));
					}
					outStream.write(str.toString());
					outStream.newLine();

				}
				outStream.flush(); 	
				outStream.close();
			}
			catch(FileNotFoundException fne){
				fne.printStackTrace();
			}
			catch(NullPointerException e){
				e.printStackTrace();
			}

			catch(IOException ioe){
				ioe.printStackTrace();
			}
		}//end file==null
	} 
	class RLActionListener implements ActionListener {
		RegulatedList rl;
		public RLActionListener(RegulatedList rl) {
			this.rl = rl;
		}
		public void actionPerformed(ActionEvent e) {
			Object obj = e.getSource();
			// Enter in the count field reloads the list, and the only button saves it.
			if (obj instanceof JTextField) {
				updateList();
			} else if (obj instanceof JButton) {
				saveToFile();
			}
		}
	}
	public  void updateList(){
		list.uploadRegulatedList( udflag);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JFrame#dispose()
	 */
	public void dispose() {
		// Removes the shared menu bar from the view controller's listener before the window is
		// released.
		list.parent.getViewController().removeMenu( getMenuBar() ); //remove listener from MenubarListener
		super.dispose();
	}
}
