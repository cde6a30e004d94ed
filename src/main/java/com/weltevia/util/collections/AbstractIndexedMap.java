/*
 * Adds index-based key access to a map whose entry set can be read by position. The key view
 * answers get(i) with the key of the entry at that index, and answers indexOf through the
 * subclass's indexOfKey.
 */
package com.weltevia.util.collections;

import java.util.AbstractMap;

/**
 * getEntry reads the entry at an index from entrySet(), the IndexedSet that IndexedMap declares.
 */
public abstract class AbstractIndexedMap extends AbstractMap implements IndexedMap {
    private final IndexedSet keySetView;

    public AbstractIndexedMap() {
        // A single key view is made per map. It stores nothing and reads size and positions from
        // the map on every call.
        keySetView = new KeySetImpl(this);
    }

    @Override
    public IndexedSet keySet() {
        return keySetView;
    }

    @Override
    public Entry getEntry(int i) {
        return (Entry) entrySet().get(i);
    }

    public abstract int indexOfKey(Object obj);

    private static class KeySetImpl extends AbstractIndexedSet {
        private AbstractIndexedMap map;

        KeySetImpl(AbstractIndexedMap map) {
            this.map = map;
        }

        @Override
        public int size() {
            return map.size();
        }

        @Override
        public Object get(int i) {
            return map.getEntry(i).getKey();
        }

        @Override
        public int indexOf(Object obj) {
            return map.indexOfKey(obj);
        }
    }
}
