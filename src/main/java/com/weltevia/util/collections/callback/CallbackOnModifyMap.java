/*
 * Wraps a caller-supplied Map. Each put, putAll, remove and clear calls the protected beforeModify
 * hook, then the delegate operation, then afterModify. Lookups, equality, hashing and toString go
 * straight to the delegate. The entry, key and value views are wrapped in callback set and
 * collection types whose onBeforeModify and onAfterModify forward to this map's hooks. If a
 * delegate call throws, afterModify never runs, because no call is inside try/finally.
 */
package com.weltevia.util.collections.callback;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class CallbackOnModifyMap implements Map {
	
	private final Map delegate;
	
	/**
	 * Only clear reaches the delegate through this overridable getter; every other method here
	 * reads the field directly, so overriding it changes clear alone.
	 */
	protected Map getDelegate() {
		return delegate;
	}
	
	protected CallbackOnModifyMap(Map delegate) {
		this.delegate = delegate;
	}
	
	// Hook invoked before the map is modified.
	protected void beforeModify() {}
	
	// Hook invoked after the map has been modified.
	protected void afterModify() {}

	public void clear() {
		beforeModify();
		// Emptiness is sampled before clearing so afterModify is skipped when nothing was removed,
		// while beforeModify still runs on an already empty map.
		final boolean empty = isEmpty();
		getDelegate().clear();
		if ( !empty ) {
			afterModify();
		}
	}
	
	public boolean containsKey(Object key) {
		return delegate.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return delegate.containsValue(value);
	}

	/**
	 * Changes made through this view run this map's hooks as well, and so does setValue on its
	 * entries.
	 */
	public Set entrySet() {
		final Set entries = delegate.entrySet();
		return new CallbackOnModifySet( new AbstractSet() {
			public int size() { return entries.size(); }
			public Iterator iterator() {
				final Iterator iterator = entries.iterator();
				return new Iterator() {
					public boolean hasNext() { return iterator.hasNext(); }
					public void remove() { iterator.remove(); }
					public Object next() {
						final Entry entry = (Entry) iterator.next();
						// Each entry handed out is a fresh SimpleEntry copy. Its setValue writes
						// through to the delegate's entry first, then updates the copy so getValue
						// on it agrees, and returns the delegate's previous value.
						return new AbstractMap.SimpleEntry(entry) {
							@Override public Object setValue(Object value) {
								beforeModify();
								final Object previousValue = entry.setValue(value);
								super.setValue(value);
								afterModify();
								return previousValue;
							}
						};
					}
				};
			}
		} ) {
			@Override protected final void onBeforeModify() { beforeModify(); }
			@Override protected final void onAfterModify() { afterModify(); }
		};
	}

	public boolean equals(Object obj) {
		return delegate.equals(obj);
	}

	public Object get(Object key) {
		return delegate.get(key);
	}

	public int hashCode() {
		return delegate.hashCode();
	}

	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	public Set keySet() {
		return new CallbackOnModifySet<Object>( delegate.keySet() ) {
			@Override protected final void onBeforeModify() { beforeModify(); }
			@Override protected final void onAfterModify() { afterModify(); }
		};
	}

	public Object put(Object key, Object value) {
		beforeModify();
		// afterModify runs whenever put returns normally, even when the key already held an equal
		// value.
		final Object previousElement = delegate.put(key, value);
		afterModify();
		return previousElement;
	}

	public void putAll(Map toMerge) {
		beforeModify();
		delegate.putAll(toMerge);
		afterModify();
	}

	public Object remove(Object key) {
		beforeModify();
		final Object previousElement = delegate.remove(key);
		afterModify();
		return previousElement;
	}
	
	public int size() {
		return delegate.size();
	}

	public Collection values() {
		return new CallbackOnModifyCollection( delegate.values() ) {
			@Override protected final void onBeforeModify() { beforeModify(); }
			@Override protected final void onAfterModify() { afterModify(); }
		};
	}
	
	public String toString() {
		return delegate.toString();
	}
	
}
