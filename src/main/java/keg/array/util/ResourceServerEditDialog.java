/*
 * Shows a modal dialog for editing a list of named resource server URLs that is kept as a single
 * property string. The static show builds a fresh instance that creates the table and its model,
 * fills the model from the property, sizes the columns and then blocks until Save or Cancel calls
 * quit. Save writes the rows back as "name\turl" lines. The instance listens to its own buttons
 * and to the table's focus and mouse events, and checkStatus keeps the remove button enabled only
 * while a row is selected.
 */
package keg.array.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ResourceServerEditDialog implements ActionListener, FocusListener, MouseListener {

    final private String __ResourceServerList__ = "ResourceServerList";
    private static final Color gridColor = new Color(217,217,217);

    private JTable table;
    private DefaultTableModel model;
    private JButton saveB, cancelB, addB, removeB;
    private JDialog dialog;

    public static void show(JDialog frame){
        (new ResourceServerEditDialog()).showItemEditTable(frame);
    }

    /**
     * Order matters: createResourceServerEditPanel creates model, table and removeB, which
     * setModelFromProperty, setTableHeaderWidth and checkStatus all use.
     */
    private void showItemEditTable(JDialog frame){
        dialog = new JDialog(frame, true);

        JPanel itemEdit = createResourceServerEditPanel();
        dialog.getContentPane().add(itemEdit);
        dialog.pack();

        setModelFromProperty();
        setTableHeaderWidth();
        checkStatus();

        // center the dialog over its parent
        Point parentPoint = frame.getLocation();
        Dimension parentSize = frame.getSize();
        Dimension dialogSize = dialog.getSize();
        // Centers on the parent, e.g. parent at x=100 and 800 wide with a 540-wide dialog gives
        // 100+400-270=230; only x is clamped at zero.
        int x = parentPoint.x + parentSize.width/2 - dialogSize.width/2;
        if(x < 0) x = 0;
        int y = parentPoint.y + parentSize.height/2 - dialogSize.height/2;
        dialog.setLocation(x, y);
        // The dialog was created modal, so this call returns only after quit hides it.
        dialog.show();
    }

    private void setTableHeaderWidth(){
        TableColumnModel model = table.getTableHeader().getColumnModel();

        TableColumn column = model.getColumn(0);
        // The 150 and 350 widths are preferences; with AUTO_RESIZE_LAST_COLUMN the last column
        // takes up the rest of the 540-wide pane.
        column.setPreferredWidth(150);
        column = model.getColumn(1);
        column.setPreferredWidth(350);
    }

    private JPanel createResourceServerEditPanel(){
        JPanel root = new JPanel(new BorderLayout());
        Border outerlBorder = BorderFactory.createLineBorder(Color.black);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(outerlBorder, "Resource server");
        root.setBorder(titledBorder);

        JPanel tablePane = new JPanel(new BorderLayout());
        String[] columnNames = {"Name(ex. 'iKeg')", "Resource server URL(ex. 'http://localhost:5344/')"};
        model = new DefaultTableModel(columnNames, 0);
        table = new JTable();
        // The focus listener copies unfinished editor text into the model when the table loses
        // focus (see focusLost).
        table.addFocusListener(this);
        table.addMouseListener(this);
        table.setGridColor(gridColor);
        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);
        table.setModel(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane centerPane = new JScrollPane(table);
        centerPane.setPreferredSize(new Dimension(540, 250));
        tablePane.add(centerPane, BorderLayout.CENTER);

        root.add(tablePane, BorderLayout.CENTER);

        // A null background leaves the button panel and buttons showing their parent's background.
        Color bgColor = null;
        JPanel commandPanel = new JPanel(new BorderLayout());
        commandPanel.add(getSCButtonPanel(bgColor), BorderLayout.EAST);
        commandPanel.add(getABButtonPanel(bgColor), BorderLayout.WEST);

        root.add(commandPanel, BorderLayout.SOUTH);
        return root;
    }

    private JPanel getSCButtonPanel(Color bgColor) {
        JPanel scButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        scButtonPanel.add(cancelB = new JButton("Cancel"));
        cancelB.addActionListener(this);
        scButtonPanel.add(saveB = new JButton("Save"));
        saveB.addActionListener(this);
        return scButtonPanel;
    }

    private JPanel getABButtonPanel(Color bgColor) {
        JPanel abButtonPanel = new JPanel();
        abButtonPanel.setLayout(new BorderLayout());
        abButtonPanel.setBackground(bgColor);
        abButtonPanel.setPreferredSize(new Dimension(60, 31));
        String bName = "ikegbutton";

        addB = new JButton();
        // Icons come from the classpath through ResourceUtil.getImage; the "A" images are normal,
        // the "Ad" images pressed or selected.
        ImageIcon ai = new ImageIcon(ResourceUtil.getImage(this, "/etc/images/"+bName+"A.png"));
        addB.setIcon(ai);
        ai = new ImageIcon(ResourceUtil.getImage(this, "/etc/images/"+bName+"Ad.png"));
        addB.setPressedIcon(ai);
        addB.setSelectedIcon(ai);
        addB.setToolTipText("add new list item");
        addB.setMargin(new Insets(0,0,0,0));
        addB.setBackground(bgColor);
        addB.setBorder(BorderFactory.createEmptyBorder(0,0,1,1));
        addB.addActionListener(this);

        removeB = new JButton();
        ai = new ImageIcon(ResourceUtil.getImage(this, "/etc/images/"+bName+"B.png"));
        removeB.setIcon(ai);
        ai = new ImageIcon(ResourceUtil.getImage(this, "/etc/images/"+bName+"Bd.png"));
        removeB.setPressedIcon(ai);
        removeB.setSelectedIcon(ai);
        ai = new ImageIcon(ResourceUtil.getImage(this, "/etc/images/"+bName+"Bs.png"));
        // The disabled icon appears while checkStatus has disabled removal because no row is
        // selected.
        removeB.setDisabledIcon(ai);
        removeB.setToolTipText("remove selected list item");
        removeB.setMargin(new Insets(0,0,0,0));
        removeB.setBackground(bgColor);
        removeB.setBorder(BorderFactory.createEmptyBorder(0,1,1,0));
        removeB.addActionListener(this);

        abButtonPanel.add(addB, BorderLayout.WEST);
        abButtonPanel.add(removeB, BorderLayout.EAST);
        return abButtonPanel;
    }

    /**
     * fill the table from the stored list (one "name\turl" entry per line)
     */
    private void setModelFromProperty(){
        String list = PropertiesManager.getProperties(__ResourceServerList__);
        StringTokenizer st = new StringTokenizer(list, "\n");
        while(st.hasMoreTokens()){
            String line = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(line, "\t");
            if(st2.countTokens() > 1){
                while(st2.hasMoreTokens()){
                    String name = st2.nextToken().trim();
                    String url = st2.nextToken().trim();
                    model.addRow(new String[]{name, url});
                }
            }
        }
    }

    /**
     * store the table rows as the list property
     */
    private void setPropertyFromModel(){
        StringBuffer list = new StringBuffer();
        int len = model.getRowCount();
        for(int i = 0; i < len; i++){
            String name = (String)model.getValueAt(i, 0);
            String url = (String)model.getValueAt(i, 1);
            // Rows missing a name or URL are left out of the stored list, so blank rows added with
            // the add button vanish on save.
            if(name != null && name.length() > 0 && url != null && url.length() > 0){
                name = name.trim();
                url = url.trim();
                if(!url.startsWith("http://")){
                    url = "http://" + url;
                }
                list.append(name);
                list.append('\t');
                list.append(url);
                // A newline follows each kept row except the one at the last index; since the
                // reader splits with StringTokenizer, any empty line left by a skipped row yields
                // no extra row.
                if(i != (len-1)){
                    list.append('\n');
                }
            }
        }
        PropertiesManager.setProperties(__ResourceServerList__, list.toString());
    }

    public void actionPerformed(ActionEvent evt){
        Object src = evt.getSource();
        if(src == saveB){
            // A cell still being edited is finished first, so its text is saved.
            if(table.isEditing()){
                table.getCellEditor().stopCellEditing();
            }
            setPropertyFromModel();
            quit();
        }
        else if(src == cancelB){
            quit();
        }
        else if(src == addB){
            // The new row starts with two empty strings and is saved only once both cells hold
            // text.
            model.addRow(new Object[]{"", ""});
        }
        else if(src == removeB){
            int sel = table.getSelectedRow();
            // A selected row of -1 means nothing is selected, so nothing is removed.
            if(sel > -1){
                model.removeRow(sel);
            }
        }
        // Runs after every button so that the remove button's state follows the selection after
        // rows are added or removed.
        checkStatus();
    }

    /**
     * check state of the menu
     */
    private void checkStatus() {
        // The null checks let this run before the panel has created the button and table.
        if(removeB != null && table != null){
            removeB.setEnabled(table.getSelectedRow() != -1);
        }
    }

    /**
     * application disposal
     */
    public void quit() {
        if(dialog != null){
            // Hiding ends the modal wait in showItemEditTable, and dispose then releases the
            // window's native resources.
            dialog.hide();
            dialog.dispose();
        }
    }

    public void focusGained(FocusEvent e) {
    }

    /**
     * When focus leaves the table mid-edit, the editor's text is written into the model so it is
     * not lost; the cast relies on the default text-field editor used for these Object columns.
     */
    public void focusLost(FocusEvent e) {
        JTable src = (JTable)e.getComponent();
        int row = src.getEditingRow();
        int col = src.getEditingColumn();
        Component comp = src.getEditorComponent();
        if(comp != null){
            if(row > -1 && col > -1){
                String text = ((JTextField)comp).getText();
                // The listener is only added to this dialog's table, so writing through the table
                // field reaches the same table as src.
                table.setValueAt(text, row, col);
            }
        }
    }

    /**
     * Mouse clicks can change the selection, so the remove button's state is rechecked.
     */
    public void mouseClicked(MouseEvent e){
        checkStatus();
    }

    public void mousePressed(MouseEvent e){
    }

    /**
     * Checking again on release also covers selections made by dragging.
     */
    public void mouseReleased(MouseEvent e){
        checkStatus();
    }

    public void mouseEntered(MouseEvent e){
    }

    public void mouseExited(MouseEvent e){
    }

}
