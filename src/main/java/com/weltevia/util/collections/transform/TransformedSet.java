/*
 * Set view that passes each backing element through transformer during iteration. Its size is the
 * backing set's size, and remove goes to the backing iterator. contains and the other AbstractSet
 * queries scan these transformed elements. add is not overridden, so the inherited
 * AbstractCollection add throws UnsupportedOperationException.
 */
package com.weltevia.util.collections.transform;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections15.Transformer;

public class TransformedSet extends AbstractSet {

    final Set set;
    final Transformer transformer;

    public TransformedSet(Set set, Transformer transformer) {
        this.set = set;
        this.transformer = transformer;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {

            private final TransformedSet owner = TransformedSet.this;

            private final Iterator iterator = owner.set.iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                return owner.transformer.transform(iterator.next());
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    @Override
    public int size() {
        return set.size();
    }

}
