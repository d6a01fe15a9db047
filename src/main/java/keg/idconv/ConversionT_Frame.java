/*
 * Shows a two-column conversion table in a window, with a keyword search that selects the next
 * matching row and a button that writes the table to a text file. createFrame must run before the
 * window is used, because it builds every component and stores the table that the search and save
 * branches read.
 */
package keg.idconv;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import keg.array.PreferencesPanel_Conv;

public class ConversionT_Frame extends JFrame implements ActionListener, ListSelectionListener {
    public JPanel p1, p4;
    public JPanel p2, p2_1;
    public JLabel l_convflow, l_keyword;
    public JTextField tf1;
    public JButton b_save, b_search, b_close;
    public JScrollPane sp1;
    public JTable t1;
    /**
     * Rows of two strings: column 0 appears under the source label and column 1 under the KEGG ID
     * header. Both the search and the save read this array directly.
     */
    private String[][] table;
    /**
     * Label for the source column. It stays empty until createFrame either picks a preference key
     * or falls back to the name passed in.
     */
    private String fulldbname = "";
    
    public void createFrame(String fulldbname, String[][] table) {
	// Reverse lookup that finds a preference key whose value equals the given name and uses that
	// key as the label. If several keys match, the first one the enumeration yields wins.
	Hashtable ht = PreferencesPanel_Conv.getHt();
	Enumeration enumeration = ht.keys();

	while (enumeration.hasMoreElements()) {
	    String key = (String)enumeration.nextElement();
	    if (ht.get(key).equals(fulldbname)) {
		this.fulldbname = key;
		break;
	    }
	}

	// No key matched, so the raw name passed in becomes the label.
	if (this.fulldbname.equals("")) {
	    this.fulldbname = fulldbname;
	}

	String columnName[] = {this.fulldbname, "KEGG ID"};
	this.table = table;

	Container c = getContentPane();
	c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));

	setTitle("Conversion Table");

	EmptyBorder e = new EmptyBorder(5, 5, 5, 5);
	Font font4 = new Font("", Font.BOLD, 14);
	Font font = new Font("", Font.PLAIN, 10);

	p1 = new JPanel();
	p1.setBorder(e);
	p2 = new JPanel();
	p2.setLayout(new BorderLayout());
	p2_1 = new JPanel();
	p4 = new JPanel();

	l_convflow = new JLabel(this.fulldbname+"  ->  "+"KEGG ID");
	l_convflow.setFont(font4);
	l_keyword = new JLabel("keyword:");
	tf1 = new JTextField(10);
	tf1.addActionListener(this);
	b_search = new JButton("find/next");
	b_search.addActionListener(this);

	t1 = new JTable(this.table, columnName);
	t1.getSelectionModel().addListSelectionListener(this);
	sp1 = new JScrollPane(t1);
	sp1.setBorder(e);

	b_save = new JButton("save");
	b_save.addActionListener(this);
	b_close = new JButton("close");
	b_close.addActionListener(this);

	p1.add(l_convflow);
	p2_1.add(l_keyword);
	p2_1.add(tf1);
	p2_1.add(b_search);
	p2.add(p2_1, BorderLayout.EAST);

	p4.add(b_save);
	p4.add(b_close);

	c.add(p1);
	c.add(p2);
	c.add(sp1);
	c.add(p4);

	pack();
    }

    /**
     * The three buttons are told apart by event source. The text field also registers this
     * listener, but its events match none of the branches.
     */
    public void actionPerformed(ActionEvent e) {
	
	int i, maxi = -1;
	String anss;
	
	if ( e.getSource() == b_search ) {
	    
	    anss = tf1.getText();

	    // search starts at the row after the current selection and wraps around
	    i = Math.max(t1.getSelectedRow(), -1);
	    i++;
	    if ( i >= table.length )
		i = 0;
	    for ( int j = i ; j < table.length ; j++ ) {
		// Case-sensitive substring match against either column; an empty keyword matches every
		// row, so the search just moves to the next row. For example, with row 4 selected in 10
		// rows, this pass scans rows 5 to 9 and the pass below scans 0 to 4.
		if ( table[j][1].indexOf(anss) >= 0 || table[j][0].indexOf(anss) >= 0 ) {
		    maxi = j;
		    break;
		}
	    }

	    // The wrap-around pass is only needed when the first pass started after row 0.
	    if ( maxi == -1 && i > 0 ) {
		for ( int j = 0 ; j < i ; j++ ) {
		    if ( table[j][1].indexOf(anss) >= 0 || table[j][0].indexOf(anss) >= 0 ) {
			maxi = j;
			break;
		    }
		}
	    }
	    if ( maxi != -1 ) {
		t1.setRowSelectionInterval(maxi, maxi);
	    }

	}
	
	if ( e.getSource() == b_save ) {
	    JFileChooser fc = new JFileChooser();
	    int returnVal = fc.showSaveDialog(this.getComponent(0));
	    // Cancelling the dialog writes nothing.
	    if ( returnVal != JFileChooser.APPROVE_OPTION ) return;
	    File f = fc.getSelectedFile();

	    BufferedWriter bw = null;
	    try {
		bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));

		if ( bw == null ) return;
		// Writes a header line, then one tab-separated line per row in table order.
		bw.write("# " + this.fulldbname + " -> " + "GenomeNetID");
		bw.newLine();
		
		for ( i = 0 ; i < table.length ;i++ ) {
		    bw.write(table[i][0] + "\t" + table[i][1]);
		    bw.newLine();
		}

		bw.close();
	    }catch(FileNotFoundException fe){
		System.out.println("ConversionT_Frame");
		fe.printStackTrace();
	    }catch(IOException ie){
		System.out.println("ConversionT_Frame");
		ie.printStackTrace();
	    }finally{
		// a failed write skips the close above, so the stream is closed here
		try { if (bw != null) bw.close(); } catch (IOException ce) {}
	    }
	}

	if ( e.getSource() == b_close) {
	    // Only hides the window, so IDConverter.showDetail can show the same frame again.
	    this.setVisible(false);
	}
    }

    public void valueChanged(ListSelectionEvent e) {
	int i = t1.getSelectionModel().getMaxSelectionIndex();
	// Ignores the event when the selection is cleared, where the index is -1.
	if (i < 0) return;
	String ans=table[i][1];
    }

}
