/*
 * Row comparator that walks the sort directives in priority order. The first column whose
 * comparator finds the two rows' values unequal decides, and the result is negated when that
 * directive's flag is false.
 */
package com.weltevia.util.swing;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

class TreeTableSorter$4 implements Comparator {
   private TreeTableSorter sorter;

   TreeTableSorter$4(TreeTableSorter sorter) {
      this.sorter = sorter;
   }

   public int compare(Object a, Object b) {
      for(Map.Entry nextDirective : (Set<Map.Entry>)sorter.sortDirectives.entrySet()) {
         int comparison;
         if((comparison = sorter.getColumnComparator(((Integer)nextDirective.getKey()).intValue()).compare(sorter.getValueAt(a, ((Integer)nextDirective.getKey()).intValue()), sorter.getValueAt(b, ((Integer)nextDirective.getKey()).intValue()))) != 0) {
            if(!((Boolean)nextDirective.getValue()).booleanValue()) {
               comparison = -comparison;
            }

            return comparison;
         }
      }

      // Reached with no directives or a tie in every column; the stable sort then keeps the
      // model's order.
      return 0;
   }
}
