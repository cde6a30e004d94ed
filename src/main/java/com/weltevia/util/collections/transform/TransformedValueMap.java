package com.weltevia.util.collections.transform;

import java.util.Map;

import org.apache.commons.collections15.Transformer;

/** A subclass of {@link TransformedMap} which transforms only values.
 */
@Deprecated
public class TransformedValueMap extends TransformedMap {
    
    /**
     * Keys pass through unchanged, and values are stored as given. Only values being read go
     * through the transformer.
     */
    public TransformedValueMap(Map map, Transformer transformer) {
        super(map, null, null, transformer, null);
    }
    
}
