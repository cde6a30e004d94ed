/*
 * Serves as the ascending key set of a DelegatingIndexedNavigableMap. It overrides all five lookup
 * hooks of DelegatingIndexedNavigableSet to ask the owner for navigableKeySet() on every call, so
 * operations follow the owner's current delegate.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Key set view that resolves the owner's current key set on every access.
class DelegatingIndexedNavigableMap$6 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableMap owner;

    DelegatingIndexedNavigableMap$6(DelegatingIndexedNavigableMap delegatingIndexedNavigableMap) {
        super();
        // owner is assigned only after super() returns, so the hooks below work only once
        // construction has finished.
        this.owner = delegatingIndexedNavigableMap;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// Removing a key through this set goes to the owner's current key set on each call.
		return owner.getIndexedNavigableMap().navigableKeySet();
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
