/*
 * Table sorter that mirrors header-driven status changes into the tree sorter's directive map.
 */
package com.weltevia.util.swing;

import javax.swing.table.TableModel;

class TreeTableSorter$2 extends TableSorter {
   private TreeTableSorter sorter;

   TreeTableSorter$2(TreeTableSorter sorter, TableModel tableModel) {
      super(tableModel);
      this.sorter = sorter;
   }

   /**
    * Clearing goes through the map's entry view, which batches the removals into one resort.
    */
   @Override
   final void cancelSorting() {
      super.cancelSorting();
      sorter.getSortDirectives().clear();
      if(TreeTableSorter.logger.isDebugEnabled())
         TreeTableSorter.logger.debug("Canceled sorting");

   }

   /**
    * Status 1 stores true, -1 stores false and 0 removes the column. The map's put calls back
    * here, and the inner put stops because the same Boolean is already stored.
    */
   public void setSortingStatus(int column, int status) {
      super.setSortingStatus(column, status);
      switch(status) {
         case -1:
         case 1:
            sorter.getSortDirectives().put(Integer.valueOf(column), Boolean.valueOf(status == 1));
            break;
         case 0:
            sorter.getSortDirectives().remove(Integer.valueOf(column));
            break;
         default:
            assert false;
      }

      if(TreeTableSorter.logger.isDebugEnabled())
         TreeTableSorter.logger.debug("(Un)set sorting for column " + column);

   }
}
