/*
 * Presents a chosen subset and order of another table model's columns as a table model of its own,
 * with rows passed through unchanged. The columns list maps each visible position to a column
 * index of the full model; every getter and setValueAt goes through that mapping, and change
 * events from the full model are mapped back to visible positions and fired again to this model's
 * listeners.
 */
package com.weltevia.util.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ColFilteredTableModel extends AbstractTableModel {
    /**
     * Visible position to full-model column index, as Integer: for example [2, 0] shows column 2
     * first and column 0 second.
     */
    final List columns = new ArrayList();
    private final TableModel fullModel;

    public TableModel getFullModel() {
        return fullModel;
    }

    public ColFilteredTableModel(TableModel fullModel) {
        this(fullModel, indexRange(0, fullModel.getColumnCount()));
    }

    public ColFilteredTableModel(TableModel fullModel, List columns) {
        this.fullModel = fullModel;
        this.columns.addAll(columns);
        this.fullModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                int column = e.getColumn();
                if (column != TableModelEvent.ALL_COLUMNS) {
                    // Autoboxing makes indexOf search by value; a column not currently shown gives
                    // -1, which equals TableModelEvent.ALL_COLUMNS, so listeners see that change
                    // as covering every column.
                    column = ColFilteredTableModel.this.columns.indexOf(column);
                }
                TableModelEvent tableModelEvent = new TableModelEvent(
                        (TableModel) e.getSource(),
                        e.getFirstRow(),
                        e.getLastRow(),
                        column,
                        e.getType());
                fireTableChanged(tableModelEvent);
            }
        });
    }

    private static List indexRange(int start, int end) {
        List<Integer> range = new ArrayList<Integer>(end);
        for (int i = 0; i < end; i++) {
            range.add(i);
        }
        return range;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public int getRowCount() {
        return fullModel.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return fullModel.getValueAt(row, ((Integer) columns.get(column)).intValue());
    }

    public Class getColumnClass(int column) {
        return fullModel.getColumnClass(((Integer) columns.get(column)).intValue());
    }

    public String getColumnName(int column) {
        return fullModel.getColumnName(((Integer) columns.get(column)).intValue());
    }

    public boolean isCellEditable(int row, int column) {
        return fullModel.isCellEditable(row, ((Integer) columns.get(column)).intValue());
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        fullModel.setValueAt(aValue, rowIndex, ((Integer) columns.get(columnIndex)).intValue());
    }

    public void toggleColumn(int column) {
        if (columns.contains(column)) {
            // Integer.valueOf forces remove(Object); passing the int would call remove(int) and
            // drop whatever sits at that position instead.
            columns.remove(Integer.valueOf(column));
        } else {
            // A column shown again goes to the end: from [0, 1, 2], toggling 1 twice gives [0, 2]
            // and then [0, 2, 1].
            columns.add(column);
        }
        fireTableStructureChanged();
    }

    public boolean isColumnVisible(int column) {
        return columns.contains(column);
    }
}
