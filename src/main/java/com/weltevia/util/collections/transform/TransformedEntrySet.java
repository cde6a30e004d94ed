/*
 * Entry-set view of a TransformedMap. Iteration yields transformed entries through
 * TransformedEntryIterator, and the size is the backing map's size because each backing entry
 * gives exactly one view entry.
 */
package com.weltevia.util.collections.transform;

import java.util.AbstractSet;
import java.util.Iterator;

class TransformedEntrySet extends AbstractSet {

    final TransformedMap map;

    TransformedEntrySet(TransformedMap map) {
        super();
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return new TransformedEntryIterator(this);
    }

    @Override
    public int size() {
        return map.map.size();
    }

}
