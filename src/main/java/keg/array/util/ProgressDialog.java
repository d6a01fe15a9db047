/*
 * Wraps a modeless dialog that shows "Reading ... " and a file name above an indeterminate
 * progress bar. The constructor builds it hidden; go sizes it, centres it over the parent frame
 * and shows it; end hides and disposes it.
 */
package keg.array.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * This class shows a progress dialog while reading a file.
 */
public class ProgressDialog {

  /**
   * Label of dialog.
   */
  private JLabel label;

  /**
   * Progress bar panel.
   */
  JProgressBar pgsBar;

  /**
   * Message dialog.
   */
  private JDialog dialog;

  /**
   * Base frame of parent.
   */
  private JFrame frame;

  /**
   * Constructor.
   *
   * file - message (for file name).
   */
  public ProgressDialog(JFrame frame, String file) {
    // The dialog is owned by the given frame and is modeless, so the caller keeps running while it
    // is shown.
    dialog = new JDialog(frame,false) ;
    init();
    setLabel(file);
    dialog.setVisible(false);
    dialog.setTitle("KegArray Message");
    this.frame = frame;
  }

  /**
   * Initial message setting.
   */
  private void setLabel(String file) {
    label.setText("Reading ... " + file);
  }

  /**
   * Dialogu location.
   */
  private void setLocation(JFrame frame) {
    // With no parent frame the dialog keeps its default location.
    if (frame == null)
      return;

    Point myLocation = frame.getLocation();
    Dimension parentSize = frame.getSize();
    Dimension dialogSize = dialog.getSize();

    // Centres the dialog over the parent: a 600x400 frame at 100,100 and a 200x60 dialog give
    // 300,270.
    int x = myLocation.x + parentSize.width / 2 - dialogSize.width / 2;
    if (x < 0)
      x = 0;

    dialog.setLocation(x,
                       myLocation.y + parentSize.height / 2 - dialogSize.height / 2);
  }

  /**
   * Initialization process.
   */
  private void init() {
    Container cp = dialog.getContentPane();
    cp.setLayout(new BorderLayout());

    label = new JLabel();
    label.setHorizontalAlignment(JLabel.CENTER);
    label.setPreferredSize(new Dimension(200, 25));
    cp.add(label, BorderLayout.NORTH);

    pgsBar = new JProgressBar();
    // Indeterminate mode animates without a known length, so no progress values are set.
    pgsBar.setIndeterminate(true);
    cp.add(pgsBar, BorderLayout.SOUTH);
  }

  /**
   * Dialog view.
   */
  public void go() {
    // Packing must come before setLocation, because setLocation reads the packed size.
    dialog.pack();
    setLocation(frame);
    dialog.setResizable(false);
    dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    dialog.setVisible(true);
    dialog.requestFocus();
  }
  
  /**
   * Close dialog.
   */
  public void end() {
    dialog.setVisible(false);
    dialog.dispose();
  }
}
