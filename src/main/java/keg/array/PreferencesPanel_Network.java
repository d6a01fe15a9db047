/*
 * Builds the network preferences tab, which has three stacked areas: a choice of link-action
 * target server with an edit button, browser and proxy fields, and an Apply button. open() loads
 * the stored properties and the frame's current server into the widgets. setParam() writes them
 * back to the frame, BrowserOpener, ProxyManager and PropertiesManager, then stores the
 * properties. Combo index 0 is always the built-in server, and every later index i maps to
 * keys.get(i-1), whose URL is held in ht. A single actionPerformed handles all buttons, the combo
 * and the text fields, and it recomputes which controls are enabled before and after each event.
 */
package keg.array;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import keg.array.controller.KegArrayFrame;
import keg.array.util.BrowserOpener;
import keg.array.util.IPrefPanel;
import keg.array.util.PropertiesManager;
import keg.array.util.ProxyManager;
import keg.array.util.ResourceServerEditDialog;

public class PreferencesPanel_Network extends JPanel implements IPrefPanel, ActionListener {
    private KegArrayFrame frame;

    private Border enabelB;
    private Border disableB;

    private JTextField tf_browser;
    private JTextField tf_proxy;
    private JTextField tf_noproxy;

    private JLabel l_browser;
    private JLabel l_proxy;
    private JLabel l_noproxy;
    private JLabel l_example;

    private JButton b_browser;
    private JButton b_apply;
    private JButton b_resourceEdit;

    private JPanel networkSettingPanel;

    private JComboBox cb_resource;
    /**
     * Property key for the extra server list: one server per line, with the name and URL separated
     * by a tab.
     */
    private final String __ResourceServerList__ = "ResourceServerList";

    /**
     * Combo index of the fixed built-in server; custom servers follow it, so their combo indexes
     * are shifted by one from their keys indexes.
     */
    private static final int __KEGG__ = 0;

    /**
     * True when the mrj.version system property exists; checkStat then leaves the browser and
     * proxy controls disabled.
     */
    public static final boolean MAC_OS_X = (System.getProperty("mrj.version") != null);

    /**
     * Names of the custom servers in combo order; with ht (name to URL) it is rebuilt in step with
     * the combo by setListItemsFromProperty.
     */
    ArrayList keys = new ArrayList();
    Hashtable ht = new Hashtable();

    public PreferencesPanel_Network(KegArrayFrame frame) {
        this.frame = frame;
        createNetPanel();
        // getNetworkSettingPanel disables the network controls, and this call enables them again
        // unless MAC_OS_X is set.
        checkStat();
    }

    private void createNetPanel() {
        setLayout(new BorderLayout());
        add(this.getLinkActionPanel(), BorderLayout.NORTH);
        add(this.getNetworkSettingPanel(), BorderLayout.CENTER);
        add(this.getButtonPanel(), BorderLayout.SOUTH);
    }

    private JPanel getLinkActionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel left = new JPanel();
        JPanel right = new JPanel();
        left.setLayout(new FlowLayout(FlowLayout.LEFT));
        right.setLayout(new FlowLayout(FlowLayout.RIGHT));

        cb_resource = new JComboBox();
        b_resourceEdit = new JButton("Edit items");
        b_resourceEdit.addActionListener(this);

        // getServerName(__KEGG__) returns the fixed name without reading keys, which is still
        // empty at this point.
        cb_resource.addItem(getServerName(__KEGG__));
        cb_resource.setSelectedItem(getServerName(__KEGG__));
        cb_resource.addActionListener(this);

        left.add(cb_resource);
        right.add(b_resourceEdit);

        panel.add(left, BorderLayout.WEST);
        panel.add(right, BorderLayout.EAST);

        EtchedBorder eb = new EtchedBorder(EtchedBorder.LOWERED);
        TitledBorder tb = new TitledBorder(eb, "Link action target", TitledBorder.LEFT, TitledBorder.TOP);
        panel.setBorder(tb);
        return panel;
    }

    private JPanel getNetworkSettingPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JPanel contentP = new JPanel();
        contentP.setLayout(new BorderLayout());
        // The second setLayout replaces the BorderLayout, so the four rows added below stack from
        // top to bottom.
        contentP.setLayout(new BoxLayout(contentP, BoxLayout.Y_AXIS));

        JPanel p_browser = new JPanel();
        JPanel p_proxy = new JPanel();
        JPanel p_noproxy = new JPanel();
        JPanel p_example = new JPanel();

        p_browser.setLayout(new BorderLayout());
        p_proxy.setLayout(new BorderLayout());
        p_noproxy.setLayout(new BorderLayout());
        p_example.setLayout(new FlowLayout(FlowLayout.RIGHT));

        Border  bd_browser = new EmptyBorder(0, 10, 10, 5);
        Border  bd_proxy = new EmptyBorder(0, 10, 2, 5);
        Border  bd_noproxy = new EmptyBorder(0, 50, 0, 5);
        Border  bd_example = new EmptyBorder(0, 10, 0, 5);

        p_browser.setBorder(bd_browser);
        p_proxy.setBorder(bd_proxy);
        p_noproxy.setBorder(bd_noproxy);
        p_example.setBorder(bd_example);
        l_browser = new JLabel(" - Browser Program:   ");
        l_proxy = new JLabel(" - Proxy Server");
        l_noproxy = new JLabel("no proxy for");
        l_example = new JLabel("example) localhost,127.0.0.1,domain.nam");

        JPanel p_tf_browser = new JPanel();
        JPanel p_tf_proxy = new JPanel();
        JPanel p_tf_noproxy = new JPanel();
        p_tf_browser.setLayout(new BorderLayout());
        p_tf_proxy.setLayout(new BorderLayout());
        p_tf_noproxy.setLayout(new BorderLayout());

        // A fixed preferred width keeps the proxy and no-proxy fields the same size, so they line
        // up when placed EAST.
        p_tf_proxy.setPreferredSize(new Dimension(430, 20));
        p_tf_noproxy.setPreferredSize(new Dimension(430, 20));

        b_browser = new JButton("Browse");
        tf_browser = new JTextField();
        tf_noproxy = new JTextField();
        tf_proxy = new JTextField();

        b_browser.addActionListener(this);
        tf_browser.addActionListener(this);
        tf_noproxy.addActionListener(this);
        tf_proxy.addActionListener(this);

        p_tf_browser.add(b_browser,BorderLayout.EAST);
        p_tf_browser.add(tf_browser, BorderLayout.CENTER);
        p_tf_proxy.add(tf_proxy, BorderLayout.CENTER);
        p_tf_noproxy.add(tf_noproxy, BorderLayout.CENTER);

        p_browser.add(l_browser, BorderLayout.WEST);
        p_browser.add(p_tf_browser, BorderLayout.CENTER);
        p_proxy.add(l_proxy, BorderLayout.WEST);
        p_proxy.add(p_tf_proxy, BorderLayout.EAST);
        p_noproxy.add(l_noproxy, BorderLayout.WEST);
        p_noproxy.add(p_tf_noproxy, BorderLayout.EAST);
        p_example.add(l_example);

        contentP.add(p_browser);
        contentP.add(p_proxy);
        contentP.add(p_noproxy);
        contentP.add(p_example);

        EtchedBorder eb = new EtchedBorder(EtchedBorder.LOWERED);
        TitledBorder tb = new TitledBorder(eb, "Network Preference (FOR NOT MacOS X)", TitledBorder.LEFT, TitledBorder.TOP);
        panel.setBorder(tb);

        panel.add(contentP, BorderLayout.NORTH);
        // This must run after every label, field and button above exists, because
        // setEnableAboutNetworkSettingPanel touches all of them.
        this.setEnableAboutNetworkSettingPanel(false);
        return panel;
    }

    private JPanel getButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        b_apply = new JButton("Apply");
        b_apply.addActionListener(this);

        panel.add(b_apply);
        return panel;
    }

    private void setEnableAboutNetworkSettingPanel(boolean flag) {
        l_browser.setEnabled(flag);
        tf_browser.setEnabled(flag);
        b_browser.setEnabled(flag);

        l_proxy.setEnabled(flag);
        tf_proxy.setEnabled(flag);

        // The no-proxy controls follow the flag only while a proxy is entered; with an empty proxy
        // field they stay disabled even when flag is true.
        if(tf_proxy.getText()!=null && tf_proxy.getText().length()>0) {
            l_noproxy.setEnabled(flag);
            tf_noproxy.setEnabled(flag);
            l_example.setEnabled(flag);
        }
        else {
            l_noproxy.setEnabled(false);
            tf_noproxy.setEnabled(false);
            l_example.setEnabled(false);
        }
    }

    public void setParam() {
        //Resource server
        String url = this.getServerURL(cb_resource.getSelectedIndex());
        frame.setResourceServer((String)cb_resource.getSelectedItem(), url);

        //System Property change
        if (tf_browser != null && tf_browser.getText().length() != 0) {
            BrowserOpener.setBrowserProgram(tf_browser.getText());
            PropertiesManager.setProperties("BROWSERPROGRAM", tf_browser.getText());
        }

        if(tf_proxy.getText()==null) tf_proxy.setText("");
        if(tf_noproxy.getText()==null) tf_noproxy.setText("");
        // The proxy properties are recorded only when ProxyManager.setProxy reports success.
        if(ProxyManager.setProxy(tf_proxy.getText(), tf_noproxy.getText())) {
            PropertiesManager.setProperties("PROXYSERVER", tf_proxy.getText());
            PropertiesManager.setProperties("NO_PROXYSERVER", tf_noproxy.getText());
        }

        // A single store writes out every property set above.
        PropertiesManager.storeProperties();
    }

    public void open() {
        // The list is rebuilt first so that a custom server name from the frame can be found and
        // selected.
        setListItemsFromProperty();
        cb_resource.setSelectedItem(frame.getResourceServerName());

        //System Property
        tf_browser.setText(BrowserOpener.getBrowserProgram());
        tf_proxy.setText(PropertiesManager.getProperties("PROXYSERVER"));
        // No-proxy text is loaded only when a proxy is stored; otherwise the field keeps whatever
        // text it already had.
        if(PropertiesManager.getProperties("PROXYSERVER").length()>0) tf_noproxy.setText(PropertiesManager.getProperties("NO_PROXYSERVER"));

        checkStat();
    }

    public String getTitle() {
        return "Network";
    }

    private void checkStat() {
        if(!MAC_OS_X) setEnableAboutNetworkSettingPanel(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Running checkStat before and after the dispatch refreshes the enabled state, for example
        // after Enter in the proxy field changes whether no-proxy applies.
        checkStat();
        Object source = e.getSource();
        if(source == b_apply) {
            this.setParam();
        }
        else if(source == b_browser) {
            setBrowserProgramPath();
        }
        else if(source == b_resourceEdit) {
            ResourceServerEditDialog.show(frame.getPreferencesBox());
            // The combo is reloaded from the property once the dialog call returns, so edits show
            // up in the list.
            setListItemsFromProperty();
        }
        checkStat();
    }

    private void setListItemsFromProperty() {
        int count = 0;
        // Removes items from index 1 until only the built-in entry at index 0 remains.
        while(cb_resource.getItemCount()>1) {
            cb_resource.removeItemAt(1);
            count++;
        }

        // keys and ht are cleared along with the combo so that the index mapping stays aligned.
        keys.clear();
        ht.clear();

        // one server per line, name and URL separated by a tab
        String itemStr = PropertiesManager.getProperties(__ResourceServerList__);
        StringTokenizer st0 = new StringTokenizer(itemStr, "\n");
        while(st0.hasMoreTokens()) {
            String line  = st0.nextToken();
            StringTokenizer st1 = new StringTokenizer(line, "\t");
            // Lines with fewer than two tab-separated tokens are skipped; for example, "A\tB" adds
            // name A with URL B. A repeated name adds a second combo item, but ht keeps only the
            // later URL for both.
            if(st1.countTokens()>1) {
                while(st1.hasMoreTokens()) {
                    String name = st1.nextToken().trim();
                    String value = st1.nextToken().trim();

                    cb_resource.addItem(name);
                    keys.add(name);
                    ht.put(name, value);
                }
            }
        }

    }

    private void setBrowserProgramPath() {
        JFileChooser fChooser = new JFileChooser();
        fChooser.setMultiSelectionEnabled(false);
        fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Only an approved choice changes the field; cancelling leaves the existing path
        // unchanged.
        if(fChooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
            tf_browser.setText(fChooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Returns the URL for a combo index: index 0 is the built-in server, and any higher index
     * looks up keys.get(id-1) in ht; an unknown name yields null from ht.
     */
    private String getServerURL(int id) {
        if(id==__KEGG__) {
            return "http://www.genome.jp/";
        }
        else {
            String name = (String)keys.get(id-1);
            if(name!=null) {
                return (String)ht.get(name);
            }
        }
        return "";
    }

    /**
     * Returns the display name for a combo index, using the same index rule as getServerURL.
     */
    private String getServerName(int id) {
        if(id==__KEGG__) {
            return "GenomeNet KEGG";
        }
        else {
            String name = (String)keys.get(id-1);
            if(name!=null) {
                return name;
            }
        }
        return "";
    }
}
