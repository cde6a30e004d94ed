package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a map so that each mutating call runs beforeModify first and afterModify once the delegate
 * has changed. Read-only calls go straight to the delegate and never run either hook.
 */
public abstract class CallbackOnModifyMap implements Map {
	
	private final Map delegate;
	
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
		// Checked before clearing, so clearing an already empty map runs beforeModify but never
		// afterModify.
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
	 * Changes made through this view run this map's hooks as well.
	 */
	public Set entrySet() {
		return new CallbackOnModifySet( delegate.entrySet() ) {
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
		// afterModify runs even when nothing changed, such as removing an absent key. If the
		// delegate throws, afterModify is skipped.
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
