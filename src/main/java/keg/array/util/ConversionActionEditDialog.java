/*
 * A modal dialog for editing a two-column table of conversion action names and server program
 * URLs, persisted as a single PropertiesManager entry. show creates a fresh instance on each call.
 * showItemEditTable builds the panel, which creates the model, then loads rows from the property,
 * sizes the columns and centres the dialog over the opener. One instance listens to the buttons
 * and to table focus and mouse events: add and remove change the model in place, Save writes the
 * model back to the property and stores it, and Cancel discards the edits. checkStatus runs after
 * each button action and each click, so the remove button is enabled only while a row is selected.
 */
package keg.array.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 変換アクションのターゲット（名前と変換サーバープログラムのURL）を
 * 登録するテーブルのダイアログです。
 */
public class ConversionActionEditDialog implements ActionListener,
		FocusListener, MouseListener {

	/**
	 * Property key under which the list is stored as lines of the form name TAB URL.
	 */
	private final String __ConvActList__ = "ConversionActionTargetList";
	
	private static final Color gridColor = new Color(0xd9d9d9);

	private javax.swing.JTable table = null;

	private JButton b_save, b_cancel, b_add, b_remove;

	private JDialog dialog;

	private DefaultTableModel model;

	/**
	 * Create a dialog that shows item of URI settings in table.
	 * 
	 * @param opener
	 */
	public static void show(JDialog opener) {
		ConversionActionEditDialog d = new ConversionActionEditDialog();
		d.showItemEditTable(opener);
	}

	private void showItemEditTable(JDialog opener) {
		// The dialog is modal, so setVisible at the end blocks until quit hides and disposes it.
		dialog = new JDialog(opener, true);
		dialog.getContentPane().add(createConversionDBEditPanel());

		// pack runs before rows are loaded and before the size is read, so the dialog size comes
		// from the scroll pane's preferred size, not from the row count.
		dialog.pack();

		// This must follow createConversionDBEditPanel, which creates model and table.
		setModelFromProperty();
		setTableHeaderWidth();
		checkStatus();

		// opener 上にセンタリングする
		Point p = opener.getLocation();

		Dimension dOpener = opener.getSize();
		Dimension dDialog = dialog.getSize();

		// Example: an opener at x 100 with width 800 and a dialog 560 wide give x = 100 + 400 -
		// 280 = 220; only x is clamped at 0, y is not.
		int x = p.x + dOpener.width / 2 - dDialog.width / 2;
		if (x < 0)
			x = 0;
		int y = p.y + dOpener.height / 2 - dDialog.height / 2;

		dialog.setLocation(x, y);
		dialog.setVisible(true);
	}

	private JPanel createConversionDBEditPanel() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		JPanel tablePanel = new JPanel(new BorderLayout());

		String[] tittles = {
				"Conversion action target name",
				"Conversion server programe URL",
				};
		
		model = new DefaultTableModel(tittles, 0);
		table = new JTable();
		table.addFocusListener(this);
		table.addMouseListener(this);
		table.setGridColor(gridColor);
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		JScrollPane js = new JScrollPane(table);
		js.setPreferredSize(new Dimension(540, 250));
		tablePanel.add(js, "Center");

		// With a null colour, the add/remove panel and its buttons take their parent's background.
		Color panelBackgroundColor = null;

		JPanel buttonPanel = new JPanel(new BorderLayout());
		// Save and Cancel sit on the right; the add and remove icons sit on the left.
		buttonPanel.add(getSCButtonPanel(panelBackgroundColor), "East");
		buttonPanel.add(getABButtonPanel(panelBackgroundColor), "West");

		p.add(tablePanel, "Center");
		p.add(buttonPanel, "South");

		EtchedBorder etchedborder = new EtchedBorder(2);
		p.setBorder(new TitledBorder(etchedborder,
				"Conversion action target", TitledBorder.LEFT, TitledBorder.TOP));

		return p;
	}

	private JPanel getSCButtonPanel(Color panelBackgroundColor) {
		JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		b_cancel = new JButton("Cancel");
		bp.add(b_cancel);
		b_cancel.addActionListener(this);

		b_save = new JButton("Save");
		bp.add(b_save);
		b_save.addActionListener(this);
		return bp;
	}

	/**
	 * table に対して行を追加・削除するボタンを表示します。<br>
	 * [+][-]というアイコンで表示されます。パネルの大きさは 60 x 31 に固定しています。
	 * 
	 * @param backgroundColor
	 *            as Color
	 * @return p a JPanel
	 */
	private JPanel getABButtonPanel(Color backgroundColor) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.setBackground(backgroundColor);
		p.setPreferredSize(new Dimension(60, 31));

		// Icon file names are this prefix plus a suffix: A and Ad for the add button's normal and
		// pressed states, and B, Bd and Bs for the remove button's normal, pressed and disabled
		// states.
		String keyword = "ikegbutton";
		b_add = new JButton();
		ImageIcon addIcon = new ImageIcon(ResourceUtil
				.getImage(this, "/etc/images/" + keyword +"A.png"));
		b_add.setIcon(addIcon);
		ImageIcon addIconD = new ImageIcon(ResourceUtil
				.getImage(this, "/etc/images/" + keyword +"Ad.png"));
		b_add.setPressedIcon(addIconD);
		b_add.setSelectedIcon(addIconD);
		b_add.setToolTipText("add new list item");
		b_add.setMargin(new Insets(0, 0, 0, 0));
		b_add.setBackground(backgroundColor);
		b_add.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 1));
		b_add.addActionListener(this);

		
		b_remove = new JButton();
		ImageIcon removeIcon = new ImageIcon(ResourceUtil
				.getImage(this, "/etc/images/" + keyword +"B.png"));
		b_remove.setIcon(removeIcon);
		ImageIcon removeIconD = new ImageIcon(ResourceUtil
				.getImage(this, "/etc/images/" + keyword +"Bd.png"));
		b_remove.setPressedIcon(removeIconD);
		b_remove.setSelectedIcon(removeIconD);
		ImageIcon disabledIcon = new ImageIcon(ResourceUtil
				.getImage(this, "/etc/images/" + keyword +"Bs.png"));
		b_remove.setDisabledIcon(disabledIcon);
		b_remove.setToolTipText("remove selected list item");
		b_remove.setMargin(new Insets(0, 0, 0, 0));
		b_remove.setBackground(backgroundColor);
		b_remove.setBorder(BorderFactory.createEmptyBorder(0, 1, 1, 0));
		b_remove.addActionListener(this);
		
		p.add(b_add, "West");
		p.add(b_remove, "East");

		return p;
	}


	/**
	 * property に保存されたリストをテーブルに登録する
	 * (propertyをtable modelに張り付ける)
	 * 
	 */
	private void setModelFromProperty() {

		String text = PropertiesManager
				.getProperties(__ConvActList__);
		// Lines with at least two tab-separated fields are read two fields at a time as a name and
		// a URL, each trimmed; lines with fewer fields are skipped.
		StringTokenizer st = new StringTokenizer(text, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			StringTokenizer st2 = new StringTokenizer(line, "\t");
			if (st2.countTokens() > 1) {
				while(st2.hasMoreTokens()){
					String actionName = st2.nextToken().trim();
					String serverURL = st2.nextToken().trim();
					
					model.addRow(new String [] {actionName,serverURL});
				}
			}
		}

	}

	/**
	 * table header の幅を再設定します
	 */
	private void setTableHeaderWidth() {
		TableColumnModel cm = table.getTableHeader().getColumnModel();

		cm.getColumn(0).setPreferredWidth(150); //Conversion action target name
		cm.getColumn(1).setPreferredWidth(350); //Conversion server programe URL
	}

	/**
	 * remove buttonの状態を最適にする
	 */
	private void checkStatus() {
		// b_remove and table stay null until createConversionDBEditPanel has run.
		if (b_remove != null && table != null) {
			b_remove.setEnabled(table.getSelectedRow() != -1);
		}

	}

	/**
	 * 各種ボタンのアクション
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == b_save) {
			// Ends any cell edit in progress so the value being typed reaches the model before
			// saving; otherwise that last edit would be lost.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			setPropertyFromModel();

			quit();
		} else if (e.getSource() == b_cancel) {
			quit();
		} else if (e.getSource() == b_add) {
			// New rows start with empty strings, and setPropertyFromModel leaves a row out unless
			// both cells are filled.
			Object[] values = {"",""};
			model.addRow(values);
		} else if (e.getSource() == b_remove) {
			int i = table.getSelectedRow();
			// Does nothing when no row is selected.
			if (i > -1)
				model.removeRow(i);
		}
		checkStatus();
	}

	public void quit() {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}

	/**
	 * table model の内容を property に戻す 前後の空白は除きます。
	 * 
	 */
	private void setPropertyFromModel() {
		// Rows whose name or URL is null or empty are left out. Kept rows are trimmed and joined
		// as name TAB URL, with newlines between them; e.g. rows (a, u1) and (b, u2) give
		// "a\tu1\nb\tu2". The result replaces the property and is stored immediately.
		int last;
		StringBuffer sb = new StringBuffer();
		
		last = model.getRowCount();
		for (int i = 0; i < last; i++) {

			String actionName = (String) model.getValueAt(i, 0);
			String actionURL = (String) model.getValueAt(i, 1);

			if (actionName != null && actionName.length() > 0 && actionURL != null
					&& actionURL.length() > 0) {

				actionName = actionName.trim();
				actionURL = actionURL.trim();

				sb.append(actionName);
				sb.append('\t');
				sb.append(actionURL);

				if (i != last - 1)
					sb.append('\n');
			}
		}
		PropertiesManager.setProperties(__ConvActList__, sb
				.toString());
		PropertiesManager.storeProperties();

	}

	/**
	 * キーボードがテーブルを離れる時
	 */
	public void focusLost(FocusEvent e) {
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * セレクションがクリックされた
	 */
	public void mouseClicked(MouseEvent e) {
		// A click can change the selection, so the remove button state is refreshed.
		checkStatus();
	}

	/**
	 * マウスボタンが押された。
	 */
	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}


}
