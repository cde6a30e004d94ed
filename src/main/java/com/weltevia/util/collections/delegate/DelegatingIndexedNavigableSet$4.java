/*
 * Serves as the reverse-ordered view of a DelegatingIndexedNavigableSet. It overrides all five
 * lookup hooks to ask the owner for descendingSet() on every call, so the view follows the owner's
 * current elements.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Descending set view that resolves the owner's current set on every access.
class DelegatingIndexedNavigableSet$4 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableSet owner;

    DelegatingIndexedNavigableSet$4(DelegatingIndexedNavigableSet delegatingIndexedNavigableSet) {
        super();
        // owner is assigned only after super() returns, so the hooks below work only once
        // construction has finished.
        this.owner = delegatingIndexedNavigableSet;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// With elements 1, 2 and 3, iteration runs 3, 2, 1; a headSet taken from this view is
		// resolved through this reversed set.
		return owner.getIndexedSet().descendingSet();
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
