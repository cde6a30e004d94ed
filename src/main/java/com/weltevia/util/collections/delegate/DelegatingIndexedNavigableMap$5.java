/*
 * Serves as the reverse-ordered key set of a DelegatingIndexedNavigableMap. It overrides all five
 * lookup hooks of DelegatingIndexedNavigableSet to ask the owner for descendingKeySet() on every
 * call, so operations follow the owner's current delegate.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Descending key set view that resolves the owner's current key set on every access.
class DelegatingIndexedNavigableMap$5 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableMap owner;

    DelegatingIndexedNavigableMap$5(DelegatingIndexedNavigableMap delegatingIndexedNavigableMap) {
        super();
        // owner is assigned only after super() returns, so the hooks below work only once
        // construction has finished.
        this.owner = delegatingIndexedNavigableMap;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// With keys 1, 2 and 3, this set iterates 3, 2, 1; the order is recomputed from the owner
		// each call.
		return owner.getIndexedNavigableMap().descendingKeySet();
	}

	@Override
	protected final NavigableSet getNavigableSet() {
        return this.getIndexedSet();
    }

	@Override
	protected final SortedSet getSortedSet() {
        return this.getIndexedSet();
    }

	@Override
	protected final Set getSet() {
        return this.getIndexedSet();
    }

	@Override
	protected final Collection getDelegate() {
        return this.getIndexedSet();
    }

}
