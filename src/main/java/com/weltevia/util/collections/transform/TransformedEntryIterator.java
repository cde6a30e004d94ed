/*
 * Walks the backing map's entries for a TransformedEntrySet and yields each one as a
 * TransformedEntry. That entry holds the out-transformed key and value along with the raw backing
 * entry, so setValue on it writes through to the backing map. Removal is passed straight to the
 * backing iterator.
 */
package com.weltevia.util.collections.transform;

import java.util.Iterator;
import java.util.Map;

class TransformedEntryIterator implements Iterator {

    final TransformedEntrySet outer;
    private final Iterator iterator;

    TransformedEntryIterator(TransformedEntrySet outer) {
        this.outer = outer;
        this.iterator = outer.map.map.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Map.Entry next() {
        Map.Entry nextEntry = (Map.Entry) iterator.next();
        return new TransformedEntry(this, outer.map.keyOutTransformer.transform(nextEntry.getKey()), outer.map.valueOutTransformer.transform(nextEntry.getValue()), nextEntry);
    }

    @Override
    public void remove() {
        iterator.remove();
    }

}
