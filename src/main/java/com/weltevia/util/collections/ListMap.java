package com.weltevia.util.collections;

import java.util.Map;

/**
 * Extends Map to represent a list of key value pairs.
 */
public interface ListMap<K, V>
        extends Map<K, V>
{
    /**
     * Insert a value at the indicated pseudo-index.
     *
     * @param index Index.
     * @param key Key.
     * @param value Value.
     */
    V put(int index, K key, V value);

    /**
     * This is the pseudo-index counterpart of the key lookup, matching put(int, K, V).
     */
    int indexOfKey(Object key);

    K getKeyAt(int index);
}
