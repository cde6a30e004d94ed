package com.weltevia.util.collections;

import java.util.NavigableMap;

/**
 * Narrows the return types of NavigableMap's views and sub-maps, so results stay indexed and no
 * cast is needed.
 */
public interface IndexedNavigableMap extends IndexedMap, NavigableMap {
    IndexedNavigableSet keySet();

    IndexedNavigableMap descendingMap();

    IndexedNavigableSet entrySet();

    IndexedNavigableMap subMap(Object fromKey, Object toKey);

    IndexedNavigableMap headMap(Object toKey);

    IndexedNavigableMap tailMap(Object fromKey);

    IndexedNavigableMap tailMap(Object fromKey, boolean includeFrom);

    IndexedNavigableMap headMap(Object toKey, boolean includeTo);

    IndexedNavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive);

    IndexedNavigableSet descendingKeySet();

    IndexedNavigableSet navigableKeySet();
}
