/*
 * Builds the conversion preferences page: a combo box that picks the conversion action target, and
 * an editable two-column table of database names and prefixes with add, remove and Apply buttons.
 * Both are backed by strings in PropertiesManager made of newline-separated, tab-split lines. The
 * constructor fills the table from the stored list and writes a six-entry default when that list
 * is empty; open() refills the table and the combo box each time the page is shown. Apply copies
 * the filled rows back, records the chosen target's name and URL, and saves. The static
 * name-to-prefix map ht is rebuilt on Apply, on open, and by the static setList.
 */
package keg.array;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import keg.array.controller.KegArrayFrame;
import keg.array.util.ConversionActionEditDialog;
import keg.array.util.IPrefPanel;
import keg.array.util.PropertiesManager;
import keg.array.util.ResourceUtil;

public class PreferencesPanel_Conv	extends JPanel
										implements IPrefPanel, ActionListener, FocusListener, MouseListener {

	private KegArrayFrame frame;
	
	public JButton b_Apply;
	public JButton b_Cancel;
	
	/**
	 * Shared map from trimmed database name to prefix; when a name repeats, the last prefix read
	 * wins.
	 */
	public static Hashtable ht = new Hashtable();

	private JTable table;

	private JButton b_add;
	private JButton b_remove;
	
	private JButton b_edit;
	
	private DefaultTableModel model;
	
	private JComboBox cb_actionlist;

	/**
	 * The DB list value holds "name<TAB>prefix" lines; the action target list holds "name<TAB>URL"
	 * lines.
	 */
	private final static	String		__ConvDBList__		= "ConversionDBList";
	private final static String			__ConvActList__		= "ConversionActionTargetList";
	private final static String			__ConvActTarget__		= "ConversionActionTarget";
	private final static String			__ConvActTargetName__	= "ConversionActionTargetName";
				
	/**
	 * Index 0 in getServerName means the built-in target, which is also combo item 0 and is never
	 * removed when the combo is refilled.
	 */
	private final static int					__KEGG__ = 0;
	private static final Color 		gridColor = new Color(217, 217, 217);
	
	/**
	 * Static so other code can read the target chosen at the last Apply; the URL field is only
	 * assigned during Apply.
	 */
	public static String		selectedConvActTargetName;
	public static String		selectedConvActTargetURL;
	
	private final static String			KEGG					= "GenomeNet";

	private final static String			KEGGURL					= "http://www.genome.jp/dbget-bin/www_conv";

	/**
	 * Target names appended by each refill of the combo box; getServerName reads entry n-1 for an
	 * index n above 0.
	 */
	private		ArrayList	keys = new ArrayList();
	
	/**
	 * Order matters: the table and model must exist before rows are loaded and column widths set.
	 * checkStatus then disables remove, since no row is selected yet.
	 */
	public PreferencesPanel_Conv(KegArrayFrame argFrame) {
		this.frame = argFrame;
		selectedConvActTargetName = getServerName(__KEGG__);
		createConvPanel();
		setModelFromProperty();
		setTableHeaderWidth();
		checkStatus();
	}
	
	/**************************************************************************
	 * コンバージョン設定メインパネル作成
	 *************************************************************************/
	private void createConvPanel() {
		
		this.setLayout(new BorderLayout());
		this.add(getConversionActionPanel(),BorderLayout.NORTH);
		this.add(getConversionListPanel(),BorderLayout.CENTER);
		
	}
	/**************************************************************************
	 * コンバージョンDBリスト設定パネル作成
	 *************************************************************************/
	private JPanel getConversionListPanel() {
		JPanel convPane = new JPanel();
		convPane.setLayout(new BorderLayout());
		convPane.add(getConversionDBEditPanel(),BorderLayout.CENTER);
		convPane.add(getButtonPanel(),BorderLayout.SOUTH);
		return convPane;
	}
	
	/**************************************************************************
	 * コンバージョン実行サーバ設定パネル作成
	 *************************************************************************/
	private JPanel getConversionActionPanel() {
		JPanel sp = new JPanel();
		sp.setLayout(new BorderLayout());

		JPanel serverPanel = new JPanel();
		JPanel editButton = new JPanel();
		serverPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		editButton.setLayout(new FlowLayout(FlowLayout.RIGHT));

		
		cb_actionlist = new JComboBox();
		
		// Edit　ボタンの作成
		b_edit = new JButton("Edit items");
		b_edit.addActionListener(this);

		// Only the built-in target is added here; stored targets are appended by
		// setListItemsFromProperty when open() runs.
		cb_actionlist.addItem(getServerName(__KEGG__));
		cb_actionlist.setSelectedItem(getServerName(__KEGG__));
		cb_actionlist.addActionListener(this);

		serverPanel.add(cb_actionlist);
		editButton.add(b_edit);
		sp.add(serverPanel, BorderLayout.WEST);
		sp.add(editButton, BorderLayout.EAST);
		EtchedBorder eb = new EtchedBorder(EtchedBorder.LOWERED);
		sp.setBorder(new TitledBorder(eb, "Conversion action target", TitledBorder.LEFT, TitledBorder.TOP));

		return sp;
	}


	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		b_Apply = new JButton("Apply");
		b_Apply.addActionListener(this);
		buttonPanel.add(b_Apply);

		return buttonPanel;
	} // End of private JPanel getButtonPanel()
	
	/**
	 * Starting widths of 150 and 350 inside the 540-wide scroll pane; the all-columns resize mode
	 * adjusts them when the table is resized.
	 */
	private void setTableHeaderWidth() {
		TableColumnModel tcm = table.getTableHeader().getColumnModel();
		tcm.getColumn(0).setPreferredWidth(150);
		tcm.getColumn(1).setPreferredWidth(350);
	}

	/**************************************************************************
	 * コンバージョンDBリスト　編集パネル
	 *************************************************************************/
	private JPanel getConversionDBEditPanel() {
		JScrollPane scrollPane;
		JPanel convEditPanel = new JPanel();
		convEditPanel.setLayout(new BorderLayout());
		JPanel wk = new JPanel(new BorderLayout());
		

		String[] title = { "Database name (ex.'Uniprot')", "Database prefix for KEGG (ex.'up')" };
		// The model starts with zero rows; setModelFromProperty adds them.
		model = new DefaultTableModel(title, 0);
		table = new JTable();
		// The focus listener commits editor text when the table loses focus; the mouse listener
		// refreshes whether remove is enabled.
		table.addFocusListener(this);
		table.addMouseListener(this);
		table.setGridColor(gridColor);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(540, 200));

		wk.add(scrollPane, BorderLayout.CENTER);

		// A null color passed to setBackground leaves the panel and buttons on their inherited
		// default background.
		Color color = null;
		JPanel btm = new JPanel(new BorderLayout());

		btm.add(getABButtonPanel(color), BorderLayout.WEST);
		convEditPanel.add(wk, BorderLayout.CENTER);
		convEditPanel.add(btm, BorderLayout.SOUTH);

		EtchedBorder eb = new EtchedBorder(EtchedBorder.LOWERED);
		convEditPanel.setBorder(new TitledBorder(eb, "Conversion database", TitledBorder.LEFT, TitledBorder.TOP));

		return convEditPanel;
	}
	
	/**************************************************************************
	 * 追加/削除ボタン作成
	 *************************************************************************/
	private JPanel getABButtonPanel(Color color) {
		JPanel bp = new JPanel();
		bp.setLayout(new BorderLayout());
		bp.setBackground(color);
		bp.setPreferredSize(new Dimension(60, 31));

		// Icon paths are this stem plus a suffix: A and Ad for add (normal, pressed), and B, Bd
		// and Bs for remove (normal, pressed, disabled).
		String dir = "ikegbutton";

		// 追加ボタン
		b_add = new JButton();

		ImageIcon ii = new ImageIcon(ResourceUtil.getImage(this,"/etc/images/" + dir + "A.png"));
		b_add.setIcon(ii);

		ii = new ImageIcon(ResourceUtil.getImage(this,"/etc/images/" + dir + "Ad.png"));
		b_add.setPressedIcon(ii);
		b_add.setSelectedIcon(ii);

		b_add.setToolTipText("add new list item");
		b_add.setMargin(new Insets(0, 0, 0, 0));
		b_add.setBackground(color);
		b_add.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));
		b_add.addActionListener(this);

		// 削除ボタン
		b_remove = new JButton();

		ii = new ImageIcon(ResourceUtil.getImage(this,"/etc/images/" + dir + "B.png"));
		b_remove.setIcon(ii);

		ii = new ImageIcon(ResourceUtil.getImage(this,"/etc/images/" + dir + "Bd.png"));
		b_remove.setPressedIcon(ii);
		b_remove.setSelectedIcon(ii);

		ii = new ImageIcon(ResourceUtil.getImage(this,"/etc/images/" + dir + "Bs.png"));
		b_remove.setDisabledIcon(ii);

		b_remove.setToolTipText("remove selected list item");
		b_remove.setMargin(new Insets(0, 0, 0, 0));

		b_remove.setBackground(color);
		b_remove.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 0));
		b_remove.addActionListener(this);

		bp.add(b_add, BorderLayout.WEST);
		bp.add(b_remove, BorderLayout.EAST);

		return bp;
	}
	
	public void open(){
		// The table is refilled from the stored list, so edits left without Apply are dropped.
		model.setRowCount(0);
		setModelFromProperty();
		checkStatus();
		
		// Runs after the refill: trims surplus rows to the stored line count, rebuilds ht and
		// re-adds the stored targets to the combo.
		setListItemsFromProperty();
		
		// If the stored name is not an item of this non-editable combo, the current selection
		// stays as it was.
		cb_actionlist.setSelectedItem(	PropertiesManager.getProperties(__ConvActTargetName__));		
	}
	
	public String getTitle() {
		return "Conversion";
	}

	// ******************* event process *********************

	public void actionPerformed(ActionEvent e) {
		// Dispatches on the event source; every branch then falls through to checkStatus so the
		// remove button tracks the selection.
		if (e.getSource() == b_Apply) {
			// A cell still being edited is finished first, so its text is applied.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			setPropertyFromModelAndList();
			setParam();
		} else if (e.getSource() == b_add) {
			// A blank row; it is dropped at Apply unless both cells are filled in.
			model.addRow(new Object[] { "", "" });
		} else if (e.getSource() == b_remove) {
			// getSelectedRow is -1 with no selection, so nothing is removed; with several rows
			// selected, only the lowest-index one goes.
			int sRow = table.getSelectedRow();
			if (sRow > -1) {
				model.removeRow(sRow);
			}
		} else if (e.getSource() == b_edit) {
			// The dialog edits the stored target list, so the combo is refilled afterwards to show
			// any added or removed targets.
			ConversionActionEditDialog.show(frame.getPreferencesBox());
			setListItemsFromProperty();
		}
		checkStatus();
	}

	/**
	 * Example: rows ("Uniprot ", "up") and ("", "x") give ht {Uniprot=up} and store
	 * "Uniprot\tup\n". The second row is skipped for its empty name, and the newline added after
	 * row 0 stays because row 0 was not the last row.
	 */
	private void setPropertyFromModelAndList() {
		StringBuffer buf = new StringBuffer();
		int rowCnt = model.getRowCount();
		String dbname;
		String prefix;
		ht.clear();
		for (int i = 0; i < rowCnt; i++) {
			dbname = (String) model.getValueAt(i, 0);
			prefix = (String) model.getValueAt(i, 1);
			// Emptiness is tested before trimming, so a cell of only spaces passes and is stored
			// trimmed to an empty string; such a line then has one token and is skipped on
			// reading.
			if (prefix != null && prefix.length() > 0 && dbname != null && dbname.length() > 0) {
				prefix = prefix.trim();
				dbname = dbname.trim();
				ht.put(dbname, prefix);
				buf.append(dbname)
					.append('\t')
					.append(prefix);
				if (i != rowCnt -1)
					buf.append('\n');
			}
		}
		
		selectedConvActTargetName = (String) cb_actionlist.getSelectedItem();
		// The URL comes from the stored target list by name, or falls back to the built-in URL
		// when no line matches.
		selectedConvActTargetURL = getSeverURL(selectedConvActTargetName);
		
		PropertiesManager.setProperties(__ConvActTargetName__, selectedConvActTargetName);
		PropertiesManager.setProperties(__ConvActTarget__, selectedConvActTargetURL);
		PropertiesManager.setProperties(__ConvDBList__, buf.toString());
		// Properties are saved here, and setParam saves them again right after.
		PropertiesManager.storeProperties();
	}
	
	private void setModelFromProperty() {
		String list = PropertiesManager.getProperties(__ConvDBList__);
		// On an empty list the six defaults are written and saved, then read back, so they are
		// parsed exactly like a stored list.
		if (list.length() == 0) {
			PropertiesManager.setProperties(__ConvDBList__,
				"IPI" + '\t' +
				 "ipi" + '\n' +
				"NCBI-GeneID" + '\t' +
				 "ncbi-geneid" + '\n' +
				"NCBI-GI" + '\t' +
				 "ncbi-gi" + '\n' +
				"Uniprot" + '\t' +
				 "up" + '\n' +
				"UniGene" + '\t' +
				 "unigene" + '\n' +
				"GenBank" + '\t' +
				 "gb" + '\n');
			PropertiesManager.storeProperties();
			list = PropertiesManager.getProperties(__ConvDBList__);

		}
		
		String dbname;
		String prefix;
		// StringTokenizer skips empty tokens, so blank lines and a trailing newline add nothing.
		// Lines with fewer than two tab-separated fields are ignored, and the inner loop reads
		// fields in pairs, so "a\tb\tc\td" adds two rows.
		StringTokenizer stList = new StringTokenizer(list, "\n");
		StringTokenizer st;
		while (stList.hasMoreTokens()) {
			String line = stList.nextToken();
			st = new StringTokenizer(line, "\t");
			if (st.countTokens() > 1) {
				while (st.hasMoreTokens()) {
					dbname = st.nextToken().trim();
					prefix = st.nextToken().trim();
					model.addRow(new String[] { dbname, prefix });
				}
			}
		}
	}  // End of private void setModelFromProperty()

	
	// ******************* common methods*********************
	/**
	 * 行選択状態をチェックし、ボタンの実行可否状態を設定する。
	 */
	private void checkStatus() {
		// Guards against calls made before the table and remove button have been created.
		if (b_remove != null && table != null) {
			b_remove.setEnabled(table.getSelectedRow() != -1);
		}
	}
	

	private void setListItemsFromProperty() {
		// Removes every item after index 0 so repeated refills do not duplicate targets while
		// keeping the built-in one.
		while(cb_actionlist.getItemCount() > 1) {
			 cb_actionlist.removeItemAt(1); 
		}
		
		table.clearSelection();

		ht.clear();
		// Conversion DB List
		String list = PropertiesManager.getProperties(__ConvDBList__);
		StringTokenizer stList = new StringTokenizer(list, "\n");
		int tableRowCnt = model.getRowCount();
		int listRowCnt = stList.countTokens();
		// Drops trailing rows when the table holds more rows than stored lines: with 8 rows and 6
		// lines it removes indices 7 then 6. Cell values are not rewritten here; open() has
		// already refilled them.
		for (int i = tableRowCnt ; i > listRowCnt; i--){
			model.removeRow(i - 1);
		}

		String dbname;
		String prefix;		
		StringTokenizer st;
		while (stList.hasMoreTokens()) {
			String line = stList.nextToken();
			st = new StringTokenizer(line, "\t");
			if (st.countTokens() > 1) {
				while (st.hasMoreTokens()) {
					dbname = st.nextToken().trim();
					prefix = st.nextToken().trim();
					// ht is rebuilt from the stored list, not from the table, so unapplied edits
					// do not reach it.
					ht.put(dbname.trim(), prefix.trim());
				}
			}
		}

		// DB name List
		String actionList =
			PropertiesManager.getProperties(__ConvActList__);
		// Each "name<TAB>URL" pair adds the name to the combo and to keys; the URL token is read
		// only to move past it.
		stList = new StringTokenizer(actionList, "\n");
		while (stList.hasMoreTokens()) {
			String line = stList.nextToken();
			st = new StringTokenizer(line,"\t");
			int c = st.countTokens();
			while (st.hasMoreTokens()){	
				String key = st.nextToken();
				String url = st.nextToken();
				cb_actionlist.addItem(key);
				keys.add(key);
			}
		}
		
		// With no stored target name, the first item, the built-in target, is selected.
		String selectedTarget = PropertiesManager.getProperties(__ConvActTargetName__);
		if(selectedTarget  != null)
			cb_actionlist.setSelectedItem(selectedTarget);
		else
			cb_actionlist.setSelectedIndex(0);
		
	}  // End of private void setListItemsFromProperty()

	/**
	 * Static variant that fills ht without building the panel, using the same default list and the
	 * same parsing; it adds to ht without clearing it first.
	 */
	public static void setList() {
		
		String list = PropertiesManager.getProperties(__ConvDBList__);
		if (list.length() == 0) {
			PropertiesManager.setProperties(__ConvDBList__,
					"IPI" + '\t' +
					 "ipi" + '\n' +
					"NCBI-GeneID" + '\t' +
					 "ncbi-geneid" + '\n' +
					"NCBI-GI" + '\t' +
					 "ncbi-gi" + '\n' +
					"Uniprot" + '\t' +
					 "up" + '\n' +
					"UniGene" + '\t' +
					 "unigene" + '\n' +
					"GenBank" + '\t' +
					 "gb" + '\n');
				PropertiesManager.storeProperties();
				list = PropertiesManager.getProperties(__ConvDBList__);

		}
		
		String dbname;
		String prefix;
		StringTokenizer stList = new StringTokenizer(list, "\n");
		StringTokenizer st;
		while (stList.hasMoreTokens()) {
			String line = stList.nextToken();
			st = new StringTokenizer(line, "\t");
			if (st.countTokens() > 1) {
				while (st.hasMoreTokens()) {
					dbname = st.nextToken().trim();
					prefix = st.nextToken().trim();
					ht.put(dbname, prefix);
				}
			}
		}
	}
	
	/**
	 * Only sets the built-in URL when no target is stored; nothing is saved here, so the value is
	 * written at the next storeProperties.
	 */
	public static void setConvActTargetInit(){
		String target = PropertiesManager.getProperties(__ConvActTarget__);
		if (target.length() == 0)
			PropertiesManager.setProperties(__ConvActTarget__, KEGGURL);
	}

	
	
	/**
	 * Unlike StringTokenizer, split keeps empty fields, and the last matching line wins. Example:
	 * "A\turlA\nB\turlB" with key "B" returns urlB, and key "C" returns the built-in URL.
	 */
	private String getSeverURL(String key) {
		String url = null;
		// The action list holds one "name<TAB>URL" line per target.
		StringTokenizer stList = new StringTokenizer(PropertiesManager.getProperties(__ConvActList__), "\n");
		while (stList.hasMoreTokens()) {
			String[] f = stList.nextToken().split("\t");
			if (f.length > 1 && f[0].equals(key))
				url = f[1];
		}
		if (url == null) {
			url = KEGGURL;
		}
		return url;
	}
	
	private String getSevedSelectedServerName() {
		return "";
	}
	
	/**
	 * n equal to 0 returns the built-in name; any other n reads keys at n-1, and a null entry
	 * gives an empty string.
	 */
	private String getServerName(int n) {
		String name = KEGG;
		if (n == __KEGG__) {
			return name;
		} else {
			name = "";
			String s = (String) keys.get(n - 1);
			if (s != null) {
				name = s;
			}
		}
		return name;	
	}

	//  This method will set parameters.
	public void setParam() {
		
		// Saves whatever was already set; Apply calls this right after
		// setPropertyFromModelAndList.
		PropertiesManager.storeProperties();

	}
	
	// ******************* event listeners *****************************
	/**
	 * FocusLostイベント受け取り<p>
	 * テーブルセルのフォーカスを失った場合、テーブルにテキストデータを設定する
	 * テーブルデータとエディタの同期を取る
	 */
	public void focusGained(FocusEvent e) {}
	/**
	 * Copies the active editor's text into its cell when the table loses focus, so typed text is
	 * kept even if editing does not stop. The cast relies on the default text-field editor used
	 * for these cells.
	 */
	public void focusLost(FocusEvent e) {
		JTable table = (JTable)e.getComponent();
		int r = table.getEditingRow();
		int c = table.getEditingColumn();
		Component cmp = table.getEditorComponent();
		if(cmp != null && r > -1 && c > -1){
			String txt = ((JTextField)cmp).getText();
			
			
			table.setValueAt(txt, r, c);
		}
	}

	/**
	 * A click changes the row selection, so the remove button's enabled state is refreshed.
	 */
	public void mouseClicked(MouseEvent e) {
		checkStatus();
	}
	public void mouseEntered(MouseEvent e) {}	 
	public void mouseExited(MouseEvent e) {}	
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	/**
	 * Returns the shared map itself, so callers see later rebuilds.
	 */
	public static Hashtable getHt(){ return ht; }
}
