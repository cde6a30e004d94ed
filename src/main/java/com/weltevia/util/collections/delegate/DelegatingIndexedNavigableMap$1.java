/*
 * Serves as the entry set of a DelegatingIndexedNavigableMap. It overrides all five lookup hooks
 * of DelegatingIndexedNavigableSet to return the owner's entry set, so each inherited operation
 * reaches the delegate the owner holds at that moment.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Entry set view that resolves the owner's current entry set on every access.
class DelegatingIndexedNavigableMap$1 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableMap owner;

    DelegatingIndexedNavigableMap$1(DelegatingIndexedNavigableMap delegatingIndexedNavigableMap) {
        // The parent constructor builds a default IndexedNavigableSetImpl, but the hooks below do
        // not return it.
        super();
        // owner is assigned only after super() returns, so the hooks below work only once
        // construction has finished.
        this.owner = delegatingIndexedNavigableMap;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// Recomputed per call: size(), for example, first asks the owner for its entry set and
		// then asks that set for its size.
		return owner.getIndexedNavigableMap().entrySet();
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
