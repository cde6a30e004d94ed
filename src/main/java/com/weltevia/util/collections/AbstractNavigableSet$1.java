/*
 * Ascending SwitchingIterator whose iteratorFrom restarts iteration at a given element of the
 * owner's backing set, including that element.
 */
package com.weltevia.util.collections;

import java.util.Iterator;

final class AbstractNavigableSet$1<T> extends AbstractNavigableSet<T>.SwitchingIterator {
      private AbstractNavigableSet<T> owner2;
      
    AbstractNavigableSet$1(AbstractNavigableSet<T> set,
            Iterator<T> iterator) {
      set.super(iterator);
      this.owner2 = set;
    }
    @Override
    protected final Iterator<T> iteratorFrom(T pElement) {
      // For a backing set {1, 3, 5}, iteratorFrom(3) yields 3 and then 5.
      return owner2.set.tailSet(pElement, true).iterator();
    }
  }
