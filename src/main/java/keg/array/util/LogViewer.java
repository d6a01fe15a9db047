/*
 * Shows an error log string in a scrolling text area inside its own frame, with save and close
 * buttons that this same object handles in actionPerformed. Constructing it builds, packs and
 * shows the frame at once. Save asks for a file and writes the log line by line after a leading
 * empty line; close hides and disposes the frame.
 */
package keg.array.util;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class shows command execution log.
 */
public class LogViewer
  extends JFrame implements ActionListener{

  /**
   * Components
   */
  JButton b_save;
  JButton b_close;
  
  /**
   * String buffer of error log.
   */
  String allerr;

  /**
   * Constructor.
   */
  public LogViewer(String allerr){
    createLogFrame(allerr);
  }

  /**
   * Create frame.
   */
  private void createLogFrame(String allerr){
    this.allerr=allerr;
    Container pane = getContentPane();
    pane.setLayout(new BoxLayout(pane,
                                 BoxLayout.Y_AXIS));
    JPanel upperPanel = new JPanel();
    JPanel lowerPanel = new JPanel();
    JLabel label1 = new JLabel("Data format error log");
    b_save = new JButton("save");
    b_save.addActionListener(this);
    b_close = new JButton("close");
    b_close.addActionListener(this);
    // The text area starts at 10 rows by 50 columns.
    JTextArea errorTextArea = new JTextArea(this.allerr,10,50);
    setTitle("ERROR LOG");

    upperPanel.add(label1);
    lowerPanel.add(b_save);
    lowerPanel.add(b_close);

    JScrollPane scrPane = new JScrollPane(errorTextArea,
                                          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    pane.add(upperPanel);
    pane.add(scrPane);
    pane.add(lowerPanel);


    // Packing and showing happen here, so callers get a visible frame directly from the
    // constructor.
    this.pack();
    this.setVisible(true);
}

  /**
   * Actionperformer.
   */
  public void actionPerformed(ActionEvent e){
    if(e.getSource() == b_save){
      JFileChooser fc = new JFileChooser();
      // The frame's first child, its root pane, is the parent of the save dialog.
      int ret = fc.showSaveDialog(this.getComponent(0));
      File wf = fc.getSelectedFile();
      // nothing chosen, or the dialog cancelled with a file selected in it
      if (ret != JFileChooser.APPROVE_OPTION || wf == null) {
        // Returns without writing or warning when the dialog is cancelled or no file is chosen.
        return;
      }
      BufferedWriter writer = null;
      try {
        // Uses the platform default character encoding and replaces any existing file.
        writer = new BufferedWriter
          (new OutputStreamWriter(new FileOutputStream(wf)));
        if (writer == null) {
          return;
        } else {
          writer.newLine();
        }

        // Splitting on \n and writing each piece with newLine turns the separators into the
        // platform line separator. Split drops trailing empty pieces, so "a\nb\n" is written as an
        // empty line, then a, then b.
        String str[] = allerr.split("\n");
        for (int i=0; i<str.length; i++) {
          writer.write(str[i]);
          writer.newLine();
        }

        writer.close();

      } catch(FileNotFoundException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, "File Not Found Exception occur.(can't save the log.)",
                                      "WARNING", JOptionPane.WARNING_MESSAGE);
      } catch(IOException ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, "I/O Exception occur.(can't save the log.)",
                                      "WARNING", JOptionPane.WARNING_MESSAGE);
      }
    }

    // Checked separately from save; only one button can be the source of a given event.
    if(e.getSource() == b_close){
      this.setVisible(false);
      this.dispose();
    }
  }
}
