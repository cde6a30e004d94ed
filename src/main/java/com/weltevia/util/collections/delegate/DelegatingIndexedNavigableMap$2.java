/*
 * Serves as a tail map of a DelegatingIndexedNavigableMap. Its four map hooks ask the owner for
 * tailMap(key, inclusive) on every call, so the view follows both edits to the owner's contents
 * and a swap of the owner's delegate.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableMap;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

// Tail map view that resolves the owner's current tail map on every access.
class DelegatingIndexedNavigableMap$2 extends DelegatingIndexedNavigableMap {

    private DelegatingIndexedNavigableMap owner;
    private Object key;
    /**
     * true keeps an entry whose key equals key; false starts just after it.
     */
    private boolean inclusive;

    DelegatingIndexedNavigableMap$2(DelegatingIndexedNavigableMap delegatingIndexedNavigableMap, Object key, boolean inclusive) {
        super();
        this.owner = delegatingIndexedNavigableMap;
        this.key = key;
        this.inclusive = inclusive;
    }

    @Override
    protected final IndexedNavigableMap getIndexedNavigableMap() {
        // With keys 1 to 5, key 3 and inclusive false, this yields 4 and 5. Because owner may
        // itself be a view, nested views rebuild the whole chain on each call.
        return owner.getIndexedNavigableMap().tailMap(this.key, this.inclusive);
    }

    @Override
    protected final NavigableMap getNavigableMap() {
        return this.getIndexedNavigableMap();
    }

    @Override
    protected final SortedMap getSortedMap() {
        return this.getIndexedNavigableMap();
    }

    @Override
    protected final Map getMap() {
        return this.getIndexedNavigableMap();
    }

}
