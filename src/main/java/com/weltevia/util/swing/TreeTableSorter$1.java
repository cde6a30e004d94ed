/*
 * Column-only table model given to the table sorter: it reports the tree sorter's column count and
 * column classes, but has no rows and no values.
 */
package com.weltevia.util.swing;

import javax.swing.table.AbstractTableModel;

class TreeTableSorter$1 extends AbstractTableModel {
   private TreeTableSorter sorter;

   TreeTableSorter$1(TreeTableSorter sorter) {
      super();
      this.sorter = sorter;
   }

   public int getColumnCount() {
      return sorter.getColumnCount();
   }

   public int getRowCount() {
      return 0;
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      return null;
   }

   public Class getColumnClass(int columnIndex) {
      return sorter.getColumnClass(columnIndex);
   }
}
