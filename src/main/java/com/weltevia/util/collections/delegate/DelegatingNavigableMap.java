package com.weltevia.util.collections.delegate;

import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class wraps a {@link java.util.NavigableMap} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 *
 */
public class DelegatingNavigableMap extends DelegatingSortedMap implements NavigableMap {

	/**
	 * Creates a new instance.
	 */
	public DelegatingNavigableMap() {
		this(new TreeMap());
	}

	/**
	 * Creates a new instance with the delegate NavigableMap set to the
	 * passed instance.
	 *
	 * @param _navigableMap The navigableMap to delegate to.
	 */
	public DelegatingNavigableMap(NavigableMap _navigableMap) {
		super (_navigableMap);
	}

	/**
	 * Convenience method to get the NavigableMap instance.
	 *
	 * @return The instance used for method delegation.
	 */
	protected NavigableMap getNavigableMap() {
		// This must go through super. getSortedMap below returns this method's result, so a plain
		// call would recurse without end.
		return (NavigableMap) super.getSortedMap();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#setMap(java.util.Map)
	 */
	protected void setMap(Map _map) {
		// The cast rejects a map that is not navigable with ClassCastException, so the cast in
		// getNavigableMap always holds.
		super.setMap((NavigableMap) _map);
	}

	/**
	 * @see java.util.NavigableMap#ceilingEntry(java.lang.Object)
	 */
	public Map.Entry ceilingEntry(Object _key) {
		return this.getNavigableMap().ceilingEntry (_key);
	}

	/**
	 * @see java.util.NavigableMap#ceilingKey(java.lang.Object)
	 */
	public Object ceilingKey(Object _key) {
		return this.getNavigableMap().ceilingKey (_key);
	}

	/**
	 * @see java.util.NavigableMap#descendingKeySet()
	 */
	public NavigableSet descendingKeySet() {
		// Each call makes a new wrapper. It asks this map for its delegate on every access, so it
		// follows setMap and getNavigableMap overrides.
		return new DelegatingNavigableMap$1(this);
	}

	/**
	 * @see java.util.NavigableMap#descendingMap()
	 */
	public NavigableMap descendingMap() {
		// Unlike descendingKeySet, this view is bound to the map current at this call. A later
		// setMap does not move it.
		return new DelegatingNavigableMap$2(this, this.getNavigableMap());
	}

	/**
	 * @see java.util.NavigableMap#firstEntry()
	 */
	public Map.Entry firstEntry() {
		return this.getNavigableMap().firstEntry();
	}

	/**
	 * @see java.util.NavigableMap#floorEntry(java.lang.Object)
	 */
	public Map.Entry floorEntry(Object _key) {
		return this.getNavigableMap().floorEntry (_key);
	}

	/**
	 * @see java.util.NavigableMap#floorKey(java.lang.Object)
	 */
	public Object floorKey(Object _key) {
		return this.getNavigableMap().floorKey (_key);
	}

	/**
	 * @see java.util.NavigableMap#headMap(java.lang.Object, boolean)
	 */
	public NavigableMap headMap(Object _toKey, boolean _inclusive) {
		// The view is bound to the current delegate, like descendingMap. A bad key is only
		// reported when the view is first used, not here.
		return new DelegatingNavigableMap$3(this, this.getNavigableMap(), _toKey, _inclusive);
	}

	/**
	 * @see java.util.NavigableMap#higherEntry(java.lang.Object)
	 */
	public Map.Entry higherEntry(Object _key) {
		return this.getNavigableMap().higherEntry (_key);
	}

	/**
	 * @see java.util.NavigableMap#higherKey(java.lang.Object)
	 */
	public Object higherKey(Object _key) {
		return this.getNavigableMap().higherKey (_key);
	}

	/**
	 * @see java.util.NavigableMap#lastEntry()
	 */
	public Map.Entry lastEntry() {
		return this.getNavigableMap().lastEntry();
	}

	/**
	 * @see java.util.NavigableMap#lowerEntry(java.lang.Object)
	 */
	public Map.Entry lowerEntry(Object _key) {
		return this.getNavigableMap().lowerEntry (_key);
	}

	/**
	 * @see java.util.NavigableMap#lowerKey(java.lang.Object)
	 */
	public Object lowerKey(Object _key) {
		return this.getNavigableMap().lowerKey (_key);
	}

	/**
	 * @see java.util.NavigableMap#navigableKeySet()
	 */
	public NavigableSet navigableKeySet() {
		// The key set is returned unwrapped, so overrides in this class do not apply to operations
		// made through it.
		return this.getNavigableMap().navigableKeySet();
	}

	/**
	 * @see java.util.NavigableMap#pollFirstEntry()
	 */
	public Map.Entry pollFirstEntry() {
		// This removes from the delegate and returns null when the map is empty.
		return this.getNavigableMap().pollFirstEntry();
	}

	/**
	 * @see java.util.NavigableMap#pollLastEntry()
	 */
	public Map.Entry pollLastEntry() {
		return this.getNavigableMap().pollLastEntry();
	}

	/**
	 * @see java.util.NavigableMap#subMap(java.lang.Object, boolean, java.lang.Object, boolean)
	 */
	public NavigableMap subMap(Object _fromKey, boolean _fromInclusive, Object _toKey, boolean _toInclusive) {
		// For example, subMap(5, true, 3, true) returns without error. The
		// IllegalArgumentException for a from key above the to key comes on first use of the view.
		return new DelegatingNavigableMap$4(this, this.getNavigableMap(), _fromKey, _fromInclusive, _toKey, _toInclusive);
	}

	/**
	 * @see java.util.NavigableMap#tailMap(java.lang.Object, boolean)
	 */
	public NavigableMap tailMap(Object _fromKey, boolean _inclusive) {
		return new DelegatingNavigableMap$5(this, this.getNavigableMap(), _fromKey, _inclusive);
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingSortedMap#getSortedMap()
	 */
	protected SortedMap getSortedMap() {
		// Both getters route through getNavigableMap. A subclass that overrides only that method,
		// as the range views do, therefore redirects every inherited operation.
		return this.getNavigableMap();
	}

	/**
	 * @see com.weltevia.util.collections.delegate.DelegatingMap#getMap()
	 */
	protected Map getMap() {
		return this.getNavigableMap();
	}

}
