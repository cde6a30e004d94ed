package com.weltevia.util.collections.delegate;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class wraps a {@link java.util.SortedMap} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 *
 */
public class DelegatingSortedMap extends DelegatingMap implements SortedMap {

	/**
	 * Creates a new instance.
	 */
	public DelegatingSortedMap() {
		this(new TreeMap());
	}

	/**
	 * Creates a new instance with the delegate SortedMap set to the
	 * passed instance.
	 *
	 * @param _sortedMap The sortedMap to delegate to.
	 */
	public DelegatingSortedMap(SortedMap _sortedMap) {
		super (_sortedMap);
	}

	/**
	 * Convenience method to get the SortedMap instance.
	 *
	 * @return The instance used for method delegation.
	 */
	protected SortedMap getSortedMap() {
		// This must go through super. getMap below returns getSortedMap, so a plain call would
		// recurse without end.
		return (SortedMap) super.getMap();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#setMap(java.util.Map)
	 */
	protected void setMap(Map _map) {
		// The cast rejects a map that is not sorted with ClassCastException, so the cast in
		// getSortedMap always holds.
		super.setMap((SortedMap) _map);
	}

	/**
	 * @see java.util.SortedMap#comparator()
	 */
	public Comparator comparator() {
		return this.getSortedMap().comparator();
	}

	/**
	 * @see java.util.SortedMap#firstKey()
	 */
	public Object firstKey() {
		// Throws NoSuchElementException on an empty map, as does lastKey.
		return this.getSortedMap().firstKey();
	}

	/**
	 * @see java.util.SortedMap#headMap(java.lang.Object)
	 */
	public SortedMap headMap(Object _toKey) {
		// The view holds this wrapper and reads getSortedMap on every access, so it follows setMap
		// and overrides. The to key is excluded.
		return new DelegatingSortedMap$1(this, _toKey);
	}

	/**
	 * @see java.util.SortedMap#lastKey()
	 */
	public Object lastKey() {
		return this.getSortedMap().lastKey();
	}

	/**
	 * @see java.util.SortedMap#subMap(java.lang.Object, java.lang.Object)
	 */
	public SortedMap subMap(Object _fromKey, Object _toKey) {
		// The from key is included and the to key excluded: subMap(2, 5) over keys 1 to 6 gives 2,
		// 3 and 4.
		return new DelegatingSortedMap$2(this, _fromKey, _toKey);
	}

	/**
	 * @see java.util.SortedMap#tailMap(java.lang.Object)
	 */
	public SortedMap tailMap(Object _fromKey) {
		return new DelegatingSortedMap$3(this, _fromKey);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#getMap()
	 */
	protected Map getMap() {
		// This routes through getSortedMap, so overriding that method alone redirects every
		// inherited operation, including the entry views.
		return this.getSortedMap();
	}
}
