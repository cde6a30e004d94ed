/*
 * Narrows DelegatingNavigableMap to an IndexedNavigableMap delegate and adds positional entry
 * access. Each view it hands out is a new small subclass: the entry set, the key sets, and the
 * head, tail, sub and descending maps. Each subclass keeps a reference to this map and asks
 * getIndexedNavigableMap() for the matching view on every call, so views stay live when setMap
 * swaps the delegate. Because the map views override getIndexedNavigableMap() themselves, views of
 * views compose.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableMap;
import com.weltevia.util.collections.IndexedNavigableMapImpl;
import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;

public class DelegatingIndexedNavigableMap extends DelegatingNavigableMap implements IndexedNavigableMap {

	public DelegatingIndexedNavigableMap() {
		// Defaults to a new IndexedNavigableMapImpl.
		this(new IndexedNavigableMapImpl());
	}
	
	public DelegatingIndexedNavigableMap(IndexedNavigableMap additional) {
		super(additional);
	}
	
	protected IndexedNavigableMap getIndexedNavigableMap() {
		// Reads super.getNavigableMap(), not the overridable hooks below, so those overrides do
		// not loop back here.
		return (IndexedNavigableMap) super.getNavigableMap();
	}
	
	@Override
	protected final void setMap(Map map) {
		// The cast throws ClassCastException for a map that is not an IndexedNavigableMap, before
		// the parent stores it.
		super.setMap((IndexedNavigableMap) map);
	}
	
	@Override
	public Entry getEntry(int index) {
		return this.getIndexedNavigableMap().getEntry(index);
	}

	@Override
	public IndexedNavigableSet keySet() {
		// Returns a fresh live key-set view on each call rather than a cached one.
		return this.navigableKeySet();
	}

	@Override
	public IndexedNavigableMap subMap(Object fromKey, Object toKey) {
		// Half-open, like SortedMap: with keys 1 to 5, subMap(2, 4) yields 2 and 3.
		return this.subMap(fromKey, true, toKey, false);
	}

	@Override
	public IndexedNavigableMap headMap(Object toKey) {
		// Excludes toKey: with keys 1 to 5, headMap(3) yields 1 and 2.
		return this.headMap(toKey, false);
	}

	@Override
	public IndexedNavigableMap tailMap(Object fromKey) {
		// Includes fromKey: with keys 1 to 5, tailMap(3) yields 3, 4 and 5.
		return this.tailMap(fromKey, true);
	}

	@Override
	public IndexedNavigableSet entrySet() {
		// A new view object is built per call; it reads entries from whatever delegate is current
		// when it is used.
		return new DelegatingIndexedNavigableMap$1(this);
	}

	@Override
	public IndexedNavigableMap tailMap(Object fromKey, boolean inclusive) {
		return new DelegatingIndexedNavigableMap$2(this, fromKey, inclusive);
	}

	@Override
	public IndexedNavigableMap headMap(Object toKey, boolean inclusive) {
		return new DelegatingIndexedNavigableMap$3(this, toKey, inclusive);
	}

	@Override
	public IndexedNavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
		return new DelegatingIndexedNavigableMap$4(this, fromKey, fromInclusive, toKey, toInclusive);
	}

	@Override
	public IndexedNavigableSet descendingKeySet() {
		return new DelegatingIndexedNavigableMap$5(this);
	}

	@Override
	public IndexedNavigableSet navigableKeySet() {
		return new DelegatingIndexedNavigableMap$6(this);
	}

	@Override
	public IndexedNavigableMap descendingMap() {
		return new DelegatingIndexedNavigableMap$7(this);
	}

	@Override
	protected NavigableMap getNavigableMap() {
		// All three inherited hooks resolve to getIndexedNavigableMap(), so inherited operations
		// see the same map as the indexed ones.
		return this.getIndexedNavigableMap();
	}

	@Override
	protected SortedMap getSortedMap() {
		return this.getIndexedNavigableMap();
	}

	@Override
	protected Map getMap() {
		return this.getIndexedNavigableMap();
	}
}
