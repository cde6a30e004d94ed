/*
 * Column-to-Boolean sort directives, where false means reversed order; the LinkedHashMap's
 * insertion order is the column priority the row comparator follows. Each change pushes the column
 * status to the table sorter, then resorts now or, with notifying off, sets pending for one later
 * resort.
 */
package com.weltevia.util.swing;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class TreeTableSorter$3 extends AbstractMap {
   boolean pending = false;
   boolean notifying = true;
   final Map directives = new LinkedHashMap();
   private final Set entryView = new TreeTableSorter$3$1(this);
   final TreeTableSorter sorter;

   TreeTableSorter$3(TreeTableSorter sorter) {
      super();
      this.sorter = sorter;
   }

   public Set entrySet() {
      return entryView;
   }

   public Boolean put(Integer key, Boolean value) {
      Boolean oldValue;
      // A change counts only when the previous value is a different object, so putting the stored
      // Boolean again does nothing.
      if((oldValue = (Boolean)directives.put(key, value)) != value) {
         if(TreeTableSorter.logger.isDebugEnabled())
            TreeTableSorter.logger.debug("\'put\' operation modified map");

         sorter.tableSorter.setSortingStatus(key.intValue(), value.booleanValue()?1:-1);
         if(notifying) {
            resort();
         } else {
            pending = true;
         }
      }

      return oldValue;
   }

   public void putAll(Map t) {
      boolean currentNotifyState = notifying;
      notifying = false;
      super.putAll(t);
      notifying = currentNotifyState;
      if(notifying && pending) {
         resort();
      }

   }

   /**
    * Fires a structure change for the root's children; the sorter's fire override drops all cached
    * index maps, so each parent is re-sorted when next read.
    */
   final void resort() {
      int[] newIndices = new int[sorter.getChildCount(sorter.getRoot())];
      Object[] previousChildren = new Object[newIndices.length];

      for(int i = 0; i < newIndices.length; ++i) {
         newIndices[i] = i;
         previousChildren[i] = sorter.getChild(sorter.getRoot(), i);
      }

      sorter.fireTreeStructureChanged(sorter, new Object[]{sorter.getRoot()}, newIndices, previousChildren);
      pending = false;
      if(TreeTableSorter.logger.isDebugEnabled()) {
         TreeTableSorter.logger.debug("Processed data update");
      }

   }

   public Object put(Object key, Object value) {
      return this.put((Integer) key, (Boolean) value);
   }
}
