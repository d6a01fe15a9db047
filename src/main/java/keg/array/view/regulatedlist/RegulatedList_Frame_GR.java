/*
 * Swing window that shows a ranked table of ORF names and ratios taken from a RegulatedList, with
 * a field for how many rows to show and a Save button. The field and the button share one
 * listener: Enter in the field asks the list to rebuild its table using the stored up/down flag,
 * and Save writes every item for that flag to a tab-separated file. settableItems_for_GR reuses
 * one read-only model across refreshes, and settableModel installs it with a shared renderer on
 * the number and ratio columns. Closing hides the frame, while dispose also removes its menu bar
 * from the parent's view controller.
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

public class RegulatedList_Frame_GR extends JFrame {

    /**
     * udflag is the value passed to every list call here (getAllSize, maketableItemsAll,
     * uploadRegulatedList), so it must be set through setUDflag before a refresh or save.
     */
    public int gnum,
			udflag;						// Up or Down regulated flag

    /**
     * Returned by getShowSize when the size field is empty.
     */
    final int DEFTNUM = 20;				// default number of show list items

    public RegulatedList list;

	public RLActionListenerGR rlal;
	private ReadOnlyTableModel TModel;
	private MyMouseListener mal;

	private Container pane;
	private JPanel contP;
	public JTable listT;
	private JPanel numP;

	private JTextField showSizeTF;
	private JLabel baseSizeL;
	private JScrollPane scrollPT;
	private JButton saveB;

	/**
	 * The saved file's header row uses these same three entries, so its columns match the table.
	 */
	private String[] tableL_GR =
			{
				"No.", "ORF", "ratio"
			};

    public RegulatedList_Frame_GR(RegulatedList l) {

        super();

        list = l;

		setMenuBar( list.getMenu() );

		rlal = new RLActionListenerGR( list );

		pane = getContentPane();
		pane.setLayout(new BorderLayout());
		contP = new JPanel();
		contP.setLayout(new BorderLayout(25, 20));

		// show number panel
		numP = new JPanel();
		numP.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0) );
		numP.add( new JLabel("Display  top ") );

		showSizeTF = new JTextField("", 4);
		showSizeTF.addActionListener( rlal );
		numP.add(showSizeTF);

		numP.add( new JLabel(" out  of  ") );

		baseSizeL = new JLabel("");
		baseSizeL.setPreferredSize( new Dimension(50, 30) );
		numP.add(baseSizeL);

		saveB = new JButton("Save");
		saveB.addActionListener(rlal);
		numP.add(saveB);

		contP.add(BorderLayout.EAST, numP);

		listT = new JTable();
		listT.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		mal = new MyMouseListener();
		listT.addMouseListener( mal );

		scrollPT = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPT.getViewport().add(listT);

		scrollPT.getViewport().add(listT);

		pane.add(BorderLayout.NORTH, contP);
		pane.add(BorderLayout.CENTER, scrollPT);

		this.pack();

		this.setDefaultCloseOperation( JFrame.HIDE_ON_CLOSE );
	}


	/**
	 * The first call creates the model; later calls replace its rows in place, so the same model
	 * object is returned every time, always with these headers.
	 */
	public ReadOnlyTableModel settableItems_for_GR(Object[][] t) {
		if (TModel == null)
			TModel = new ReadOnlyTableModel( t, this.tableL_GR);
		else
			TModel.setDataVector(t, this.tableL_GR);
		return TModel;
	}


	public void settableModel( ReadOnlyTableModel TModel ) {

		RegulatedListRenderer rlr = new RegulatedListRenderer();
		listT.setModel( TModel );
		TableColumnModel tcm = listT.getColumnModel();

		// Only columns 0 and 2 (No. and ratio) get the custom renderer; the ORF column keeps the
		// table's default rendering.
		tcm.getColumn(0).setCellRenderer( rlr );
		tcm.getColumn(2).setCellRenderer( rlr );
	}


	public void setBaseSize(int size) {
		baseSizeL.setText( Integer.toString(size) );
	}
	public void setShowSize(int size) {
		showSizeTF.setText( Integer.toString(size) );
	}
	/**
	 * An empty field gives 20; other non-numeric text, such as "abc", throws NumberFormatException
	 * to the caller.
	 */
	public int getShowSize() throws NumberFormatException {
		if (showSizeTF.getText().equals("") )
			return DEFTNUM;
		return Integer.parseInt( showSizeTF.getText() );
	}

	public void setUDflag(int flag) {
		this.udflag = flag;
	}

	public void addexLabel( String s ) {
		contP.add( new JLabel(s) );
	}


	public void saveToFile() {
		JFileChooser fChooser = new JFileChooser();
		String defd = PropertiesManager.getProperties(RegulatedList.Key_saveDirectory);
		// The property holds the last saved file's absolute path, and the text before its last
		// separator becomes the starting directory, e.g. /data/out.txt gives /data.
		if (!defd.equals(""))
			fChooser.setCurrentDirectory(
				new File( defd.substring( 0, defd.lastIndexOf(File.separator) ) )
			);
		int ret = fChooser.showSaveDialog( this.getComponent(0) );
		File saveFile = fChooser.getSelectedFile();

		// A cancelled dialog writes and remembers nothing, even with a file selected in it.
		if ( saveFile != null && ret == JFileChooser.APPROVE_OPTION) {
			PropertiesManager.setProperties( RegulatedList.Key_saveDirectory, saveFile.getAbsolutePath() );
		}
		else return;

		int glength;
		// The number of rows written comes from the list for the current flag, not from the number
		// shown in the table.
		glength = list.getAllSize( udflag );
		NumberFormat nf = NumberFormat.getNumberInstance();
		// Ratios are written with exactly three decimals in the default locale, e.g. 2.5 becomes
		// 2.500.
		nf.setMaximumFractionDigits(3);
		nf.setMinimumFractionDigits(3);
		// Number of columns written per row.
		int tn = 3;

		// Fills list.tableItemsAll with every row for the flag before the loop below reads it.
		list.maketableItemsAll( udflag );
		StringBuffer sb = new StringBuffer();
		sb.append( tableL_GR[0] );
		sb.append( "\t" );
		sb.append( tableL_GR[1] );
		for (int i=2; i<tn; i++) {
			sb.append( "\t" );
			sb.append( tableL_GR[i] );
		}

		try (BufferedWriter bw = new BufferedWriter(new FileWriter( saveFile ) )) {
		bw.write( sb.toString() );
		bw.newLine();
		for (int i=0; i<glength; i++) {
			sb = new StringBuffer();
			sb.append( list.tableItemsAll[i][0].toString() );
			sb.append( "\t" );
			sb.append( list.tableItemsAll[i][1].toString() );
			for (int j=2; j<tn; j++) {
				sb.append( "\t" );
				// Columns from index 2 on are formatted as numbers, while columns 0 and 1 are
				// written with toString.
				sb.append( nf.format( list.tableItemsAll[i][j] ) );
			}
			bw.write( sb.toString() );
			bw.newLine();
		}
		bw.flush();
		bw.close();
		} catch (FileNotFoundException e) {
				e.printStackTrace();
		} catch (NullPointerException ne) {
				ne.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void updateList() {

		list.uploadRegulatedList( udflag );

	}

	public void dispose() {

		// The constructor installed the list's menu, so it is removed from the parent's view
		// controller before the frame is disposed.
		list.parent.getViewController().removeMenu( getMenuBar() );
		super.dispose();
	}

	class MyMouseListener extends MouseAdapter {
		public void mouseClicked( MouseEvent e ) {
			Object o = e.getSource();
			if (o instanceof JTable) {

				JTable t = (JTable)o;
				// A double-click passes the ORF in column 1 of the selected row, cast to String,
				// to ServerTalker.showBget.
				if (e.getClickCount() > 1) {
					ServerTalker.showBget( (String)t.getValueAt( t.getSelectedRow(), 1 ) );
				}
			}
			super.mouseClicked( e );
		}
	}


	class RLActionListenerGR implements ActionListener {

		RegulatedList rl;

		public RLActionListenerGR( RegulatedList rl ) {
			this.rl = rl;
		}

		/**
		 * Enter in the size field refreshes the list, and the Save button starts saving; other
		 * sources do nothing.
		 */
		public void actionPerformed( ActionEvent ae ) {
			Object o = ae.getSource();
			if(o instanceof JTextField)
				updateList();
			else if (o instanceof JButton)
				saveToFile();
		}
	}

	class ReadOnlyTableModel extends DefaultTableModel {
		public ReadOnlyTableModel() { super(); }
		public ReadOnlyTableModel(Object[] columnNames, int row) { super(columnNames, row); }
		public ReadOnlyTableModel(Object[][] items, Object[] headers) { super(items, headers); }
		/**
		 * Every cell is read-only, so a double-click never opens a cell editor.
		 */
		public boolean isCellEditable(int row, int col) { return false; }
	}

}
