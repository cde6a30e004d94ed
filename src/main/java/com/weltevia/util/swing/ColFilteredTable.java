/*
 * A JTable bound to a column-filtering model, passing column toggling and access to the unfiltered
 * model straight through to it.
 */
package com.weltevia.util.swing;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ColFilteredTable extends JTable {
    public ColFilteredTable(ColFilteredTableModel model) {
        super(model);
    }

    public TableModel getFullModel() {
        return getModel().getFullModel();
    }

    public void toggleColumn(int column) {
        getModel().toggleColumn(column);
    }

    public boolean isColumnVisible(int column) {
        return getModel().isColumnVisible(column);
    }

    /**
     * Narrows the return type by cast so the other methods can reach the filtering calls.
     */
    public ColFilteredTableModel getModel() {
        return (ColFilteredTableModel) super.getModel();
    }
}
