package com.weltevia.util.collections.delegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * This class wraps a {@link java.util.List} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 */
public class DelegatingList extends DelegatingCollection implements List {

	/**
	 * Creates a new instance.
	 */
	public DelegatingList() {
		// Defaults to an empty ArrayList when no list is given.
		this(new ArrayList());
	}

	/**
	 * Creates a new instance with the delegate List set to the
	 * passed instance.
	 *
	 * @param _list The List to delegate to.
	 */
	public DelegatingList(List _list) {
		super (_list);
	}

	/**
	 * Convenience method to get the List instance.
	 *
	 * @return The instance used for method delegation.
	 */
	private List getList() {
		// This must go through super. getDelegate below returns getList, so a plain call would
		// recurse without end.
		return (List) super.getDelegate();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingCollection#setDelegate(java.util.Collection)
	 */
	protected final void setDelegate(Collection _collection) {
		// The cast rejects a delegate that is not a List with ClassCastException, so the cast in
		// getList always holds. The method is final so subclasses cannot skip this check.
		super.setDelegate((List) _collection);
	}

	/**
	 * @see java.util.List#addAll(int, java.util.Collection)
	 */
	public boolean addAll(int _index, Collection _objects) {
		return this.getList().addAll (_index, _objects);
	}

	/**
	 * @see java.util.List#get(int)
	 */
	public Object get(int _index) {
		return this.getList().get (_index);
	}

	/**
	 * @see java.util.List#set(int, java.lang.Object)
	 */
	public Object set(int _index, Object _object) {
		return this.getList().set (_index, _object);
	}

	/**
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	public void add(int _index, Object _object) {
		this.getList().add (_index, _object);
	}

	/**
	 * @see java.util.List#remove(int)
	 */
	public Object remove(int _index) {
		return this.getList().remove (_index);
	}

	/**
	 * @see java.util.List#indexOf(java.lang.Object)
	 */
	public int indexOf(Object _object) {
		return this.getList().indexOf (_object);
	}

	/**
	 * @see java.util.List#lastIndexOf(java.lang.Object)
	 */
	public int lastIndexOf(Object _object) {
		return this.getList().lastIndexOf (_object);
	}

	/**
	 * @see java.util.List#listIterator()
	 */
	public ListIterator listIterator() {
		// Iterators come straight from the delegate, so changes made through them bypass any add
		// or remove overridden here.
		return this.getList().listIterator();
	}

	/**
	 * @see java.util.List#listIterator(int)
	 */
	public ListIterator listIterator(int _index) {
		return this.getList().listIterator(_index);
	}

	/**
	 * @see java.util.List#subList(int, int)
	 */
	public List subList(int _fromIndex, int _toIndex) {
		// The sublist comes straight from the delegate, so overrides in this class do not apply to
		// operations made through it.
		return this.getList().subList (_fromIndex, _toIndex);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingCollection#getDelegate()
	 */
	protected final Collection getDelegate() {
		return this.getList();
	}

}
