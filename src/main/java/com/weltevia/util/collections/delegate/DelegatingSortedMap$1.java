/*
 * Presents the outer sorted map's keys strictly below a bound, asked of the outer map on each
 * call; getMap routes all inherited calls there.
 */
package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.SortedMap;

/**
 * Live head view of the outer map's delegate.
 */
class DelegatingSortedMap$1 extends DelegatingSortedMap {

	private Object key;
	private DelegatingSortedMap d;
	 DelegatingSortedMap$1(DelegatingSortedMap _ds, Object _key) {
		this.d=_ds;
		this.key=_key;
	}


	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSortedMap#getSortedMap()
	 */
	protected final SortedMap getSortedMap() {
		// Keys 1, 2, 3 with bound 2 give {1}.
		return d.getSortedMap().headMap (key);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#getMap()
	 */
	protected final Map getMap() {
		return this.getSortedMap();
	}
};
