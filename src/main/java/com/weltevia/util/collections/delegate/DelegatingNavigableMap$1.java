/*
 * Shows the outer navigable map's keys in reverse order as a navigable set. The sorted-set, set
 * and collection getters all return getNavigableSet, so every inherited operation lands on the
 * outer map's current descending key set.
 */
package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

/**
 * Live descending view of the key set of the outer map's delegate.
 */
 class DelegatingNavigableMap$1 extends DelegatingNavigableSet {
 	private DelegatingNavigableMap outer;
	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableSet#getNavigableSet()
	 */
	protected final NavigableSet getNavigableSet() {
		// Fetched anew on each call, so a delegate swapped in by setMap shows up at once.
		return outer.getNavigableMap().descendingKeySet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableSet#getSortedSet()
	 */
	protected final SortedSet getSortedSet() {
		return this.getNavigableSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableSet#getSet()
	 */
	protected final Set getSet() {
		return this.getNavigableSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableSet#getDelegate()
	 */
	protected final Collection getDelegate() {
		return this.getNavigableSet();
	}
	DelegatingNavigableMap$1(DelegatingNavigableMap _fd) {
		this.outer=_fd;
	}
};
