/*
 * Presents the outer sorted map's keys from a lower bound, included, up to an upper bound,
 * excluded; getMap routes all inherited calls there.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.SortedMap;

/**
 * Live sub-range view of the outer map's delegate.
 */
class DelegatingSortedMap$2 extends DelegatingSortedMap {

	private Object fromKey;
	private Object toKey;
	private DelegatingSortedMap d;
	DelegatingSortedMap$2(DelegatingSortedMap _ds, Object _fromKey, Object _toKey) {
		this.d=_ds;
		this.fromKey=_fromKey;
		this.toKey=_toKey;
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSortedMap#getSortedMap()
	 */
	protected final SortedMap getSortedMap() {
		// Asked of the outer map on each call; keys 1 to 5, from 2 to 4, give {2, 3}.
		return d.getSortedMap().subMap(fromKey, toKey);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#getMap()
	 */
	protected final Map getMap() {
		return this.getSortedMap();
	}
};
