package com.weltevia.util.collections;

import java.util.Map;

/**
 * Map whose entries also have positions 0..size()-1, reachable through getEntry and the indexed
 * key and entry sets.
 */
public interface IndexedMap<K, V> extends Map<K, V> {

    /**
     * @param index an int;
     * @return the {@link Map.Entry} at index in this {@link IndexedMap}.
     *
     * @throws IndexOutOfBoundsException if <code>index < 0 || index >= size()</code>
     */
    Map.Entry<K, V> getEntry(int index);

    @Override
    IndexedSet<Map.Entry<K, V>> entrySet();

    @Override
    IndexedSet<K> keySet();
}
