/*
 * Serves as a head set of a DelegatingIndexedNavigableSet. It overrides all five lookup hooks to
 * ask the owner for headSet(toElement, inclusive) on every call. Inherited operations therefore
 * always see the owner's current elements.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

// Head set view that resolves the owner's current head set on every access.
class DelegatingIndexedNavigableSet$2 extends DelegatingIndexedNavigableSet {

    private DelegatingIndexedNavigableSet owner;
    private Object toElement;
    /**
     * true keeps an element equal to toElement; false stops just before it.
     */
    private boolean inclusive;

    DelegatingIndexedNavigableSet$2(DelegatingIndexedNavigableSet delegatingIndexedNavigableSet, Object toElement, boolean inclusive) {
        super();
        this.owner = delegatingIndexedNavigableSet;
        this.toElement = toElement;
        this.inclusive = inclusive;
    }

	@Override
	protected final IndexedNavigableSet getIndexedSet() {
		// With elements 1 to 5, toElement 3 and inclusive false, this yields 1 and 2. Views of
		// views rebuild the whole chain on each call.
		return owner.getIndexedSet().headSet(this.toElement, this.inclusive);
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
