package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This class wraps a {@link java.util.Set} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 */
public class DelegatingSet extends DelegatingCollection implements Set {

	/**
	 * Creates a new instance.
	 */
	public DelegatingSet() {
		// Defaults to an empty HashSet when no set is given.
		this(new HashSet());
	}

	/**
	 * Creates a new instance with the delegate Set set to the
	 * passed instance.
	 *
	 * @param _set The Set to delegate to.
	 */
	public DelegatingSet(Set _set) {
		super (_set);
	}

	/**
	 * Convenience method to get the Set instance.
	 *
	 * @return The instance used for method delegation.
	 */
	protected Set getSet() {
		// This must go through super. getDelegate below returns getSet, so a plain call would
		// recurse without end.
		return (Set) super.getDelegate();
	}

	/**
	 * Sets the instance to base the DelegatingSet on.
	 *
	 * @param _collection The instance to base the class on.
	 */
	protected void setDelegate(Collection _collection) {
		// The cast rejects a delegate that is not a Set with ClassCastException, so the cast in
		// getSet always holds.
		super.setDelegate((Set) _collection);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingCollection#getDelegate()
	 */
	protected Collection getDelegate() {
		// This routes through getSet. Overriding getSet alone, as the map key and entry views do,
		// redirects all inherited methods.
		return this.getSet();
	}
}
