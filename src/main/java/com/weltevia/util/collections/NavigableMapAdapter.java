/*
 * Presents a SortedMap as a NavigableMap by pairing one shared entry map with a navigable key set
 * that decides which keys a view holds and in what order. Head, tail, sub and descending maps are
 * new adapters over the same map with a narrowed or reversed key set. Entry-level navigation is
 * built from these views: ceiling, floor, higher and lower entries take the first or last entry of
 * a bounded view, and last and polled-last entries go through the descending view. Reads and sizes
 * consult the key set, while put and putAll write straight to the shared map.
 */
package com.weltevia.util.collections;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;

/**
 * A concrete implementation of {@link NavigableMap}
 *
 * @param <K> - the key type
 * @param <V> - the value type
 */
public class NavigableMapAdapter<K, V> implements NavigableMap<K, V> {

    /**
     * Entries are always stored in and read from this map; views made by this class share it
     * rather than copy it. Which keys a view holds, and in what order, comes from navigableKeys.
     */
    private final Map<K, V> map;
    private final NavigableSet<K> navigableKeys;

    /**
     * Constructor
     *
     * @param map - the map to adapt
     */
    public NavigableMapAdapter(SortedMap<K, V> map) {
        // The root keeps the caller's map for entry reads and writes, and the key set built over
        // it fixes the order every view inherits, including the comparator that comparator()
        // returns.
        this.map = map;
        navigableKeys =
                new NavigableSetAdapter<K>(
                        new SortedSetAdapter<K>(map));
    }

    /**
     * Used only for views: the map stays shared, and the given key set alone narrows or reverses
     * what the new adapter reports.
     */
    private NavigableMapAdapter(Map<K, V> map, NavigableSet<K> backing) {
        this.map = map;
        navigableKeys = backing;
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> ceilingEntry(K key) {
        // Takes the first entry of the inclusive tail view, or null when that view is empty; with
        // keys 1, 3, 5 and key 2 the tail holds 3 and 5, so the entry for 3 comes back.
        return tailMap(key, true).firstEntry();
    }

    /** {@inheritDoc} **/
    public K ceilingKey(K key) {
        return navigableKeySet().ceiling(key);
    }

    /** {@inheritDoc} **/
    public NavigableSet<K> descendingKeySet() {
        return navigableKeySet().descendingSet();
    }

    /** {@inheritDoc} **/
    public NavigableMap<K, V> descendingMap() {
        // Pairs the shared map with the reversed key set, so iterating the result or taking its
        // first entry walks the keys from greatest to least.
        return new NavigableMapAdapter<K, V>(map, descendingKeySet());
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> firstEntry() {
        Iterator<Map.Entry<K, V>> iterator;
        // Returns the first entry in this view's key order, or null on an empty view; the entry is
        // live, so its setValue writes into the shared map.
        if ((iterator = entrySet().iterator()).hasNext())
            return iterator.next();

        return null;
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> floorEntry(K key) {
        // The inclusive head view's last entry holds the greatest key at or below the given key;
        // with keys 1, 3, 5 and key 4 that is 3.
        return headMap(key, true).lastEntry();
    }

    /** {@inheritDoc} **/
    public K floorKey(K key) {
        return navigableKeySet().floor(key);
    }

    /** {@inheritDoc} **/
    public SortedMap<K, V> headMap(K toKey) {
        // Keeps the SortedMap rule that the upper bound is excluded.
        return headMap(toKey, false);
    }

    /** {@inheritDoc} **/
    public NavigableMap<K, V> headMap(K toKey, boolean inclusive) {
        return new NavigableMapAdapter<K, V>(map, navigableKeySet().headSet(toKey, inclusive));
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> higherEntry(K key) {
        // The exclusive tail drops an equal key, so with keys 1, 3, 5 and key 3 the result is the
        // entry for 5.
        return tailMap(key, false).firstEntry();
    }

    /** {@inheritDoc} **/
    public K higherKey(K key) {
        return navigableKeySet().higher(key);
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> lastEntry() {
        // The descending view's first entry is this view's last, and it is null when the view is
        // empty.
        return descendingMap().firstEntry();
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> lowerEntry(K key) {
        // The exclusive head view skips an equal key, so keys 1, 3, 5 and key 3 give the entry for
        // 1.
        return headMap(key, false).lastEntry();
    }

    /** {@inheritDoc} **/
    public K lowerKey(K key) {
        return navigableKeySet().lower(key);
    }

    /** {@inheritDoc} **/
    public NavigableSet<K> navigableKeySet() {
        return navigableKeys;
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> pollFirstEntry() {
        Iterator<Entry<K, V>> iterator;
        Map.Entry<K, V> entry;
        if ((iterator = entrySet().iterator()).hasNext()) {
            // The live entry is copied before removal, because its setValue would put the removed
            // key back into the shared map.
            entry = new AbstractMap.SimpleImmutableEntry<K, V>(iterator.next());
            // Removal goes through this view's key iterator, so only a key this view holds is
            // targeted.
            iterator.remove();
        } else
            entry = null;

        return entry;
    }

    /** {@inheritDoc} **/
    public Map.Entry<K, V> pollLastEntry() {
        // Reuses pollFirstEntry on the reversed view, so the greatest key is taken, and an empty
        // view gives null.
        return
                descendingMap()
                        .pollFirstEntry();
    }

    /** {@inheritDoc} **/
    public SortedMap<K, V> subMap(K fromKey, K toKey) {
        // Follows SortedMap: the lower bound is included and the upper bound excluded.
        return subMap(fromKey, true, toKey, false);
    }

    /** {@inheritDoc} **/
    public NavigableMap<K, V> subMap(K fromKey, boolean fromInclusive, K toKey, boolean toInclusive) {
        return
                new NavigableMapAdapter<K, V>(
                        map,
                        navigableKeySet()
                                .subSet(fromKey, fromInclusive, toKey, toInclusive));
    }

    /** {@inheritDoc} **/
    public NavigableMap<K, V> tailMap(K fromKey, boolean inclusive) {
        return new NavigableMapAdapter<K, V>(map, navigableKeySet().tailSet(fromKey, inclusive));
    }

    /** {@inheritDoc} **/
    public SortedMap<K, V> tailMap(K fromKey) {
        // Follows SortedMap: the lower bound is included.
        return tailMap(fromKey, true);
    }

    /** {@inheritDoc} **/
    public Comparator<? super K> comparator() {
        return navigableKeys.comparator();
    }

    /** {@inheritDoc} **/
    public Set<Map.Entry<K, V>> entrySet() {
        // The entries of this view's keys, in their order; setValue writes into the shared map.
        return new AbstractSet<Map.Entry<K, V>>() {
            public Iterator<Map.Entry<K, V>> iterator() {
                final Iterator<K> keys = navigableKeys.iterator();
                return new Iterator<Map.Entry<K, V>>() {
                    public boolean hasNext() {
                        return keys.hasNext();
                    }

                    public Map.Entry<K, V> next() {
                        final K key = keys.next();
                        // The value is read once, when next is called; setValue writes the shared
                        // map and also updates this entry's own copy.
                        return new AbstractMap.SimpleEntry<K, V>(key, map.get(key)) {
                            @Override public V setValue(V value) {
                                map.put(key, value);
                                return super.setValue(value);
                            }
                        };
                    }

                    public void remove() {
                        // Removing through the key iterator drops the key from this view's key
                        // set, which is the only removal path entrySet offers.
                        keys.remove();
                    }
                };
            }

            public int size() {
                // Size follows the key set, so a narrowed view counts only its own keys.
                return navigableKeys.size();
            }
        };
    }

    /** {@inheritDoc} **/
    public K firstKey() {
        return navigableKeys.first();
    }

    /** {@inheritDoc} **/
    public Set<K> keySet() {
        return navigableKeys;
    }

    /** {@inheritDoc} **/
    public K lastKey() {
        return navigableKeySet().last();
    }

    /** {@inheritDoc} **/
    public Collection<V> values() {
        // Values come from asMap's entry set, so they follow this view's keys and order.
        return asMap().values();
    }

    /** {@inheritDoc} **/
    public void clear() {
        // Clearing acts on this view's key set rather than directly on the shared map.
        navigableKeys.clear();
    }

    /** {@inheritDoc} **/
    public boolean containsKey(Object key) {
        return navigableKeys.contains(key);
    }

    /** {@inheritDoc} **/
    public boolean containsValue(Object value) {
        // A linear scan over this view's values, so a value stored only under keys outside the
        // view is not found.
        return values().contains(value);
    }

    /** {@inheritDoc} **/
    public V get(Object key) {
        // The key set check makes a key outside a bounded view read as null even when the shared
        // map holds it.
        return containsKey(key) ? map.get(key) : null;
    }

    /** {@inheritDoc} **/
    public boolean isEmpty() {
        return navigableKeys.isEmpty();
    }

    /** {@inheritDoc} **/
    public V put(K key, V value) {
        // Writes straight to the shared map; this view's key set is not consulted.
        return map.put(key, value);
    }

    /** {@inheritDoc} **/
    public void putAll(Map<? extends K, ? extends V> m) {
        map.putAll(m);
    }

    /** {@inheritDoc} **/
    public V remove(Object key) {
        // Only a key held by this view is removed from the shared map; any other key gives null
        // and leaves the map unchanged.
        return containsKey(key) ? map.remove(key) : null;
    }

    /** {@inheritDoc} **/
    public int size() {
        return navigableKeys.size();
    }

    /**
     * This view as a plain Map over entrySet(). Values, equality, hash and text all come from it,
     * so this compares as a plain Map by its entries.
     */
    private Map<K, V> asMap() {
        return new AbstractMap<K, V>() {
            public Set<Map.Entry<K, V>> entrySet() {
                return NavigableMapAdapter.this.entrySet();
            }
        };
    }

    /**
     * Equality compares entries as any Map does, so this view equals any Map with the same
     * key-value pairs, whatever their order.
     */
    @Override public boolean equals(Object other) {
        return asMap().equals(other);
    }

    @Override public int hashCode() {
        return asMap().hashCode();
    }

    @Override public String toString() {
        return asMap().toString();
    }
}
