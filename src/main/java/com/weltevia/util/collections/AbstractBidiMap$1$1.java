/*
 * Iterates the owning bidirectional map's values by walking its entry set and returning each
 * entry's value. remove delegates to the entry-set iterator, so it removes whatever entry that
 * iterator last returned.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.Map;

final class AbstractBidiMap$1$1<V> implements Iterator<V> {
        private final Iterator iterator;
        private AbstractBidiMap$1<V> owner;

        AbstractBidiMap$1$1(AbstractBidiMap$1<V> o) {
            owner = o;
            // The entry iterator is created once, at construction, so each traversal needs a new
            // instance.
            iterator = owner.owner.entrySet().iterator();
        }

        @Override
        public final boolean hasNext()
        {
            return iterator.hasNext();
        }

        @Override
        @SuppressWarnings("unchecked")
        public final V next()
        {
            return (V) ((Map.Entry) iterator.next()).getValue();
        }

        @Override
        public final void remove()
        {
            iterator.remove();
        }
      }
