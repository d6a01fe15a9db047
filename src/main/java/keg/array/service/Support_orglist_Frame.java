/*
 * Window showing organism codes in a scrollable list under a heading label. The constructor only
 * lays it out; title, size, position and visibility are left to the caller.
 */
package keg.array.service;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class Support_orglist_Frame extends JFrame {
    Container contentPane = getContentPane();
    JPanel panel = new JPanel();
    JFrame listF;
    JList orgL;
    JTextField let;
    JLabel lab1 = new JLabel("Organism List (three-characters)");
    JScrollPane scrollP;

    public Support_orglist_Frame(String[] orgl) {
        panel.add(lab1);
        orgL = new JList(orgl);
        scrollP = new JScrollPane(orgL);

        contentPane.add(panel,BorderLayout.NORTH);
        contentPane.add(scrollP,BorderLayout.CENTER);
    }
}
