/*
 * Narrows the result types of NavigableMap's key, entry, descending and range views so each is
 * itself indexed, letting positional access continue on any sub-range.
 */
package com.weltevia.util.collections;

import java.util.Map;
import java.util.NavigableMap;

public interface IndexedNavigableMap<K, V> extends IndexedMap<K, V>, NavigableMap<K, V> {
    IndexedNavigableSet<K> keySet();

    IndexedNavigableMap<K, V> descendingMap();

    IndexedNavigableSet<Map.Entry<K, V>> entrySet();

    IndexedNavigableMap<K, V> subMap(K fromKey, K toKey);

    IndexedNavigableMap<K, V> headMap(K toKey);

    IndexedNavigableMap<K, V> tailMap(K fromKey);

    /**
     * The boolean flags choose inclusive or exclusive bounds, as in NavigableMap.
     */
    IndexedNavigableMap<K, V> tailMap(K fromKey, boolean includeFrom);

    IndexedNavigableMap<K, V> headMap(K toKey, boolean includeTo);

    IndexedNavigableMap<K, V> subMap(K fromKey, boolean fromInclusive, K toKey, boolean toInclusive);

    IndexedNavigableSet<K> descendingKeySet();

    IndexedNavigableSet<K> navigableKeySet();
}
