/*
 * Iterator over the sort directives whose remove also resets that column's status in the table
 * sorter. It then resorts at once or, while notifications are suspended, only marks a resort as
 * pending.
 */
package com.weltevia.util.swing;

import java.util.Iterator;
import java.util.Map;

class TreeTableSorter$3$1$1 implements Iterator {
   private final Iterator entryIterator;
   private int currentColumn;
   private TreeTableSorter$3$1 owner;

   TreeTableSorter$3$1$1(TreeTableSorter$3$1 outer) {
      this.owner = outer;
      this.entryIterator = owner.owner.directives.entrySet().iterator();
   }

   public boolean hasNext() {
      return entryIterator.hasNext();
   }

   public Map.Entry next() {
      Map.Entry entry = (Map.Entry)entryIterator.next();
      // Remembered so remove knows which column to reset; remove is valid only after next.
      this.currentColumn = ((Integer)entry.getKey()).intValue();
      return entry;
   }

   public void remove() {
      entryIterator.remove();
      if(TreeTableSorter.logger.isDebugEnabled()) {
         TreeTableSorter.logger.debug("Removed sort directive");
      }

      owner.owner.sorter.tableSorter.setSortingStatus(this.currentColumn, 0);
      if(owner.owner.notifying) {
         owner.owner.resort();
      } else {
         owner.owner.pending = true;
      }

   }
}
