/*
 * Read-only entry view of one parent's index permutation, sized by oldToNew; add is unsupported
 * through AbstractSet and iterator remove throws.
 */
package com.weltevia.util.swing;

import java.util.AbstractSet;
import java.util.Iterator;

class TreeTableSorter$IndexMap$1 extends AbstractSet {
   final TreeTableSorter$IndexMap owner;

   TreeTableSorter$IndexMap$1(TreeTableSorter$IndexMap outer) {
      super();
      this.owner = outer;
   }

   public int size() {
      return this.owner.oldToNew.length;
   }

   public Iterator iterator() {
      return new TreeTableSorter$IndexMap$1$1(this);
   }
}
