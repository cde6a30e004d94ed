package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.iterators.EntrySetMapIterator;

/**
 * Utility which wraps an inverse View around a <code>BidiMap</code>.
 */
public class InverseBidiMap
        implements BidiMap
{
    /**
     * The wrapped inverse bidirectional map.
     */
    private final BidiMap wrapped;
    /**
     * The wrapped inverse bidirectional map's entry set.
     */
    private final Set entries = new InverseBidiMapEntrySet(this);

    /**
     * Default Constructor.
     *
     * @param map Map to inverse decorate.
     */
    public InverseBidiMap(BidiMap map)
    {
        // Null is rejected here rather than on the first delegated call.
        if (map == null)
        {
            throw new NullPointerException();
        }
        wrapped = map;
    }

    /**
     * Clear all decoratee elements.
     */
    public void clear()
    {
        this.inverseBidiMap().clear();
    }

    /**
     * Does decoratee contain passed key?
     *
     * @param key Key to verify existence for.
     * @return <code>True</code> if exists, otherwise <code>false</code>.
     */
    public boolean containsKey(Object key)
    {
        return this.inverseBidiMap().containsValue(key);
    }

    /**
     * Does decoratee contain passed value?
     *
     * @param value Value to verfiy existence for.
     * @return <code>True</code> if exists, otherwise <code>false</code>.
     */
    public boolean containsValue(Object value)
    {
        return this.inverseBidiMap().containsKey(value);
    }

    /**
     * Is decoratee empty?
     *
     * @return <code>True</code> if empty, otherwise <code>false</code>.
     */
    public boolean isEmpty()
    {
        return this.inverseBidiMap().isEmpty();
    }

    /**
     * Decoratee size.
     *
     * @return Decoratee element count.
     */
    public int size()
    {
        return this.inverseBidiMap().size();
    }

    /**
     * Return an inversed decorated value set.
     *
     * @return The decoratee's keys.
     */
    public Set values()
    {
        // Roles are swapped: this map's values are the wrapped keys.
        return this.inverseBidiMap().keySet();
    }

    /**
     * Remove underlying decoratee element.
     *
     * @return Underlying element.
     */
    public Object remove(Object key)
    {
        // This removes the wrapped entry whose value equals the given key.
        return this.inverseBidiMap().removeValue(key);
    }

    /**
     * Return the key mapped to the passed value.
     *
     * @return The decoratee's value for the passed value.
     */
    public Object getKey(Object value)
    {
        return this.inverseBidiMap().get(value);
    }

    /**
     * Put decorated key, value.
     *
     * @param key Key
     * @param value Value.
     * @return Underlying element.
     */
    public Object put(Object key, Object value)
    {
        // The previous value is read first, because the wrapped put returns the old value stored
        // under the inverted key, not this view's old value.
        Object retval = this.get(key);
        this.inverseBidiMap().put(value, key);
        return retval;
    }

    /**
     * Undelying inverse map.
     *
     * @return Inverse map.
     */
    public BidiMap inverseBidiMap()
    {
        return wrapped;
    }

    public Object removeValue(Object value)
    {
        return this.inverseBidiMap().remove(value);
    }

    public Set keySet()
    {
        // This map's keys are the wrapped values.
        return this.inverseBidiMap().values();
    }

    public MapIterator mapIterator()
    {
        // This iterates this map's own entry set, so it yields inverted pairs.
        return new EntrySetMapIterator(this);
    }

    public Object get(Object key)
    {
        return this.inverseBidiMap().getKey(key);
    }

    public int hashCode()
    {
        // Map hashCode sums key-hash XOR value-hash per entry. XOR is symmetric, so swapping keys
        // and values gives the same total.
        return this.inverseBidiMap().hashCode();
    }

    public Set entrySet()
    {
        return entries;
    }

    public boolean equals(Object obj)
    {
        // Equality compares entry sets, so any Map holding the inverted pairs is equal.
        if (obj instanceof Map && ((Map) obj).entrySet().equals(this.entrySet()))
        {
            return true;
        }
        return false;
    }

    public void putAll(Map map)
    {
        for (Iterator itr = map.entrySet().iterator(); itr.hasNext();)
        {
            Map.Entry entry = (Map.Entry) itr.next();
            // Each pair is written inverted straight into the wrapped map.
            this.inverseBidiMap().put(entry.getValue(), entry.getKey());
        }
    }

    public String toString()
    {
        // The text shows the wrapped map's orientation, not the inverted one.
        return this.inverseBidiMap().toString();
    }
}
