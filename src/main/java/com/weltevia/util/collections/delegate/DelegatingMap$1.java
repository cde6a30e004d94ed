package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.Set;

/**
 * Live view of the entry set of the outer map's delegate.
 */
class DelegatingMap$1 extends DelegatingSet {
	private DelegatingMap outer;
	 DelegatingMap$1(DelegatingMap _oc) {
		outer=_oc;
	}
	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#getSet()
	 */
	protected final Set getSet() {
		// This is read on each call rather than cached, so the view follows setMap and getMap
		// overrides, such as the range views of sorted maps.
		return outer.getMap().entrySet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#getDelegate()
	 */
	protected final Collection getDelegate() {
		return DelegatingMap$1.this.getSet();
	}
};
