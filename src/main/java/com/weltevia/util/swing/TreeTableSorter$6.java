/*
 * Demo model with five columns. Column 0 shows the node and the others show a pseudo-random 0 to
 * 9999 seeded by node hash plus column, so values stay stable between calls. Children are Integers
 * equal to parent hash plus index; the root has six children, other nodes 0 to 5 from a seeded
 * Random.
 */
package com.weltevia.util.swing;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class TreeTableSorter$6 extends AbstractTreeTableModel {
   private final List columnNames = Collections.unmodifiableList(Arrays.asList(new String[]{"A", "B", "C", "D", "E"}));

   TreeTableSorter$6(Object root) {
      super(root);
   }

   public final int getColumnCount() {
      return columnNames.size();
   }

   public final Class getColumnClass(int columnIndex) {
      return columnIndex == 0?super.getColumnClass(columnIndex):Integer.class;
   }

   public final String getColumnName(int column) {
      return (String)columnNames.get(column);
   }

   public final Object getValueAt(Object node, int column) {
      return column == 0?node:(Object)Math.abs((new Random(node.hashCode() + column)).nextInt() % 10000);
   }

   public final Object getChild(Object parent, int index) {
      // E.g. child 2 of node 10 is 12, since an Integer's hash is its value.
      return parent.hashCode() + index;
   }

   public final int getChildCount(Object parent) {
      return parent == this.getRoot()?6:Math.abs((new Random(parent.hashCode())).nextInt() % 6);
   }
}
