/*
 * Builds a demo panel by filling an insertion-ordered map from label text to sample Swing widgets
 * and handing it to a FieldPanel, which is then added to this panel.
 */
package com.weltevia.util.swing;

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

/**
 * Component to demonstrate different ways of viewing a panel.
 *
 */
@SuppressWarnings("HardCodedStringLiteral")
class WidgetPanel extends JPanel {
	/**
	 * Assigned once in the constructor, from the map of sample widgets.
	 */
	private final FieldPanel fieldPanel;

    /**
     * Construct the panel with a map of sample widgets.
     */
	public WidgetPanel() {
		super();

        // LinkedHashMap keeps the order of the puts below, so entries reach FieldPanel in that
        // order; the instance initializer fills the map before the constructor call.
        fieldPanel = new FieldPanel(new LinkedHashMap() {
            {
                String[] strings = new String[]{"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine"};
                put("Text Field", new JTextField());
                // The area asks for 4 rows by 25 columns; the scroll pane lets the longer text
                // scroll.
                put("Text Area", new JScrollPane(new JTextArea("Welcome my son, welcome to the machine.\nWhere have you been?  It's alright we know where you've been.\nYou've been in the pipeline, filling in time,\nprovided with toys and 'Scouting For Boys'.\nYou bought a guitar to punish your ma,\nYou didn't like school, and you know you're nobody's fool,\nSo welcome to the machine.\n\nWelcome my son, welcome to the machine\nWhat did you dream?  It's alright we told you what to dream.\nYou dreamed of a big star.  He played a mean guitar.\nAnd always ate in the steak bar.  And loved to drive in his Jaguar.\nSo welcome to the machine.", 4, 25)));
                put("CheckBox", new JCheckBox("Test Checkbox"));
                put("Radio Button", new JRadioButton("Test Radio Btn"));
                put("Combo Box", new JComboBox(strings));
                // The JPanel's default FlowLayout keeps the button at its preferred size.
                put("Button", new JPanel() {
                    {add(new JButton("Button"));}
                });
                // Four of the nine shared strings show at once; the rest scroll.
                put("List", new JScrollPane(new JList(strings) {{setVisibleRowCount(4);}}));
            }
        });
		add(fieldPanel);
	}

}
