/*
 * Wraps a BidiMap and forwards each map and inverse lookup call to it unchanged. A null map is
 * rejected when the wrapper is built, so later calls can rely on delegate being present.
 */
package com.weltevia.util.collections;

import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.iterators.EntrySetMapIterator;

/**
 * A wrapper for Bidi maps, delegating every call to the wrapped map
 */
public class SynchronizedBidiMap<K,V> implements BidiMap<K, V> {
	
	private final BidiMap<K, V> delegate;
	
	public SynchronizedBidiMap(BidiMap<K,V> pMap) {
		// Fails at construction rather than at the first forwarded call.
		if (pMap == null) {
			throw new NullPointerException();
		}
		delegate = pMap;
	}
	
	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean containsKey(Object pKey) {
		return delegate.containsKey(pKey);
	}

	@Override
	public boolean containsValue(Object pVal) {
		return delegate.containsValue(pVal);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public Set<V> values() {
		return delegate.values();
	}

	@Override
	public V remove(Object pKey) {
		return delegate.remove(pKey);
	}

	@Override
	public K getKey(Object pVal) {
		return delegate.getKey(pVal);
	}

	@Override
	public V put(K pKey, V pVal) {
		return delegate.put(pKey, pVal);
	}

	@Override
	public BidiMap<V, K> inverseBidiMap() {
		// Returns the delegate's inverse as it is, not wrapped, so calls on it do not pass through
		// this class.
		return delegate.inverseBidiMap();
	}

	@Override
	public K removeValue(Object pVal) {
		return delegate.removeValue(pVal);
	}

	@Override
	public Set<K> keySet() {
		return delegate.keySet();
	}

	@Override
	public MapIterator<K, V> mapIterator() {
		// Builds the iterator over this wrapper, so it walks entrySet(), which is the delegate's
		// entry set; setValue and remove go to the entries from that set.
		return new EntrySetMapIterator<K, V>(this);
	}

	@Override
	public V get(Object pKey) {
		return delegate.get(pKey);
	}

	@Override
	public int hashCode() {
		return delegate.hashCode();
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return delegate.entrySet();
	}

	@Override
	public boolean equals(Object pObj) {
		// Equality and hashCode are the delegate's, so the wrapper compares equal to any map with
		// the same mappings.
		return delegate.equals(pObj);
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> pMap) {
		delegate.putAll(pMap);
	}

	@Override
	public String toString() {
		return delegate.toString();
	}

}
