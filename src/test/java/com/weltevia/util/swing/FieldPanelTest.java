/*
 * Builds FieldPanels from a name-to-field map, or from a single name and field, then changes them
 * only through getFieldToLabelMap. After each change it checks the map's keys, each label's
 * target, each row's gridy in the panel's layout and the component count.
 */
package com.weltevia.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The panel's field-to-label map is a live view of its rows: put adds or relabels a row, and
 * removing an entry takes its row out and moves the rows below up. The error panel shows its
 * message.
 */
public class FieldPanelTest {

    @Test
    public void theMapViewAddsRelabelsAndRemovesRows() {
        JTextField name = new JTextField(), street = new JTextField(), city = new JTextField();
        Map<String, Component> fields = new LinkedHashMap<String, Component>();
        fields.put("Name", name);
        fields.put("Street", street);
        FieldPanel panel = new FieldPanel(fields);
        Map<Component, JLabel> rows = panel.getFieldToLabelMap();
        // A field not yet in the panel becomes a new third row, at gridy 2 below Name and Street.
        rows.put(city, new JLabel("City"));

        assertEquals(Arrays.asList(name, street, city), Arrays.asList(rows.keySet().toArray()));
        // Each label is bound to its field through setLabelFor.
        assertSame(street, rows.get(street).getLabelFor());
        assertEquals(2, panel.getLayout().getConstraints(city).gridy);

        rows.put(street, new JLabel("Road"));
        assertEquals("Road", rows.get(street).getText());
        // Three fields and three labels make 6, so relabelling replaced Street's label instead of
        // adding one.
        assertEquals(6, panel.getComponentCount());

        // The last row, then the first through the iterator: the rows below move up.
        rows.remove(city);
        Iterator<Component> it = rows.keySet().iterator();
        it.next();
        it.remove();
        assertEquals(Arrays.asList(street), Arrays.asList(rows.keySet().toArray()));
        // With Name and City gone, Street moves up from gridy 1 to 0, and only Street and its
        // label remain.
        assertEquals(0, panel.getLayout().getConstraints(street).gridy);
        assertEquals(2, panel.getComponentCount());

        rows.clear();
        assertEquals(0, panel.getComponentCount());
    }

    @Test
    public void putLabelsARowThatHasNone() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField name = new JTextField(), city = new JTextField();
            FieldPanel panel = new FieldPanel("Name", name);
            Map<Component, JLabel> rows = panel.getFieldToLabelMap();
            // A null label adds the field as a row with no label; the second put then gives that
            // row one.
            rows.put(city, null);
            JLabel label = new JLabel("City");
            rows.put(city, label);
            assertSame(label, rows.get(city));
            // The new label takes its row's gridy, 1, below Name.
            assertEquals(1, panel.getLayout().getConstraints(label).gridy);
        });
    }

    @Test
    public void putWithoutALabelTakesTheRowsLabelAway() {
        JTextField name = new JTextField();
        FieldPanel panel = new FieldPanel("Name", name);
        panel.getFieldToLabelMap().put(name, null);
        assertNull(panel.getFieldToLabelMap().get(name));
        // Once its label is taken away, only the field stays in the panel.
        assertEquals(1, panel.getComponentCount());
    }

    @Test
    public void errorPanelGivesTheMessageItShows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ErrorPanel panel = new ErrorPanel("Disk full", new Exception("no space"));
            // The panel reports the text it was given, not the exception's message.
            assertEquals("Disk full", panel.getMessage());
        });
    }
}
