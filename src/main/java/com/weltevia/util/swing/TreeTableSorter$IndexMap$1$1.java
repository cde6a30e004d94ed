/*
 * Iterator yielding immutable entries from each old index, counting up from 0, to its sorted
 * position in oldToNew; remove is unsupported.
 */
package com.weltevia.util.swing;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

class TreeTableSorter$IndexMap$1$1 implements Iterator {
   private int index;
   private TreeTableSorter$IndexMap$1 owner;

   TreeTableSorter$IndexMap$1$1(TreeTableSorter$IndexMap$1 outer) {
      this.owner = outer;
      this.index = 0;
   }

   public boolean hasNext() {
      return this.index < this.owner.size();
   }

   public Map.Entry next() {
      try {
         return new AbstractMap.SimpleImmutableEntry(Integer.valueOf(this.index), Integer.valueOf(this.owner.owner.oldToNew[this.index]));
      } finally {
         // Done in finally so the entry for the current index is built before the counter
         // advances.
         ++this.index;
      }
   }

   public void remove() {
      throw new UnsupportedOperationException("Not modifiable");
   }
}
