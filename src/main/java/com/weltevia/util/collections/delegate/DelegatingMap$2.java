package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.Set;

/**
 * Live view of the key set of the outer map's delegate.
 */
class DelegatingMap$2 extends DelegatingSet {
		private DelegatingMap outer;
		DelegatingMap$2(DelegatingMap _oc) {
		outer=_oc;
	}
	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#getSet()
	 */
	protected final Set getSet() {
		// This is looked up on every call rather than cached, so the key view tracks a replaced or
		// overridden delegate map.
		return outer.getMap().keySet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#getDelegate()
	 */
	protected final Collection getDelegate() {
		return DelegatingMap$2.this.getSet();
	}
};
