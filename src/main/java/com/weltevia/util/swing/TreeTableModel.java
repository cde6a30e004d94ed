/*
 * Extends the Swing tree model with column accessors, so each tree node supplies per-column names,
 * types, values and editability, like a table row.
 */
package com.weltevia.util.swing;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

    int getColumnCount();

    String getColumnName(int pColumn);

    Class getColumnClass(int pColumn);

    Object getValueAt(Object pNode, int pColumnIdx);

    boolean isCellEditable(Object pNode, int pColumnIdx);

    void setValueAt(Object pValue, Object pNode, int pColumnIdx);

}
