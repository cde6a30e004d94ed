package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Shows the rows of another {@link TableModel} sorted by one or more columns. The sorting status
 * of a column is 1 for ascending, -1 for descending and 0 for not sorted. A click on a column of
 * the header given to {@link #setTableHeader(JTableHeader)} takes that column from not sorted to
 * ascending to descending and back; with control held down, the column joins those already
 * sorted, else it replaces them.
 */
public class TableSorter extends AbstractTableModel {

    /** Compares values in their natural order, empty (null) cells first. */
    private static final Comparator COMPARABLE_COMPARATOR = Comparator.nullsFirst(new Comparator() {
        public int compare(Object o1, Object o2) {
            return ((Comparable) o1).compareTo(o2);
        }
    });

    /** Compares values by their text, empty (null) cells first. */
    private static final Comparator LEXICAL_COMPARATOR = Comparator.nullsFirst(new Comparator() {
        public int compare(Object o1, Object o2) {
            return o1.toString().compareTo(o2.toString());
        }
    });

    private TableModel tableModel;
    private JTableHeader tableHeader;

    /** Sorted columns in the order of their priority, each mapped to its sorting status. */
    private final Map<Integer, Integer> sortingColumns = new LinkedHashMap<Integer, Integer>();

    /** Comparators by column class; a class without one sorts by natural order or by text. */
    private final Map<Class, Comparator> columnComparators = new HashMap<Class, Comparator>();

    /** The wrapped model's row index of each row shown, or null until it is needed again. */
    private Integer[] viewToModel;

    /** Compares two rows of the wrapped model by the sorted columns, in the order of priority. */
    private final Comparator<Integer> rowComparator = new Comparator<Integer>() {
        public int compare(Integer row1, Integer row2) {
            for (Map.Entry<Integer, Integer> column : sortingColumns.entrySet()) {
                int comparison = getComparator(column.getKey()).compare(
                        tableModel.getValueAt(row1, column.getKey()), tableModel.getValueAt(row2, column.getKey()));
                if (comparison != 0) {
                    return column.getValue() * comparison;
                }
            }
            return 0;
        }
    };

    /** Passes the wrapped model's changes on; while sorted, any change may move every row. */
    private final TableModelListener tableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            viewToModel = null;
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortingColumns.clear();
            }
            if (sortingColumns.isEmpty()) {
                fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            } else {
                fireTableDataChanged();
            }
        }
    };

    public TableSorter() {
    }

    public TableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public void setTableModel(TableModel tableModel) {
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(tableModelListener);
        }
        this.tableModel = tableModel;
        tableModel.addTableModelListener(tableModelListener);
        viewToModel = null;
        fireTableStructureChanged();
    }

    /**
     * Sorts by clicks on the given header, which shows the look and feel's sort icon on each
     * sorted column.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        this.tableHeader = tableHeader;
        tableHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTableHeader header = (JTableHeader) e.getSource();
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn < 0) {
                    return;
                }
                int column = header.getColumnModel().getColumn(viewColumn).getModelIndex();
                // 0 -> 1 -> -1 -> 0
                int status = getSortingStatus(column) == 1 ? -1 : getSortingStatus(column) + 1;
                if (!e.isControlDown()) {
                    cancelSorting();
                }
                setSortingStatus(column, status);
            }
        });
        final TableCellRenderer renderer = tableHeader.getDefaultRenderer();
        tableHeader.setDefaultRenderer(new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (component instanceof JLabel) {
                    int status = getSortingStatus(table.convertColumnIndexToModel(column));
                    ((JLabel) component).setIcon(status == 0 ? null
                            : UIManager.getIcon(status > 0 ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
                }
                return component;
            }
        });
    }

    private int getSortingStatus(int column) {
        Integer status = sortingColumns.get(column);
        return status == null ? 0 : status;
    }

    /**
     * Sorts by the given column, after the columns already sorted.
     *
     * @param status 1 ascending, -1 descending, 0 not sorted
     */
    public void setSortingStatus(int column, int status) {
        if (status == 0) {
            sortingColumns.remove(column);
        } else {
            sortingColumns.put(column, status);
        }
        sortingStatusChanged();
    }

    /** Shows the rows in the wrapped model's order again. */
    void cancelSorting() {
        sortingColumns.clear();
        sortingStatusChanged();
    }

    private void sortingStatusChanged() {
        viewToModel = null;
        fireTableDataChanged();
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    /** Compares the values of every column of the given class with the given comparator. */
    public void setColumnComparator(Class type, Comparator comparator) {
        columnComparators.put(type, comparator);
        sortingStatusChanged();
    }

    Comparator getComparator(int column) {
        Class columnType = tableModel.getColumnClass(column);
        Comparator comparator = columnComparators.get(columnType);
        if (comparator != null) {
            return comparator;
        }
        return Comparable.class.isAssignableFrom(columnType) ? COMPARABLE_COMPARATOR : LEXICAL_COMPARATOR;
    }

    /** Returns the wrapped model's index of the row shown at the given index. */
    public int modelIndex(int viewIndex) {
        if (sortingColumns.isEmpty()) {
            return viewIndex;
        }
        if (viewToModel == null) {
            viewToModel = new Integer[tableModel.getRowCount()];
            for (int row = 0; row < viewToModel.length; row++) {
                viewToModel[row] = row;
            }
            // A stable sort: rows that compare equal keep the wrapped model's order.
            Arrays.sort(viewToModel, rowComparator);
        }
        return viewToModel[viewIndex];
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        tableModel.setValueAt(aValue, modelIndex(row), column);
    }
}
