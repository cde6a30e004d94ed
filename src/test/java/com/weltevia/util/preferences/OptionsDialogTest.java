/*
 * Builds an OptionsDialog with two NamePanel pages, each bound to its own node of one in-memory
 * TransientPreferences tree. The test edits both pages, clicks OK and checks what each node then
 * holds. NamePanel copies text between its field and a NameModel, whose name and size properties
 * appear in the node under the keys name and size. A second test reads a NameModel from a node
 * that holds name but not size.
 */
package com.weltevia.util.preferences;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * A two-page options dialog writes the edits of every page to its node on OK.
 */
public class OptionsDialogTest {

    /** The values one page edits. */
    public static class NameModel extends AbstractOptionsModel {
        /**
         * Stored in the node under the keys name and size, as the OK test reads them back.
         */
        private String name = "";
        private int size;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    private static class NamePanel extends OptionsPanel {
        final JTextField field = new JTextField(10);

        /**
         * Each panel owns a fresh NameModel; the dialog pairs it with the node given for it in the
         * pages map.
         */
        NamePanel(String title) {
            super(new NameModel());
            setTitle(title);
            add(field);
        }

        /**
         * size is derived from the text length: the text edited has 6 characters, so the first
         * node receives size 6.
         */
        public void writeToModel() {
            ((NameModel) getModel()).setName(field.getText());
            ((NameModel) getModel()).setSize(field.getText().length());
        }

        public void readFromModel() {
            field.setText(((NameModel) getModel()).getName());
        }
    }

    /**
     * Depth-first search by label through nested containers; returns null if no button matches. A
     * matching subtree is searched twice, once to test it and once to return the result.
     */
    private static JButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                return (JButton) c;
            }
            if (c instanceof Container && button((Container) c, text) != null) {
                return button((Container) c, text);
            }
        }
        return null;
    }

    @Test
    public void okWritesTheEditsOfEveryPage() {
        Preferences root = new TransientPreferences();
        Preferences first = root.node("first");
        Preferences second = root.node("second");
        second.put("name", "stored");
        second.put("size", "6");
        NamePanel firstPanel = new NamePanel("First");
        NamePanel secondPanel = new NamePanel("Second");
        Map<Preferences, OptionsPanel> pages = new LinkedHashMap<Preferences, OptionsPanel>();
        pages.put(first, firstPanel);
        pages.put(second, secondPanel);

        OptionsDialog dialog = new OptionsDialog(null, pages);
        firstPanel.field.setText("edited");
        // Switching to the second tab must show the name stored in its node before it is edited.
        dialog.tabbedPane.setSelectedIndex(1);
        assertEquals("stored", secondPanel.field.getText());
        secondPanel.field.setText("changed");
        // OK must write both pages, including the first, which is no longer the selected tab.
        button(dialog.getContentPane(), "OK").doClick();

        assertEquals("edited", first.get("name", null));
        // This 6 is the length of edited, written by writeToModel; the 6 stored earlier belongs to
        // the second node.
        assertEquals("6", first.get("size", null));
        assertEquals("changed", second.get("name", null));
    }

    @Test
    public void aValueMissingFromTheNodeDoesNotStopTheRead() {
        // The node holds name but no size; the missing value must not keep name from being read.
        Preferences node = new TransientPreferences();
        node.put("name", "stored");
        NameModel model = new NameModel();
        model.readFromDataStore(node);
        assertEquals("stored", model.getName());
    }
}
