/*
 * Entry handed out by the transformed entry-set iterator: it holds the out-transformed key and
 * value, and writes go through to the backing map's entry.
 */
package com.weltevia.util.collections.transform;

import java.util.AbstractMap;
import java.util.Map;

final class TransformedMap$1$1$1 extends AbstractMap.SimpleEntry {

    private Map.Entry backingEntry;
    private TransformedMap$1$1 owner;

    TransformedMap$1$1$1(TransformedMap$1$1 owner, Object key, Object value, Map.Entry entry) {
        super(key, value);
        this.owner = owner;
        backingEntry = entry;
    }

    public final Object setValue(Object pValue) {
        // Stores the in-transformed value in the backing entry, then returns the previous backing
        // value out-transformed.
        Object result = owner.outerSet.transformedMap.valueOutTransformer.transform(backingEntry.setValue(owner.outerSet.transformedMap.valueInTransformer.transform(pValue)));
        // Rereads the backing value so this cached copy shows what the map now holds.
        super.setValue(owner.outerSet.transformedMap.valueOutTransformer.transform(backingEntry.getValue()));
        return result;
    }
}
