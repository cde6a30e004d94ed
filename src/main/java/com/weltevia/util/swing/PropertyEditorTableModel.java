/*
 * A two-column table model, Key and Val, both strings, backed by a list of immutable key/value
 * entries. Every change replaces or removes whole entries and then fires the matching table event,
 * so the view and any row sorter stay in step. hasUniqueKeys reports whether any key appears more
 * than once.
 */
package com.weltevia.util.swing;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedCollections;
import com.weltevia.util.collections.IndexedSet;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class PropertyEditorTableModel extends AbstractTableModel {
    public static final String VAL = "Val";

    /**
     * Fixed column order: index 0 is Key and index 1 is Val. getColumnCount and getColumnName both
     * read this set.
     */
    private final static IndexedSet<String> columnNames = IndexedCollections.unmodifiableSet(new DefaultIndexedSet<String>(Arrays.asList("Key", VAL)));

    /**
     * Entries are immutable, so setValueAt builds a replacement entry instead of changing one in
     * place.
     */
    private final List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>();

    public void addRow(final String pKey, final String pVal) {
        addRow(getRowCount(), pKey, pVal);
    }

    /**
     * pIdx can range from 0 to getRowCount(); any other value makes the list throw before an event
     * is fired.
     */
    public void addRow(final int pIdx, final String pKey, final String pVal) {
        entries.add(pIdx, new AbstractMap.SimpleImmutableEntry<String, String>(pKey, pVal));
        fireTableRowsInserted(pIdx, pIdx);
    }

    /**
     * The range is half-open. removeRows(2, 4) deletes rows 2 and 3 and reports 2..3. Equal bounds
     * delete nothing and fire no event.
     */
    public void removeRows(final int pFromRowIdx, final int pToRowIdx) {
        entries.subList(pFromRowIdx, pToRowIdx).clear();
        if (pToRowIdx > pFromRowIdx) {
            fireTableRowsDeleted(pFromRowIdx, pToRowIdx - 1);
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public String getValueAt(final int pRowIdx, final int pColIdx) {
        if (pColIdx < 0 || pColIdx > getColumnCount()) {
            throw new IndexOutOfBoundsException();
        }
        // Invalid row indices are left to the list's own bounds check.
        Map.Entry<String, String> rowEntry = entries.get(pRowIdx);

        // Column 0 returns the key; any other column that passes the check returns the value.
        if (pColIdx == 0) {
            return rowEntry.getKey();
        } else {
            return rowEntry.getValue();
        }
    }

    @Override
    public Class<?> getColumnClass(final int pColIdx) {
        return String.class;
    }

    @Override
    public String getColumnName(final int pColIdx) {
        return columnNames.get(pColIdx);
    }

    @Override
    public boolean isCellEditable(final int pRowIdx, final int pColIdx) {
        return true;
    }

    @Override
    public void setValueAt(final Object pVal, final int pRowIdx, final int pColIdx) {
        if (pColIdx < 0 || pColIdx > getColumnCount()) {
            throw new IndexOutOfBoundsException();
        }
        Map.Entry<String, String> rowEntry = entries.get(pRowIdx);
        // Non-null values are stored as their String.valueOf text, and null stays null.
        String sVal = (pVal == null ? null : String.valueOf(pVal));

        // Only the edited side changes. For example, editing column 1 of (k, a) to b gives (k, b).
        entries.set(pRowIdx, new AbstractMap.SimpleImmutableEntry<String, String>((pColIdx == 0 ? sVal : rowEntry.getKey()), (pColIdx == 1 ? sVal : rowEntry.getValue())));
        fireTableCellUpdated(pRowIdx, pColIdx);
    }

    /**
     * HashSet.add returns false on a repeated key, and that ends the check at once. Two null keys
     * count as a duplicate. An empty model returns true.
     */
    public boolean hasUniqueKeys() {
        Set<Object> keys = new HashSet<Object>(getRowCount());
        for (int i = 0; i < getRowCount(); i ++) {
            if (!keys.add(getValueAt(i, 0))) {
                return false;
            }
        }
        return true;
    }
}
