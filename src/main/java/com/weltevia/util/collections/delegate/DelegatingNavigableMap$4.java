/*
 * Presents the keys of a fixed navigable map between two bounds, each bound inclusive or not;
 * getSortedMap and getMap route every inherited call to that range.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

/**
 * Live sub-range view of the given map.
 */
class DelegatingNavigableMap$4 extends DelegatingNavigableMap{
	private NavigableMap map;
	private Object fromKey;
	private boolean fromInclusive;
	private Object toKey;
	private boolean toInclusive;
	private DelegatingNavigableMap d;
	DelegatingNavigableMap$4(DelegatingNavigableMap _fd, NavigableMap _nm,Object _fromKey, boolean _fromInclusive, Object _toKey, boolean _toInclusive) {
		this.map=_nm;
		this.fromKey=_fromKey;
		this.fromInclusive=_fromInclusive;
		this.toKey=_toKey;
		this.toInclusive=_toInclusive;
		this.d=_fd;
	}


	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingNavigableMap#getNavigableMap()
	 */
	protected final NavigableMap getNavigableMap() {
		// The bounds are checked only here, not in the constructor, so reversed bounds fail on
		// first use. With keys 1 to 5, from 2 inclusive to 4 exclusive gives {2, 3}.
		return map.subMap (fromKey, fromInclusive, toKey, toInclusive);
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
