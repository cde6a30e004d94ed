/*
 * Descending SwitchingIterator whose iteratorFrom continues downward from the elements strictly
 * below a given element of the owner's backing set.
 */
package com.weltevia.util.collections;

import java.util.Iterator;

final class AbstractNavigableSet$2<T> extends AbstractNavigableSet<T>.SwitchingIterator {
        private AbstractNavigableSet<T> owner3;

        AbstractNavigableSet$2(AbstractNavigableSet<T> set,
                Iterator<T> iterator) {
          set.super(iterator);
          this.owner3 = set;
        }
        @Override
        protected final Iterator<T> iteratorFrom(T pElement) {
          // For {1, 3, 5}, iteratorFrom(5) yields 3 and then 1. The element itself is excluded,
          // unlike the inclusive tail set of the ascending variant.
          return owner3.set.headSet(pElement, false).descendingIterator();
        }
      }
