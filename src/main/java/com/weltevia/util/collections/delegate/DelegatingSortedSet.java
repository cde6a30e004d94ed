package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class wraps a {@link java.util.SortedSet} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 */
public class DelegatingSortedSet extends DelegatingSet implements SortedSet {

	/**
	 * Creates a new instance.
	 */
	public DelegatingSortedSet() {
		// Defaults to an empty TreeSet, so elements need a natural ordering unless another set is
		// passed in.
		this(new TreeSet());
	}

	/**
	 * Creates a new instance with the delegate SortedSet set to the
	 * passed instance.
	 *
	 * @param _sortedSet The sortedSet to delegate to.
	 */
	public DelegatingSortedSet(SortedSet _sortedSet) {
		super (_sortedSet);
	}

	/**
	 * Convenience method to get the SortedSet instance.
	 *
	 * @return The instance used for method delegation.
	 */
	protected SortedSet getSortedSet() {
		// This must go through super. getSet below returns getSortedSet, so a plain call would
		// recurse without end.
		return (SortedSet) super.getSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#setDelegate(java.util.Collection)
	 */
	protected void setDelegate(Collection _collection) {
		// The cast rejects a set that is not sorted with ClassCastException, so the cast in
		// getSortedSet always holds.
		super.setDelegate((SortedSet) _collection);
	}

	/**
	 * @see java.util.SortedSet#comparator()
	 */
	public Comparator comparator() {
		return this.getSortedSet().comparator();
	}

	/**
	 * @see java.util.SortedSet#first()
	 */
	public Object first() {
		// Throws NoSuchElementException on an empty set, as does last.
		return this.getSortedSet().first();
	}

	/**
	 * @see java.util.SortedSet#headSet(java.lang.Object)
	 */
	public SortedSet headSet(Object _toElement) {
		// The head set is returned unwrapped, so overrides in this class do not apply to it.
		return this.getSortedSet().headSet (_toElement);
	}

	/**
	 * @see java.util.SortedSet#last()
	 */
	public Object last() {
		return this.getSortedSet().last();
	}

	/**
	 * @see java.util.SortedSet#subSet(java.lang.Object, java.lang.Object)
	 */
	public SortedSet subSet(Object _fromElement, Object _toElement) {
		// The from element is included and the to element excluded. The result comes straight from
		// the delegate.
		return this.getSortedSet().subSet (_fromElement, _toElement);
	}

	/**
	 * @see java.util.SortedSet#tailSet(java.lang.Object)
	 */
	public SortedSet tailSet(Object _fromElement) {
		return this.getSortedSet().tailSet (_fromElement);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSet#getSet()
	 */
	protected Set getSet() {
		// These getters route through getSortedSet, so overriding that method alone redirects
		// every inherited operation.
		return this.getSortedSet();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingCollection#getDelegate()
	 */
	protected Collection getDelegate() {
		return this.getSortedSet();
	}
}
