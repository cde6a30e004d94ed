package com.weltevia.util.collections.delegate;

import java.util.Collection;

/**
 * Live view of the values of the outer map's delegate.
 */
class DelegatingMap$3 extends DelegatingCollection {
	private DelegatingMap outer;
	DelegatingMap$3(DelegatingMap _oc) {
		outer=_oc;
	}
	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingCollection#getDelegate()
	 */
	protected final Collection getDelegate() {
		// This is fetched on every call, so the values track the current delegate map.
		return DelegatingMap$3.this.outer.getMap().values();
	}
};
