/*
 * Serves as the reverse-ordered view of a DelegatingIndexedNavigableMap. Its four map hooks ask
 * the owner for descendingMap() on every call, so the view follows the owner's current delegate.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableMap;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

// Descending map view that resolves the owner's current map on every access.
class DelegatingIndexedNavigableMap$7 extends DelegatingIndexedNavigableMap {

    private DelegatingIndexedNavigableMap owner;

    DelegatingIndexedNavigableMap$7(DelegatingIndexedNavigableMap delegatingIndexedNavigableMap) {
        super();
        // owner is assigned only after super() returns, so the hooks below work only once
        // construction has finished.
        this.owner = delegatingIndexedNavigableMap;
    }

	@Override
	protected final IndexedNavigableMap getIndexedNavigableMap() {
		// With keys 1 to 5, iteration runs 5 down to 1, and the order is recomputed from the owner
		// on each call.
		return owner.getIndexedNavigableMap().descendingMap();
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
