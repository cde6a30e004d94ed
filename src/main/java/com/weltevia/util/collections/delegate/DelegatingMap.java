package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class wraps a {@link java.util.Map} implementation to create an
 * &quot;empty,&quot; pluggable class that can have changed behaviors
 * introduced to it without breaking an inheritance tree. Override the
 * methods you wish for subclass to inherit behavior from.
 */
public class DelegatingMap implements Map {

	/** The instance used for method delegation. */
	private Map m_map;

	/**
	 * Retrieves the Map instance being delegated to.
	 *
	 * @return The Map instance being delegated to.
	 */
	protected Map getMap() {
		return m_map;
	}

	/**
	 * Sets the Map instance being delegated to.
	 *
	 * @param _map The Map instance being delegated to.
	 */
	protected void setMap(Map _map) {
		// The change takes effect at once for the entrySet, keySet and values views, since they
		// look up getMap on every call.
		m_map = _map;
	}

	/** The entry set object. */
	private final Set m_entries = new DelegatingMap$1(this);

	/** The keys set object. */
	private final Set m_keys = new DelegatingMap$2(this);

	/** The values collection object. */
	private final Collection m_values = new DelegatingMap$3(this);

	/**
	 * Creates a new instance.
	 */
	public DelegatingMap() {
		// Defaults to an empty HashMap, so iteration order is unspecified.
		this(new HashMap());
	}

	/**
	 * Creates a new instance with the delegate Map set to the
	 * passed instance.
	 *
	 * @param _map The Map to delegate to.
	 */
	public DelegatingMap(Map _map) {
		// The map is held, not copied, so changes made to it directly show through this wrapper.
		m_map = _map;
	}

	/**
	 * @see java.util.Map#entrySet()
	 */
	public Set entrySet() {
		// This always returns the same view object. The view reads getMap on each call, so it
		// follows setMap and any getMap override.
		return m_entries;
	}

	/**
	 * @see java.util.Map#keySet()
	 */
	public Set keySet() {
		return m_keys;
	}

	/**
	 * @see java.util.Map#values()
	 */
	public Collection values() {
		return m_values;
	}

	/**
	 * @see java.util.Map#clear()
	 */
	public void clear() {
		this.getMap().clear();
	}

	/**
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	public boolean containsKey(Object _obj) {
		return this.getMap().containsKey (_obj);
	}

	/**
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	public boolean containsValue(Object _obj) {
		return this.getMap().containsValue (_obj);
	}

	/**
	 * @see java.util.Map#equals(java.lang.Object)
	 */
	public boolean equals(Object _obj) {
		// Equality and hash code are those of the delegate. A wrapper therefore equals any plain
		// Map holding the same mappings.
		return this.getMap().equals (_obj);
	}

	/**
	 * @see java.util.Map#get(java.lang.Object)
	 */
	public Object get(Object _key) {
		return this.getMap().get (_key);
	}

	/**
	 * @see java.util.Map#hashCode()
	 */
	public int hashCode() {
		return this.getMap().hashCode();
	}

	/**
	 * @see java.util.Map#isEmpty()
	 */
	public boolean isEmpty() {
		return this.getMap().isEmpty();
	}

	/**
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(Object _key, Object _value) {
		return this.getMap().put (_key, _value);
	}

	/**
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	public void putAll(Map _map) {
		this.getMap().putAll (_map);
	}

	/**
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	public Object remove(Object _key) {
		return this.getMap().remove (_key);
	}

	/**
	 * @see java.util.Map#size()
	 */
	public int size() {
		return this.getMap().size();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.getMap().toString();
	}
}
