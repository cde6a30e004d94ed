/*
 * Wraps a BidiMap behind DelegatingMap, narrowing the stored map to BidiMap and forwarding
 * key-by-value lookup, removal by value, map iteration and inversion to it. Reads cast
 * super.getMap(), and values() hands out one cached view that re-resolves the delegate on each
 * call.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;

public class DelegatingBidiMap extends DelegatingMap implements BidiMap {

    public DelegatingBidiMap() {
        // Defaults to an empty DualHashBidiMap.
        this(new DualHashBidiMap());
    }

    public DelegatingBidiMap(BidiMap additional) {
        super(additional);
    }

    @Override
    protected final void setMap(Map map) {
        // The cast throws ClassCastException for any map that is not a BidiMap, before the parent
        // stores it.
        super.setMap((BidiMap) map);
    }

    protected final BidiMap getBidiMap() {
        return (BidiMap) super.getMap();
    }

    // live view that always forwards to the values of the current delegate
    private final Set valueSet = new DelegatingBidiMap$1(this);

    @Override
    public Set values() {
        return this.valueSet;
    }

    public Object getKey(Object value) {
        return ((BidiMap) super.getMap()).getKey(value);
    }

    public BidiMap inverseBidiMap() {
        // Unlike values(), this resolves the delegate's inverse once, at call time, and wraps it
        // in a new DelegatingBidiMap.
        return new DelegatingBidiMap(((BidiMap) super.getMap()).inverseBidiMap());
    }

    public MapIterator mapIterator() {
        return ((BidiMap) super.getMap()).mapIterator();
    }

    public Object removeValue(Object value) {
        return ((BidiMap) super.getMap()).removeValue(value);
    }

    @Override
    protected final Map getMap() {
        // Calls super.getMap(), not this.getMap(), so the override does not recurse.
        return (BidiMap) super.getMap();
    }
}
