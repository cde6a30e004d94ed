/*
 * Read-only bidirectional map for one parent node, from each child's index in the wrapped model to
 * its sorted position. The constructor sorts the children once with the row comparator. Forward
 * lookups go through the entry view and reverse lookups through getKey.
 */
package com.weltevia.util.swing;

import com.weltevia.util.collections.InverseBidiMap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.iterators.EntrySetMapIterator;

class TreeTableSorter$IndexMap extends AbstractMap implements BidiMap {
   private final Object node;
   final int[] oldToNew;
   private final BidiMap inverse = new InverseBidiMap(this);
   private final Set entries = new TreeTableSorter$IndexMap$1(this);
   private TreeTableSorter sorter;

   public TreeTableSorter$IndexMap(TreeTableSorter sorter, Object node) {
      super();
      this.node = node;
      this.oldToNew = new int[sorter.getChildCount(this.node)];
      Object[] previousNodes = new Object[this.oldToNew.length];

      for(int i = 0; i < this.oldToNew.length; ++i) {
         // Read from the wrapped model, not the sorter, to get the unsorted order.
         previousNodes[i] = sorter.model.getChild(this.node, i);
      }

      // Children must be distinct: indexOf returns the first match, so duplicates would share one
      // sorted position.
      assert new HashSet(Arrays.asList(previousNodes)).size() == previousNodes.length;

      List sortable = new ArrayList(Arrays.asList(previousNodes));
      Collections.sort(sortable, sorter.rowComparator);

      for(int i = 0; i < this.oldToNew.length; ++i) {
         // E.g. children [c, a, b] sort to [a, b, c], giving oldToNew [2, 0, 1].
         this.oldToNew[i] = sortable.indexOf(previousNodes[i]);
      }

   }

   public Set entrySet() {
      return this.entries;
   }

   public Integer getKey(Object value) {
      // Linear scan that returns the old index for a sorted position, or null if none matches.
      for(int i = 0; i < this.oldToNew.length; ++i) {
         if(Integer.valueOf(this.oldToNew[i]).equals(value)) {
            return Integer.valueOf(i);
         }
      }

      return null;
   }

   public Integer removeValue(Object value) {
      throw new UnsupportedOperationException("Not modifiable");
   }

   public MapIterator mapIterator() {
      return new EntrySetMapIterator(this);
   }

   public BidiMap inverseBidiMap() {
      return this.inverse;
   }

   public Set values() {
      return this.inverseBidiMap().keySet();
   }
}
