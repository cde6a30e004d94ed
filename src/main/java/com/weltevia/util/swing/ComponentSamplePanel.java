/*
 * Builds a panel showing one sample of several common Swing components, each keyed by a text label
 * in a map handed to FieldPanel. The map is filled in the field initializer, so all samples exist
 * before the constructor adds the FieldPanel to this panel.
 */
package com.weltevia.util.swing;

import java.awt.Component;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

final class ComponentSamplePanel extends JPanel {
    /**
     * An anonymous LinkedHashMap subclass fills itself in its instance initializer; LinkedHashMap
     * keeps insertion order, so entries come back in the order they are put below.
     */
    private final FieldPanel fieldPanel = new FieldPanel(new LinkedHashMap<String, Component>() {
        {
            // The combo box and the list share this array, so both offer the same nine items.
            String[] ss = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};
            put("Text Field", new JTextField());
            // The text area is 4 rows by 25 columns; the scroll pane lets the longer text scroll.
            put("Text Area", new JScrollPane(
                    new JTextArea("Welcome my son, welcome to the machine.\n" +
                            "Where have you been?  It's alright we know where you've been.\n" +
                            "You've been in the pipeline, filling in time,\n" +
                            "provided with toys and 'Scouting For Boys'.\n" +
                            "You bought a guitar to punish your ma,\n" +
                            "You didn't like school, and you know you're nobody's fool,\n" +
                            "So welcome to the machine.\n" +
                            "\n" +
                            "Welcome my son, welcome to the machine\n" +
                            "What did you dream?  It's alright we told you what to dream.\n" +
                            "You dreamed of a big star.  He played a mean guitar.\n" +
                            "And always ate in the steak bar.  And loved to drive in his Jaguar.\n" +
                            "So welcome to the machine.", 4, 25)
            ));
            put("CheckBox", new JCheckBox("Test Checkbox"));
            put("Radio Button", new JRadioButton("Test Radio Btn"));
            put("Combo Box", new JComboBox<>(ss));
            // Wrapping the button in a JPanel, whose default layout is FlowLayout, keeps the
            // button at its preferred size.
            put("Button", new JPanel() {
                {
                    add(new JButton("Button"));
                }
            });
            put("List", new JScrollPane(new JList(ss) {
                {
                    // Four visible rows out of nine items, so the surrounding scroll pane scrolls.
                    setVisibleRowCount(4);
                }
            }));
        }
    });

    public ComponentSamplePanel() {
        add(fieldPanel);
    }
}
