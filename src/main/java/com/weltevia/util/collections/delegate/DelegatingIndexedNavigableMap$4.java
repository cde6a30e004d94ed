/*
 * Serves as a bounded range of a DelegatingIndexedNavigableMap. Its four map hooks ask the owner
 * for subMap with the stored bounds on every call. The range therefore reflects the owner's
 * current delegate and contents rather than a snapshot taken at creation.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableMap;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

// Sub map view that resolves the owner's current sub map on every access.
class DelegatingIndexedNavigableMap$4 extends DelegatingIndexedNavigableMap {

    private DelegatingIndexedNavigableMap owner;
    private Object fromKey;
    /**
     * Whether an entry whose key equals fromKey is included.
     */
    private boolean fromInclusive;
    private Object toKey;
    /**
     * Whether an entry whose key equals toKey is included.
     */
    private boolean toInclusive;

    DelegatingIndexedNavigableMap$4(DelegatingIndexedNavigableMap delegatingIndexedNavigableMap, Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        super();
        this.owner = delegatingIndexedNavigableMap;
        this.fromKey = fromKey;
        this.fromInclusive = fromInclusive;
        this.toKey = toKey;
        this.toInclusive = toInclusive;
    }

	@Override
	protected final IndexedNavigableMap getIndexedNavigableMap() {
		// With keys 1 to 5, bounds 2 inclusive and 4 exclusive yield 2 and 3; making toInclusive
		// true adds 4. Nested views rebuild the whole chain on each call.
		return owner.getIndexedNavigableMap().subMap(this.fromKey, this.fromInclusive, this.toKey, this.toInclusive);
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
