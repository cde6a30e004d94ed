/*
 * Listener on the wrapped model that re-fires each of its four event kinds from the sorter, after
 * converting child indices to sorted positions. Each fire goes through the sorter's overrides,
 * which drop all cached index maps before listeners are told, so later reads rebuild the orders.
 */
package com.weltevia.util.swing;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class TreeTableSorter$5 implements TreeModelListener {
   private TreeTableSorter sorter;

   TreeTableSorter$5(TreeTableSorter sorter) {
      this.sorter = sorter;
   }

   public void treeNodesChanged(TreeModelEvent e) {
      // Converted events list their children sorted by ascending new index.
      TreeModelEvent converted = TreeTableSorter.convertEvent(sorter, e);
      sorter.fireTreeNodesChanged(converted.getSource(), converted.getPath(), converted.getChildIndices(), converted.getChildren());
   }

   public void treeNodesInserted(TreeModelEvent e) {
      TreeModelEvent converted = TreeTableSorter.convertEvent(sorter, e);
      sorter.fireTreeNodesInserted(converted.getSource(), converted.getPath(), converted.getChildIndices(), converted.getChildren());
   }

   public void treeNodesRemoved(TreeModelEvent e) {
      TreeModelEvent converted = TreeTableSorter.convertEvent(sorter, e);
      sorter.fireTreeNodesRemoved(converted.getSource(), converted.getPath(), converted.getChildIndices(), converted.getChildren());
   }

   public void treeStructureChanged(TreeModelEvent e) {
      TreeModelEvent converted = TreeTableSorter.convertEvent(sorter, e);
      sorter.fireTreeStructureChanged(converted.getSource(), converted.getPath(), converted.getChildIndices(), converted.getChildren());
   }
}
