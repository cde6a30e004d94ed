/*
 * Serves as a bounded range of a DelegatingIndexedNavigableSet. It overrides all five lookup hooks
 * to ask the owner for subSet with the stored bounds on every call. Every inherited operation,
 * including get and indexOf, therefore runs against the owner's current contents.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Sub set view that resolves the owner's current sub set on every access.
class DelegatingIndexedNavigableSet$1 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableSet owner;
    private Object fromElement;
    /**
     * Whether an element equal to fromElement is included.
     */
    private boolean fromInclusive;
    private Object toElement;
    /**
     * Whether an element equal to toElement is included.
     */
    private boolean toInclusive;

    DelegatingIndexedNavigableSet$1(DelegatingIndexedNavigableSet delegatingIndexedNavigableSet, Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        super();
        // owner is assigned only after super() returns, so the hooks below work only once
        // construction has finished.
        this.owner = delegatingIndexedNavigableSet;
        this.fromElement = fromElement;
        this.fromInclusive = fromInclusive;
        this.toElement = toElement;
        this.toInclusive = toInclusive;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// With elements 1 to 5, bounds 2 inclusive and 4 exclusive yield 2 and 3. The owner's
		// getIndexedSet() may itself be a view, so nested views rebuild the whole chain on each
		// call.
		return owner.getIndexedSet().subSet(fromElement, this.fromInclusive, this.toElement, this.toInclusive);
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
