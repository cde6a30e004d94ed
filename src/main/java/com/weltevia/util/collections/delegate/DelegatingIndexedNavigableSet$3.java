/*
 * Serves as a tail set of a DelegatingIndexedNavigableSet. It overrides all five lookup hooks to
 * ask the owner for tailSet(fromElement, inclusive) on every call. Inherited operations therefore
 * always see the owner's current elements.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Tail set view that resolves the owner's current tail set on every access.
class DelegatingIndexedNavigableSet$3 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableSet owner;
    private Object fromElement;
    /**
     * true keeps an element equal to fromElement; false starts just after it.
     */
    private boolean inclusive;

    DelegatingIndexedNavigableSet$3(DelegatingIndexedNavigableSet delegatingIndexedNavigableSet, Object fromElement, boolean inclusive) {
        super();
        this.owner = delegatingIndexedNavigableSet;
        this.fromElement = fromElement;
        this.inclusive = inclusive;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// With elements 1 to 5, fromElement 3 and inclusive true, this yields 3, 4 and 5. Views of
		// views rebuild the whole chain on each call.
		return owner.getIndexedSet().tailSet(fromElement, this.inclusive);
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
