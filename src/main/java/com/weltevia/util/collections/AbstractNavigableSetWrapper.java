/*
 * Forwards the navigation and query calls of an IndexedNavigableSet to a wrapped NavigableSet, and
 * sends add, remove, their bulk forms and clear through that set as well. After a mutation the
 * subclass hook onModified runs, but only when the delegate reports a change, except for clear,
 * which always runs it. The single-bound headSet, tailSet and subSet fall back to the two-argument
 * overloads, which subclasses supply. indexOf finds a position by counting the elements below the
 * one asked for.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.NavigableSet;

/*
 * This is an implementation of an {@link IndexedNavigableSet}, which wraps
 * an existing {@link NavigableSet}
 */
abstract class AbstractNavigableSetWrapper<T> implements IndexedNavigableSet<T> {
	
	/**
	 * The one backing set read and changed by every method, so equals, hashCode and toString
	 * follow its contents and rules.
	 */
	private final NavigableSet<T> delegate;

	
	final NavigableSet<T> getDelegate() {
		return delegate;
	}

	protected AbstractNavigableSetWrapper(NavigableSet<T> pDelegate) {
		this.delegate = pDelegate;
	}
	
	@Override
	public T ceiling(T pElement) {
		return delegate.ceiling(pElement);
	}

	@Override
	public Comparator<? super T> comparator() {
		return delegate.comparator();
	}

	@Override
	public boolean contains(Object pObj) {
		return delegate.contains(pObj);
	}

	@Override
	public boolean containsAll(Collection<?> pCollection) {
		return delegate.containsAll(pCollection);
	}

	@Override
	public boolean equals(Object pObj) {
		return delegate.equals(pObj);
	}

	@Override
	public T first() {
		return delegate.first();
	}

	@Override
	public T floor(T pElement) {
		return delegate.floor(pElement);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public T higher(T pElement) {
		return delegate.higher(pElement);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public T last() {
		return delegate.last();
	}

	@Override
	public T lower(T pElement) {
		return delegate.lower(pElement);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public IndexedNavigableSet<T> headSet(T toElement) {
		// Without a flag the upper end is exclusive, as SortedSet requires.
		return headSet(toElement, false);
	}

	@Override
	public IndexedNavigableSet<T> tailSet(T fromElement) {
		// Without a flag the lower end is inclusive.
		return tailSet(fromElement, true);
	}

	@Override
	public IndexedNavigableSet<T> subSet(T pFromElement, T pToElement) {
		// From is inclusive and to is exclusive, so subSet(3, 9) on {3, 5, 9} keeps {3, 5}.
		return subSet(pFromElement, true, pToElement, false);
	}

	@Override
	public Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public <T2> T2[] toArray(T2[] pAry) {
		return delegate.toArray(pAry);
	}

	@Override
	public String toString() {
		return delegate.toString();
	}
	
	@Override
	public int indexOf(Object pObj) {
		// The membership check comes first, so an absent element gives -1 instead of an insertion
		// position.
		if (contains(pObj)) {
			// The index is the count of elements strictly before the element. For {3, 5, 9},
			// indexOf(9) takes headSet(9, false) = {3, 5}, whose size is 2.
			return headSet((T)pObj, false).size();
		} else {
			return -1;
		}
	}

	//performed if the collection is modified in some way
	abstract void onModified();
	
	@Override
	public boolean add(T pElement) {
		AbstractNavigableSetWrapper<T> self = this;
		// A duplicate add returns false and skips onModified, so the hook sees only real changes.
		if (self.delegate.add(pElement)) {
			onModified();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean addAll(Collection<? extends T> pCollection) {
		AbstractNavigableSetWrapper<T> self = this;
		if (self.delegate.addAll(pCollection)) {
			onModified();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void clear() {
		AbstractNavigableSetWrapper<T> self = this;
		self.delegate.clear();
		// Runs even if the set was already empty, since clear gives no result to check.
		onModified();
	}

	@Override
	public boolean remove(Object pObj) {
		AbstractNavigableSetWrapper<T> self = this;
		if (self.delegate.remove(pObj)) {
			onModified();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean removeAll(Collection<?> pCollection) {
		AbstractNavigableSetWrapper<T> self = this;
		if (self.delegate.removeAll(pCollection)) {
			onModified();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean retainAll(Collection<?> pCollection) {
		AbstractNavigableSetWrapper<T> self = this;
		if (self.delegate.retainAll(pCollection)) {
			onModified();
			return true;
		} else {
			return false;
		}
	}
	
}
