/*
 * Keeps a set whose members are matched by reference (==) and System.identityHashCode instead of
 * equals and hashCode, by backing it with Collections.newSetFromMap over an IdentityHashMap. Each
 * Set method forwards unchanged to that one delegate, so equal but distinct objects are tracked
 * separately.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class IdentityHashSet<T> implements Set<T> {
	private final Set<T> delegate;

	public IdentityHashSet() {
		delegate = Collections.newSetFromMap(new IdentityHashMap<>());
	}

	/**
	 * pSize is the expected maximum number of elements, and IdentityHashMap rejects a negative
	 * value with IllegalArgumentException.
	 */
	public IdentityHashSet(int pSize) {
		delegate = Collections.newSetFromMap(new IdentityHashMap<>(pSize));
	}

	public IdentityHashSet(Collection<T> pCollection) {
		// Sized to the source count; two distinct but equal objects, such as two new String("a"),
		// both stay and give size 2, while one reference added twice gives size 1.
		delegate = Collections.newSetFromMap(new IdentityHashMap<>(pCollection.size()));
		delegate.addAll(pCollection);
	}

	@Override
	public boolean add(T pElement) {
		return delegate.add(pElement);
	}

	@Override
	public boolean addAll(Collection<? extends T> pCollection) {
		return delegate.addAll(pCollection);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean contains(Object pObject) {
		return delegate.contains(pObject);
	}

	@Override
	public boolean containsAll(Collection<?> pCollection) {
		return delegate.containsAll(pCollection);
	}

	@Override
	public boolean equals(Object pObject) {
		return delegate.equals(pObject);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		// Iteration follows the identity hash table and has no defined order.
		return delegate.iterator();
	}

	@Override
	public boolean remove(Object pObject) {
		return delegate.remove(pObject);
	}

	@Override
	public boolean removeAll(Collection<?> pCollection) {
		return delegate.removeAll(pCollection);
	}

	@Override
	public boolean retainAll(Collection<?> pCollection) {
		return delegate.retainAll(pCollection);
	}

	@Override
	public int size() {
		return delegate.size();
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
}
