/*
 * Entry view of the sort directives. Iteration and removal go through the directive iterator. Bulk
 * clear and retainAll suspend notifying so each removal only sets pending, then restore the
 * earlier state and resort once if notifying was on.
 */
package com.weltevia.util.swing;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

class TreeTableSorter$3$1 extends AbstractSet {
   final TreeTableSorter$3 owner;

   TreeTableSorter$3$1(TreeTableSorter$3 outer) {
      super();
      this.owner = outer;
   }

   public int size() {
      return owner.directives.size();
   }

   public Iterator iterator() {
      return new TreeTableSorter$3$1$1(this);
   }

   public void clear() {
      // Example: clearing three directives fires one structure change, not three.
      boolean previousState = owner.notifying;
      owner.notifying = false;
      super.clear();
      owner.notifying = previousState;
      if(owner.notifying && owner.pending) {
         owner.resort();
      }

   }

   public boolean retainAll(Collection c) {
      boolean previousState = owner.notifying;
      owner.notifying = false;
      boolean retVal = super.retainAll(c);
      owner.notifying = previousState;
      if(owner.notifying && owner.pending) {
         owner.resort();
      }

      return retVal;
   }
}
