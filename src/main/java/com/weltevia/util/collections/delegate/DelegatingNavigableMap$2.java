/*
 * Presents a fixed navigable map in reverse key order; getSortedMap and getMap both route every
 * inherited call to that reversed view.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

/**
 * Live descending view of the given map.
 */
class DelegatingNavigableMap$2 extends DelegatingNavigableMap{
	private DelegatingNavigableMap outer;
	/**
	 * Fixed at construction, so a later setMap on the outer map does not reach this view.
	 */
	private NavigableMap map;
	DelegatingNavigableMap$2(DelegatingNavigableMap _fd, NavigableMap _nm) {
		this.outer=_fd;
		this.map=_nm;
	}
	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableMap#getNavigableMap()
	 */
	protected final NavigableMap getNavigableMap() {
		// Calling descendingMap here reverses again, restoring the original order.
		return map.descendingMap();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSortedMap#getSortedMap()
	 */
	protected final SortedMap getSortedMap() {
		return this.getNavigableMap();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#getMap()
	 */
	protected final Map getMap() {
		return this.getNavigableMap();
	}
};
