/*
 * Shows the keys of a SortedMap as a SortedSet, so changes made through either side are seen by
 * the other. Each query and removal goes to the map or to its keySet view, and range calls wrap
 * the map's range views in new adapters that share the same map.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * A sorted set, which is backed by a {@link SortedMap}.
 */
public class SortedSetAdapter<T> implements SortedSet<T> {
	/**
	 * Only the keys matter; the values are never read.
	 */
	private final SortedMap<T,?> map;

	public SortedSetAdapter(SortedMap<T,?> pData) {
		map = pData;
	}
	
	@Override
	public Comparator<? super T> comparator() {
		return map.comparator();
	}

	@Override
	public T first() {
		return map.firstKey();
	}

	@Override
	public SortedSet<T> headSet(T pToElement) {
		// headMap leaves out pToElement. The new adapter is a live view, so removing from it
		// removes keys from the full map.
		return new SortedSetAdapter<T>(map.headMap(pToElement));
	}

	@Override
	public T last() {
		return map.lastKey();
	}

	@Override
	public SortedSet<T> subSet(T pFromElement, T pToElement) {
		// Inclusive from, exclusive to; out-of-range keys are left to the map's own view rules.
		return new SortedSetAdapter<T>(map.subMap(pFromElement, pToElement));
	}

	@Override
	public SortedSet<T> tailSet(T pFromElement) {
		return new SortedSetAdapter<T>(map.tailMap(pFromElement));
	}

	@Override
	public boolean add(T pElement) {
		return map.keySet().add(pElement);
	}

	@Override
	public boolean addAll(Collection<? extends T> pCollection) {
		return map.keySet().addAll(pCollection);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean contains(Object pObj) {
		// The lookup follows the map's key ordering or equality, not element equals on its own.
		return map.containsKey(pObj);
	}

	@Override
	public boolean containsAll(Collection<?> pCollection) {
		return map.keySet().containsAll(pCollection);
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		return map.keySet().iterator();
	}

	@Override
	public boolean remove(Object pObj) {
		return map.keySet().remove(pObj);
	}

	@Override
	public boolean removeAll(Collection<?> pCollection) {
		return map.keySet().removeAll(pCollection);
	}

	@Override
	public boolean retainAll(Collection<?> pCollection) {
		return map.keySet().retainAll(pCollection);
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Object[] toArray() {
		return map.keySet().toArray();
	}

	@Override
	public <T2> T2[] toArray(T2[] pAry) {
		return map.keySet().toArray(pAry);
	}

	@Override
	public boolean equals(Object pObj) {
		// Compares as the key set, so this adapter equals any Set holding the same keys, with a
		// hashCode to match.
		return map.keySet().equals(pObj);
	}

	@Override
	public int hashCode() {
		return map.keySet().hashCode();
	}

	@Override
	public String toString() {
		return map.keySet().toString();
	}

}
