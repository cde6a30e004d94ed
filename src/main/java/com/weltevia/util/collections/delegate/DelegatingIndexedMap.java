/*
 * Narrows DelegatingMap to an IndexedMap delegate. It forwards positional entry lookup and the
 * indexed key and entry sets to that delegate, casting super.getMap() on each access.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.DefaultIndexedMap;
import com.weltevia.util.collections.IndexedMap;
import com.weltevia.util.collections.IndexedSet;

import java.util.Map;

public class DelegatingIndexedMap extends DelegatingMap implements IndexedMap {

	public DelegatingIndexedMap() {
		// Defaults to a new DefaultIndexedMap.
		this(new DefaultIndexedMap());
	}
	
	public DelegatingIndexedMap(IndexedMap additional) {
		super(additional);
	}
	
	private IndexedMap getIndexedMap() {
		return (IndexedMap) super.getMap();
	}
	
	@Override
	protected final void setMap(Map map) {
		// The cast throws ClassCastException for a map that is not an IndexedMap, before the
		// parent stores it.
		super.setMap((IndexedMap) map);
	}
	
	@Override
	public Entry getEntry(int index) {
		return this.getIndexedMap().getEntry(index);
	}

	@Override
	public IndexedSet keySet() {
		// Returns the delegate's own set, so it is tied to the delegate current at call time
		// rather than following a later setMap.
		return this.getIndexedMap().keySet();
	}

	@Override
	public IndexedSet entrySet() {
		return this.getIndexedMap().entrySet();
	}

	@Override
	protected final Map getMap() {
		return (IndexedMap) super.getMap();
	}
}
