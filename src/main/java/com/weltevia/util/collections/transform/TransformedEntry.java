package com.weltevia.util.collections.transform;

import java.util.AbstractMap;
import java.util.Map;

class TransformedEntry extends AbstractMap.SimpleEntry {

    private Map.Entry entry;
    private TransformedEntryIterator outer;

    TransformedEntry(TransformedEntryIterator outer, Object key, Object value, Map.Entry entry) {
        super(key, value);
        this.outer = outer;
        this.entry = entry;
    }

    @Override
    public Object setValue(Object value) {
        // Stores the in-transformed value in the backing entry and returns the old one
        // out-transformed. getValue then reports the stored value out-transformed, as get does.
        Object old = entry.setValue(outer.outer.map.valueInTransformer.transform(value));
        super.setValue(outer.outer.map.valueOutTransformer.transform(entry.getValue()));
        return outer.outer.map.valueOutTransformer.transform(old);
    }
}
