/*
 * Tests of the named-item classes: NamedItemModel as a sorted map that also serves as a list
 * model, the list panel's Add, Duplicate and Remove actions, a combo box over the same model, and
 * NamedItemDefinitionPanel. The definition panel is expected to keep edits in the list panel's own
 * model, copy them into the shared model on Apply and copy the shared model back on Revert.
 * ValuePanel is a minimal details panel that maps each selected name to one text field and signals
 * changes through fireStateChanged. The last two tests check the index in the list event of a
 * tailMap removal and the floor and higher lookups of TreeEntrySet.
 */
package com.weltevia.util.swing.nameditem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.FlowLayout;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * Named items: a sorted name-to-value model shown as a list, with Add, Remove and Duplicate, a
 * combo box over the same model, and a definition panel whose edits reach the shared model only
 * on Apply and are undone by Revert.
 */
public class NamedItemTest {

    /** The caller's details panel: one text field holding the value of the selected items. */
    static final class ValuePanel extends NamedItemDetailsPanel {
        /**
         * One field for all selected items; the tests read it to see what setValues showed and
         * write it through edit.
         */
        final JTextField value = new JTextField();
        /**
         * Names of the items being shown; getValues uses only the keys, pairing each with the
         * field's current text.
         */
        private Map<String, String> shown = new HashMap<String, String>();

        ValuePanel() {
            super(new FlowLayout());
            add(value);
        }

        /**
         * The data is copied into a new HashMap, so later changes to the caller's map do not reach
         * this panel. An empty map clears the field; otherwise the field shows one value, the
         * first in the HashMap's iteration order, which is arbitrary when several items are
         * selected.
         */
        public void setValues(Map data) {
            shown = new HashMap<String, String>(data);
            value.setText(shown.isEmpty() ? "" : shown.values().iterator().next());
        }

        /**
         * Builds a new map on each call; with {south=2} shown and "3" typed, it returns {south=3}.
         */
        protected Map getValues() {
            Map<String, String> values = new HashMap<String, String>();
            for (String key : shown.keySet()) {
                values.put(key, value.getText());
            }
            return values;
        }

        /**
         * The text is set before firing, so a listener that calls getValues on the change already
         * sees the new value.
         */
        void edit(String text) {
            value.setText(text);
            fireStateChanged();
        }

        /**
         * Replaces every shown name with this one, carrying the current text, so the next
         * getValues reports the item under the new name only.
         */
        void rename(String name) {
            shown = new HashMap<String, String>();
            shown.put(name, value.getText());
            fireStateChanged();
        }
    }

    @Test
    public void listPanelAddsDuplicatesAndRemovesItems() {
        // The string given to the constructor is the value new items get, as the Duplicate check
        // below shows.
        NamedItemListPanel panel = new NamedItemListPanel("default");
        NamedItemModel model = panel.getModel();
        NamedItemComboBox combo = new NamedItemComboBox(new NamedItemComboBoxModel(model));
        // On an empty model there is nothing to remove, so Remove starts disabled.
        assertFalse(panel.getRemoveAction().isEnabled());

        // Each Add names its item "Item n" in turn and selects it, so Item 2 is selected
        // afterwards.
        panel.getAddAction().actionPerformed(null);
        panel.getAddAction().actionPerformed(null);
        assertEquals(Arrays.asList("Item 1", "Item 2"), Arrays.asList(model.keySet().toArray()));
        assertEquals("Item 2", panel.getList().getSelectedValue().getKey());
        assertEquals(2, combo.getItemCount());

        // Duplicate copies the selected Item 2 under the name with " (2)" appended, along with its
        // value.
        panel.getDuplicateAction().actionPerformed(null);
        assertEquals(Arrays.asList("Item 1", "Item 2", "Item 2 (2)"), Arrays.asList(model.keySet().toArray()));
        assertEquals("default", model.get("Item 2 (2)"));

        // Selecting by name enables Remove.
        panel.getList().setSelectedNames(Arrays.asList("Item 1"));
        assertTrue(panel.getRemoveAction().isEnabled());
        panel.getRemoveAction().actionPerformed(null);
        assertEquals(Arrays.asList("Item 2", "Item 2 (2)"), Arrays.asList(model.keySet().toArray()));

        // After the removal the combo holds Item 2 at index 0 and Item 2 (2) at index 1.
        combo.setSelectedIndex(1);
        assertEquals("Item 2 (2)", combo.getSelectedItem().getKey());
        // renameKey must reach the combo's element at index 0 through the shared model.
        model.renameKey("Item 2", "A");
        assertEquals("A", combo.getModel().getElementAt(0).getKey());
    }

    @Test
    public void definitionPanelAppliesAndRevertsEdits() {
        NamedItemModel shared = new NamedItemModel();
        shared.put("north", "1");
        shared.put("south", "2");
        NamedItemListPanel listPanel = new NamedItemListPanel("0");
        ValuePanel details = new ValuePanel();
        NamedItemDefinitionPanel panel = new NamedItemDefinitionPanel(shared, listPanel, details);
        // The list panel's model starts equal to the shared one; equal content is all the test
        // checks, not that it is the same object.
        assertEquals(shared, listPanel.getModel());
        assertFalse(panel.getApplyAction().isEnabled());

        // Selecting south passes its value to the details panel through setValues.
        listPanel.getList().setSelectedNames(Arrays.asList("south"));
        assertEquals("2", details.value.getText());
        // The edit reaches the list panel's model at once but not the shared model, and that
        // difference enables Apply.
        details.edit("3");
        assertEquals("3", listPanel.getModel().get("south"));
        assertEquals("2", shared.get("south"));
        assertTrue(panel.getApplyAction().isEnabled());

        // After Apply the two models agree, so Revert has nothing to undo and is disabled.
        panel.getApplyAction().actionPerformed(null);
        assertEquals("3", shared.get("south"));
        assertFalse(panel.getRevertAction().isEnabled());

        // Revert must undo both a value edit and a row added after it, and leave Apply disabled.
        details.edit("4");
        listPanel.getAddAction().actionPerformed(null);
        panel.getRevertAction().actionPerformed(null);
        assertEquals(shared, listPanel.getModel());
        assertFalse(panel.getApplyAction().isEnabled());
    }

    @Test
    public void definitionPanelAppliesAndRevertsListChanges() throws Exception {
        // Unlike the tests above, this one runs on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            NamedItemModel shared = new NamedItemModel();
            shared.put("north", "1");
            NamedItemListPanel listPanel = new NamedItemListPanel("0");
            NamedItemDefinitionPanel panel = new NamedItemDefinitionPanel(shared, listPanel, new ValuePanel());

            // Adding a row is enough to enable Apply, and Apply copies it in, so the shared model
            // holds 2 entries.
            listPanel.getAddAction().actionPerformed(null);
            assertTrue(panel.getApplyAction().isEnabled());
            panel.getApplyAction().actionPerformed(null);
            assertEquals(2, shared.size());

            listPanel.getList().setSelectedNames(Arrays.asList("north"));
            listPanel.getRemoveAction().actionPerformed(null);
            assertTrue(panel.getRevertAction().isEnabled());
            panel.getRevertAction().actionPerformed(null);
            assertEquals(shared, listPanel.getModel());

            // A direct put into the list panel's model, outside the actions, must still enable
            // Revert.
            listPanel.getModel().put("north", "5");
            assertTrue(panel.getRevertAction().isEnabled());
        });
    }

    @Test
    public void aRenamedRowThatIsRemovedIsDeletedOnApply() {
        NamedItemModel shared = new NamedItemModel();
        shared.put("north", "1");
        shared.put("south", "2");
        NamedItemListPanel listPanel = new NamedItemListPanel("0");
        ValuePanel details = new ValuePanel();
        NamedItemDefinitionPanel panel = new NamedItemDefinitionPanel(shared, listPanel, details);
        listPanel.getList().setSelectedNames(Arrays.asList("south"));
        // south is renamed to west in the details panel and then removed; Apply must delete south
        // from the shared model and add no west, so only north is left.
        details.rename("west");
        listPanel.getRemoveAction().actionPerformed(null);
        panel.getApplyAction().actionPerformed(null);
        assertEquals(Arrays.asList("north"), Arrays.asList(shared.keySet().toArray()));
    }

    @Test
    public void removingThroughATailViewTellsTheModelItsOwnIndex() {
        NamedItemModel model = new NamedItemModel();
        for (String key : new String[] { "a", "b", "c", "d" }) {
            model.put(key, key);
        }
        // A one-element array so that the anonymous listener can write the index back.
        int[] removed = { -1 };
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {}
            public void intervalRemoved(ListDataEvent e) { removed[0] = e.getIndex0(); }
            public void contentsChanged(ListDataEvent e) {}
        });
        // The tail map from "c" holds c and d; removing c through it must report c's index in the
        // whole model, 2, not its index 0 in the view.
        model.tailMap("c").remove("c");
        assertEquals(2, removed[0]);
    }

    @Test
    public void entrySetFloorAndHigherLookAtAndAbove() {
        TreeEntrySet set = new TreeEntrySet();
        Map.Entry<String, String> a = new AbstractMap.SimpleImmutableEntry<String, String>("a", "1");
        Map.Entry<String, String> b = new AbstractMap.SimpleImmutableEntry<String, String>("b", "2");
        set.add(a);
        set.add(b);
        // floor(b) finds b itself, and floor of an entry keyed "0", which sorts before "a", finds
        // nothing.
        assertEquals(b, set.floor(b));
        assertEquals(null, set.floor(new AbstractMap.SimpleImmutableEntry<String, String>("0", "0")));
        assertEquals(b, set.higher(a));
        assertEquals(null, set.higher(b));
    }
}
