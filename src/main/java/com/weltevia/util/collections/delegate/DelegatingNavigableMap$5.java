/*
 * Presents the part of a fixed navigable map from a bound key upward, optionally including it;
 * getSortedMap and getMap route every inherited call there.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

/**
 * Live tail view of the given map.
 */
class DelegatingNavigableMap$5 extends DelegatingNavigableMap {
	private NavigableMap map;
	private Object key;
	private boolean inclusive;
	private DelegatingNavigableMap d; 
	DelegatingNavigableMap$5(DelegatingNavigableMap _fd, NavigableMap _nm, Object _key, boolean _inclusive) {
		this.map=_nm;
		this.key=_key;
		this.inclusive=_inclusive;
		this.d=_fd;
	}


	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableMap#getNavigableMap()
	 */
	protected final NavigableMap getNavigableMap() {
		// Rebuilt on every call, so later in-range puts appear. With keys 1, 2, 3 and key 2,
		// inclusive gives {2, 3} and exclusive gives {3}.
		return map.tailMap (key, inclusive);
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
