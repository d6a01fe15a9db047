package keg.array.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * This dialog contains the preferences panels.
 * Each panel is contained in a tabbed manner.
 */
public class PreferencesDialog extends JDialog implements ActionListener {

  /**
   * check OS
   */
  public static boolean MAC_OS_X = (System.getProperty("mrj.version") != null);

  /**
   * Parent frame.
   */
  private Frame frame;

  /**
   * Tabbed panel. Panels are added through the addPanel method.
   */
  private JTabbedPane baseP;

  /**
   * Coponnents of Preferences dialog.
   */
  private JButton prefs_closeB;

  /**
   * Vector of panels ant their orders.
   */
  private Vector panels;

  /**
   * Constructor.
   */
  public PreferencesDialog(Frame frame) {
    // The owner is null, so the dialog is not tied to the frame. The frame is used only to
    // position the dialog in open().
    super((Frame) null, false);
    panels = new Vector();
    this.frame = frame;
    init();
  }

  /**
   * Initialization method of the dialog.
   */
  private void init() {
    setTitle("Preferences");

    /* 
     * TabbedPanel to prepare to present the preferences.
     */
    baseP = new JTabbedPane();
    getContentPane().add(baseP, BorderLayout.CENTER);

    /**
     * Close button
     */
    JPanel prefs_closeP = new JPanel();
    prefs_closeP.setLayout(new FlowLayout(FlowLayout.RIGHT));
    prefs_closeB = new JButton("Close");
    prefs_closeB.addActionListener(this);
    prefs_closeP.add(prefs_closeB);

    getContentPane().add(prefs_closeP, BorderLayout.SOUTH);
    setSize(300, 200);
  }

  /**
   * Add the panel into the preferences dialog.
   */
  public void addPanel(IPrefPanel panel) {
    JScrollPane sp = new JScrollPane((Component) panel);
    // The panels vector and the tabs are appended in the same order, so getPanel(i) matches tab i.
    panels.addElement(panel);
    baseP.add(panel.getTitle(), sp);
  }

  /**
   * Get the panel by the index.
   */
  IPrefPanel getPanel(int index) {
    return (IPrefPanel) panels.elementAt(index);
  }

  /**
   * actionPerformed
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == prefs_closeB) {
      setVisible(false);
    }
  }


  /**
   * Open the tabbed panel.
   */
  public void open() {
    // Size and position are recomputed only when the dialog is not already showing. The fixed
    // 600x500 size overrides the packed size.
    if(!isVisible()) {
      pack();
      setSize(600, 500);
      setResizable(true);
  
      // frame must be non-null here, because its location is read without a check.
      Point myLocation = frame.getLocation();
      Dimension parentSize = frame.getSize();
      Dimension dialogSize = getSize();
      
      // Only x is clamped at 0; y can go negative.
      int x = myLocation.x + parentSize.width/2 - dialogSize.width/2;
      if (x < 0)
        x = 0;
      setLocation(x , 
                  myLocation.y + parentSize.height/2 - dialogSize.height/2);
    }
    // Every panel's open() runs on each call, even when the dialog is already visible.
    for (int i = 0; i < panels.size(); i++) {
      IPrefPanel panel = getPanel(i);
      panel.open();
    }

    // The dialog always ends up non-resizable, whatever was set above.
    setResizable(false);
    setVisible(true);
  }

}
