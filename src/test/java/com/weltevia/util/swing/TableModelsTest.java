/*
 * Builds small DefaultTableModel and DefaultListModel instances and wraps them in the package's
 * views. It then checks what the views report after selections, edits, sorts and model changes.
 * Several checks go through JTable's prepareRenderer and editCellAt rather than the models alone,
 * so the renderers and editors chosen from column classes are exercised too. Tests that build
 * sorted tables or watch list events run on the event thread.
 */
package com.weltevia.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.selmetra.swing.tristate.TriState;
import ca.selmetra.swing.tristate.TriStateCheckBox;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Table models and the views built on them: the selection summary with tri-state cells, the
 * column filter, the proxy, the table column as a list, the sorted table and the sorted list.
 */
public class TableModelsTest {

    /**
     * Two people; getColumnClass makes the Active column Boolean and the Age column Integer, and
     * JTable picks renderers and editors from these classes.
     */
    private static DefaultTableModel people() {
        return new DefaultTableModel(new Object[][] {{"ann", Boolean.TRUE, 3}, {"bob", Boolean.FALSE, 1}},
                new Object[] {"Name", "Active", "Age"}) {
            public Class<?> getColumnClass(int column) {
                return column == 1 ? Boolean.class : column == 2 ? Integer.class : String.class;
            }
        };
    }

    @Test
    public void summaryShowsMixedSelectionAsTriStateAndEditsEverySelectedRow() {
        DefaultTableModel data = people();
        JTable rows = new JTable(data);
        TableSelectionSummaryTable summary = new TableSelectionSummaryTable(
                new TableSelectionSummaryTableModel(data, rows.getSelectionModel()));
        // No row is selected, so the summary has no rows.
        assertEquals(0, summary.getRowCount());
        rows.setRowSelectionInterval(0, 1);
        // With both rows selected, the summary has one row per data column: Name, Active and Age.
        assertEquals(3, summary.getRowCount());
        // The ages 3 and 1 differ, so the value cell of the Age row shows the indeterminate marker
        // text.
        assertEquals(TableSelectionSummaryTable.INDETERMINATE_OBJ.toString(),
                ((javax.swing.JLabel) summary.prepareRenderer(summary.getCellRenderer(2, 1), 2, 1)).getText());

        AbstractButton cell = (AbstractButton) summary.prepareRenderer(summary.getCellRenderer(1, 1), 1, 1);
        // The renderer hands back the box inside a TriStateCheckBox; TRUE for ann and FALSE for
        // bob make it MIXED.
        assertEquals(TriState.MIXED, ((TriStateCheckBox) cell.getParent()).getState());

        // A mixed cell opens checked; a click unchecks it and writes false to both rows.
        assertTrue(summary.editCellAt(1, 1));
        JCheckBox editor = (JCheckBox) summary.getEditorComponent();
        assertTrue(editor.isSelected());
        editor.doClick();
        // The edit goes to every selected row, not just one.
        assertEquals(Arrays.asList(Boolean.FALSE, Boolean.FALSE), Arrays.asList(data.getValueAt(0, 1), data.getValueAt(1, 1)));
        cell = (AbstractButton) summary.prepareRenderer(summary.getCellRenderer(1, 1), 1, 1);
        assertEquals(TriState.UNSELECTED, ((TriStateCheckBox) cell.getParent()).getState());

        // The tri-state icon paints in the table.
        rows.setRowSelectionInterval(0, 0);
        data.setValueAt(Boolean.TRUE, 1, 1);
        rows.setRowSelectionInterval(0, 1);
        JFrame frame = new JFrame();
        frame.add(summary);
        frame.pack();
        // pack gave the table a size; painting it into an image must not throw.
        summary.paint(new BufferedImage(summary.getWidth(), summary.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
        frame.dispose();
    }

    @Test
    public void triStateRendererDrawsANullCellUnchecked() {
        AbstractButton cell = (AbstractButton) new TriStateTableRenderer()
                .getTableCellRendererComponent(new JTable(1, 1), null, false, false, 0, 0);
        // A null value draws as unchecked.
        assertEquals(TriState.UNSELECTED, ((TriStateCheckBox) cell.getParent()).getState());
    }

    @Test
    public void columnFilterProxyAndColumnListFollowTheirModels() {
        DefaultTableModel data = people();
        ColFilteredTable filtered = new ColFilteredTable(new ColFilteredTableModel(data));
        // Hiding Active shifts Age to view column 1, so bob's age, 1, then sits at (1, 1).
        filtered.toggleColumn(1);
        assertFalse(filtered.isColumnVisible(1));
        assertEquals(Arrays.asList("Name", "Age"), Arrays.asList(filtered.getColumnName(0), filtered.getColumnName(1)));
        assertEquals(1, filtered.getValueAt(1, 1));
        filtered.toggleColumn(1);
        // When shown again, Active comes back as the last column, not at its old place.
        assertEquals("Active", filtered.getColumnName(2));

        TableModelProxy proxy = new TableModelProxy(data);
        JTable table = new JTable(proxy);
        // A new model of one column must reach the table, which then rebuilds its columns.
        proxy.setModel(new DefaultTableModel(new Object[][] {{"x"}}, new Object[] {"Only"}));
        assertEquals(1, table.getColumnCount());
        assertEquals("x", table.getValueAt(0, 0));

        TableListModel names = new TableListModel(data, 0);
        final List<Integer> added = new java.util.ArrayList<Integer>();
        names.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { added.add(e.getIndex0()); }
            public void intervalRemoved(ListDataEvent e) { }
            public void contentsChanged(ListDataEvent e) { }
        });
        data.addRow(new Object[] {"cy", Boolean.TRUE, 2});
        // Appending cy at model row 2 reaches the list as an insertion at index 2.
        assertEquals(Collections.singletonList(2), added);
        assertEquals("cy", names.getElementAt(2));
    }

    @Test
    public void listSorterSortsByStatusAndComparator() {
        DefaultListModel<String> words = new DefaultListModel<String>();
        for (String word : new String[] {"pear", "Fig", "apple"}) {
            words.addElement(word);
        }
        ListSorter sorter = new ListSorter(words);
        assertEquals("pear", sorter.getElementAt(0));
        // Status 1 sorts ascending in natural String order, where uppercase comes before
        // lowercase, so Fig leads.
        sorter.setSortingStatus(1);
        assertEquals(Arrays.asList("Fig", "apple", "pear"), elements(sorter));
        // View row 1 holds apple, which sits at index 2 in the underlying list.
        assertEquals(2, sorter.modelIndex(1));
        sorter.setComparator(String.CASE_INSENSITIVE_ORDER);
        assertEquals(Arrays.asList("apple", "Fig", "pear"), elements(sorter));
        // Descending with the case-insensitive order gives pear, Fig, apple.
        sorter.setSortingStatus(-1);
        assertEquals(Arrays.asList("pear", "Fig", "apple"), elements(sorter));
        // Status 0 gives back the list's own order, which here happens to match the descending
        // one.
        sorter.setSortingStatus(0);
        assertEquals(Arrays.asList("pear", "Fig", "apple"), elements(sorter));
        // Sorting only reorders; the elements stay the same as in the list.
        assertEquals(new HashSet<Object>(elements(sorter)), new HashSet<Object>(Collections.list(words.elements())));
    }

    @Test
    public void sortedTableShowsAndEditsTheModelsCells() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel data = people();
            TableSorter sorter = new TableSorter(data);
            JTable table = new JTable(sorter);
            // Sorting by Age ascending puts bob (1) above ann (3), so view row 0 is model row 1.
            sorter.setSortingStatus(2, 1);
            assertEquals("Name", table.getColumnName(0));
            assertEquals(Integer.class, table.getColumnClass(2));
            assertTrue(table.isCellEditable(0, 0));
            table.setValueAt("bo", 0, 0);
            // The edit made on view row 0 lands on bob's model row.
            assertEquals("bo", data.getValueAt(1, 0));
        });
    }

    @Test
    public void propertyEditorTellsItsListenersOfAnEditedCell() {
        PropertyEditorTableModel model = new PropertyEditorTableModel();
        model.addRow("b", "1");
        List<Integer> updatedRows = new ArrayList<Integer>();
        model.addTableModelListener(e -> updatedRows.add(e.getFirstRow()));
        // Setting a cell tells the listeners once that row 0 was updated.
        model.setValueAt("a", 0, 0);
        assertEquals(Arrays.asList(0), updatedRows);
    }

    @Test
    public void sortedTableTakesEmptyCellsAndNewColumns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel data = people();
            data.setValueAt(null, 1, 0);
            TableSorter sorter = new TableSorter(data);
            JTable table = new JTable(sorter);
            // Sorting by Name with bob's name null must not throw, and the null cell ends on top.
            sorter.setSortingStatus(0, 1);
            assertEquals(null, table.getValueAt(0, 0));
            data.addColumn("Town");
            // A column added to the model reaches the table through the sorter.
            assertEquals(4, table.getColumnCount());
        });
    }

    @Test
    public void summaryRendersAColumnOfPlainObjects() {
        DefaultTableModel data = new DefaultTableModel(new Object[][] {{"a"}}, new Object[] {"Name"});
        JTable rows = new JTable(data);
        rows.setRowSelectionInterval(0, 0);
        TableSelectionSummaryTable summary = new TableSelectionSummaryTable(
                new TableSelectionSummaryTableModel(data, rows.getSelectionModel()));
        // A column with no Boolean class shows its value as plain text.
        assertEquals("a", ((javax.swing.JLabel) summary.prepareRenderer(summary.getCellRenderer(0, 1), 0, 1)).getText());
    }

    @Test
    public void summaryAsksTheSelectedRowsWhetherTheyMayBeEdited() {
        DefaultTableModel data = new DefaultTableModel(new Object[][] {{"a"}, {"b"}}, new Object[] {"Name"}) {
            public boolean isCellEditable(int row, int column) {
                return row == 0;
            }
        };
        JTable rows = new JTable(data);
        rows.setRowSelectionInterval(1, 1);
        // Row 0 is editable but only row 1 is selected, so the summary cell is not editable.
        assertFalse(new TableSelectionSummaryTableModel(data, rows.getSelectionModel()).isCellEditable(0, 1));
    }

    @Test
    public void listSorterFollowsItsListModel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultListModel<String> words = new DefaultListModel<String>();
            words.addElement("pear");
            ListSorter sorter = new ListSorter(words);
            sorter.setSortingStatus(1);
            assertEquals(Arrays.asList("pear"), elements(sorter));
            final List<ListDataEvent> events = new java.util.ArrayList<ListDataEvent>();
            sorter.addListDataListener(new ListDataListener() {
                public void intervalAdded(ListDataEvent e) { events.add(e); }
                public void intervalRemoved(ListDataEvent e) { events.add(e); }
                public void contentsChanged(ListDataEvent e) { events.add(e); }
            });
            words.addElement("apple");
            assertEquals(Arrays.asList("apple", "pear"), elements(sorter));
            // One insertion into the list brings exactly one event from the sorter, and the new
            // element is sorted into place.
            assertEquals(1, events.size());
        });
    }

    private static List<Object> elements(ListSorter sorter) {
        List<Object> elements = new java.util.ArrayList<Object>();
        for (int i = 0; i < sorter.getSize(); i++) {
            elements.add(sorter.getElementAt(i));
        }
        return elements;
    }
}
