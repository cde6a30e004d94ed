package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class wraps a {@link java.util.NavigableSet} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 *
 */
public class DelegatingNavigableSet extends DelegatingSortedSet implements NavigableSet {

	/**
	 * Creates a new instance.
	 */
	public DelegatingNavigableSet() {
		// Defaults to an empty TreeSet, so elements need a natural ordering unless another set is
		// passed in.
		this(new TreeSet());
	}

	/**
	 * Creates a new instance with the delegate NavigableSet set to the
	 * passed instance.
	 *
	 * @param _navigableSet The navigableSet to delegate to.
	 */
	public DelegatingNavigableSet(NavigableSet _navigableSet) {
		super (_navigableSet);
	}

	/**
	 * Convenience method to get the NavigableSet instance.
	 *
	 * @return The instance used for method delegation.
	 */
	protected NavigableSet getNavigableSet() {
		// This must go through super. getSortedSet below returns this method's result, so a plain
		// call would recurse without end.
		return (NavigableSet) super.getSortedSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSortedSet#setDelegate(java.util.Collection)
	 */
	protected final void setDelegate(Collection _collection) {
		// The method is final and casts, so a delegate that is not a NavigableSet fails with
		// ClassCastException before it reaches the parent setter.
		super.setDelegate((NavigableSet) _collection);
	}

	/**
	 * @see java.util.NavigableSet#ceiling(java.lang.Object)
	 */
	public Object ceiling(Object _key) {
		// Returns null when no element qualifies, as do floor, higher and lower.
		return this.getNavigableSet().ceiling (_key);
	}

	/**
	 * @see java.util.NavigableSet#descendingIterator()
	 */
	public Iterator descendingIterator() {
		return this.getNavigableSet().descendingIterator();
	}

	/**
	 * @see java.util.NavigableSet#descendingSet()
	 */
	public NavigableSet descendingSet() {
		// The result is returned unwrapped. Overrides in this class do not apply to the descending
		// set, nor to the head, sub and tail sets below.
		return this.getNavigableSet().descendingSet();
	}

	/**
	 * @see java.util.NavigableSet#floor(java.lang.Object)
	 */
	public Object floor(Object _key) {
		return this.getNavigableSet().floor (_key);
	}

	/**
	 * @see java.util.NavigableSet#headSet(java.lang.Object, boolean)
	 */
	public NavigableSet headSet(Object _toElement, boolean _inclusive) {
		return this.getNavigableSet().headSet (_toElement, _inclusive);
	}

	/**
	 * @see java.util.NavigableSet#higher(java.lang.Object)
	 */
	public Object higher(Object _key) {
		return this.getNavigableSet().higher (_key);
	}

	/**
	 * @see java.util.NavigableSet#lower(java.lang.Object)
	 */
	public Object lower(Object _key) {
		return this.getNavigableSet().lower (_key);
	}

	/**
	 * @see java.util.NavigableSet#pollFirst()
	 */
	public Object pollFirst() {
		// This removes from the delegate and returns null when the set is empty.
		return this.getNavigableSet().pollFirst();
	}

	/**
	 * @see java.util.NavigableSet#pollLast()
	 */
	public Object pollLast() {
		return this.getNavigableSet().pollLast();
	}

	/**
	 * @see java.util.NavigableSet#subSet(java.lang.Object, boolean, java.lang.Object, boolean)
	 */
	public NavigableSet subSet(Object _fromElement, boolean _fromInclusive, Object _toElement, boolean _toInclusive) {
		return this.getNavigableSet().subSet (_fromElement, _fromInclusive, _toElement, _toInclusive);
	}

	/**
	 * @see java.util.NavigableSet#tailSet(java.lang.Object, boolean)
	 */
	public NavigableSet tailSet(Object _fromElement, boolean _inclusive) {
		return this.getNavigableSet().tailSet (_fromElement, _inclusive);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSortedSet#getSortedSet()
	 */
	protected SortedSet getSortedSet() {
		// These three getters route through getNavigableSet. Overriding that one method, as the
		// descending key set view does, redirects every inherited operation.
		return this.getNavigableSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#getSet()
	 */
	protected Set getSet() {
		return this.getNavigableSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingCollection#getDelegate()
	 */
	protected Collection getDelegate() {
		return this.getNavigableSet();
	}
}
