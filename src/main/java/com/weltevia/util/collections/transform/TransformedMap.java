/*
 * Map view over a backing map with separate in and out transformers for keys and for values; a
 * null transformer is replaced by an identity one. Reads go through the entry set, whose iterator
 * out-transforms each backing key and value, and AbstractMap builds get, containsKey and the other
 * queries on top of it. put in-transforms the key and value before storing them. It returns the
 * previous value out-transformed only when the key was already present.
 */
package com.weltevia.util.collections.transform;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.Transformer;

public class TransformedMap extends AbstractMap {

    final Map map;
    final Transformer keyOutTransformer;
    private final Transformer keyInTransformer;
    final Transformer valueOutTransformer;
    final Transformer valueInTransformer;

    private final Set entries;

    public TransformedMap(Map map, Transformer keyOutTransformer, Transformer keyInTransformer, Transformer valueOutTransformer, Transformer valueInTransformer) {
        entries = new TransformedEntrySet(this);
        this.map = map;
        this.keyOutTransformer = keyOutTransformer != null ? keyOutTransformer : identityTransformer();
        this.keyInTransformer = keyInTransformer != null ? keyInTransformer : identityTransformer();
        this.valueOutTransformer = valueOutTransformer != null ? valueOutTransformer : identityTransformer();
        this.valueInTransformer = valueInTransformer != null ? valueInTransformer : identityTransformer();
        
    }

    @Override
    public Set entrySet() {
        return entries;
    }
    
    @Override
    public Object put(Object key, Object value) {
        // Checked before the put, which would otherwise make it true. AbstractMap's containsKey
        // compares key against the out-transformed keys from the entry set.
        boolean containsKey = containsKey(key);
        Object oldNonTransformed = map.put(keyInTransformer.transform(key), valueInTransformer.transform(value));
        if (containsKey) {
            return valueOutTransformer.transform(oldNonTransformed);
        } else {
            return null;
        }
    }

    private static Transformer identityTransformer() {
        return new IdentityTransformer();
    }
    
}
