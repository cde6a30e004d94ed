/*
 * Caps the size of a backing map. put, putAll, the constructor and lowering the limit each trim
 * the map by removing keys in key-set iteration order until its size is at most the limit. Reads
 * and the key, value and entry views pass straight to the backing map, and changes made through
 * those views trigger no trimming. Only put and putAll are synchronized.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MaxSizeMap<K,V>
    implements Map<K,V>
{
    private final Map<K,V> backingMap;
    private int maxSize;
    
    private Map<K,V> getBackingMap() { return this.backingMap; }
    
    public int getMaxSize() { return this.maxSize; }
    
    /**
     * Trims only when the limit drops. With 5 entries, raising the limit from 5 to 8 removes
     * nothing; lowering it to 3 removes the first two keys in iteration order.
     */
    public void setMaxSize(final int newMax)
    {
        final int currentMax = this.maxSize;
        this.maxSize = newMax;
        if (currentMax > this.getMaxSize())
        {
            this.evictExcess();
        }
    }

    
    public MaxSizeMap(final Map<K,V> backingMap, final int maxSize)
    {
        this.backingMap = backingMap;
        this.maxSize = maxSize;  
        
        // Trims at once, so a backing map that already holds more than maxSize entries is cut
        // down.
        this.evictExcess();
    }

    public int size() { return this.getBackingMap().size(); }

    public boolean isEmpty() { return this.getBackingMap().isEmpty(); }

    public boolean containsKey(final Object key) 
    { 
        return this.getBackingMap().containsKey(key); 
    }

    public boolean containsValue(final Object value) 
    {
        return this.getBackingMap().containsValue(value); 
    }
    
    public V get(final Object key) { return this.getBackingMap().get(key); }

    public V remove(final Object key) { return this.getBackingMap().remove(key); }

    public void clear() { this.getBackingMap().clear(); }

    public Set<K> keySet() { return this.getBackingMap().keySet(); }

    public Collection<V> values() { return this.getBackingMap().values(); }

    public Set<Entry<K, V>> entrySet() { return this.getBackingMap().entrySet(); }

    @Override
    public boolean equals(final Object other) { return this.getBackingMap().equals(other); }

    @Override
    public int hashCode() { return this.getBackingMap().hashCode(); }

    /**
     * Eviction sits in finally so it runs even if the backing put throws. The key just put can
     * itself be evicted if it comes early in iteration order.
     */
    public synchronized V put(final K key, final V value)
    { 
        try
        {
            return this.getBackingMap().put(key, value); 
        }
        finally
        {        
            this.evictExcess();
        }
    }

    public synchronized void putAll(final Map<? extends K, ? extends V> t) 
    { 
        this.getBackingMap().putAll(t); 
        this.evictExcess();
    }

    /**
     * Size is rechecked before each removal, so the loop stops as soon as the map fits. A negative
     * limit empties the map, because the loop then ends only when the iterator is exhausted.
     */
    private void evictExcess()
    {
        final Iterator<K> entries = this.keySet().iterator();
        
        while (entries.hasNext() && this.size() > this.getMaxSize())
        {
            entries.next();
            entries.remove();
        }
    }
    
}
