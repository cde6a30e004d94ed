/*
 * Presents the part of a fixed navigable map below a bound key, optionally including it;
 * getSortedMap and getMap route every inherited call there.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

/**
 * Live head view of the given map.
 */
class DelegatingNavigableMap$3 extends DelegatingNavigableMap {
	private NavigableMap map;
	private Object key;
	private boolean inclusive;
	private DelegatingNavigableMap d;
	DelegatingNavigableMap$3(DelegatingNavigableMap _fd, NavigableMap _nm, Object _key, boolean _inclusive) {
		this.map=_nm;
		this.key=_key;
		this.inclusive=_inclusive;
		this.d=_fd;
	}


	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableMap#getNavigableMap()
	 */
	protected final NavigableMap getNavigableMap() {
		// Rebuilt on every call, so entries later added within range appear. With keys 1, 2, 3 and
		// key 2, inclusive gives {1, 2} and exclusive gives {1}.
		return map.headMap(key, inclusive);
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
