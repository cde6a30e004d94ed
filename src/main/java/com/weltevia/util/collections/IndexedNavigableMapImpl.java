/*
 * Stores key-value pairs as immutable entries in one sorted, indexed entry set whose comparator
 * reads only keys, so a probe entry holding a key and a null value locates the stored entry for
 * that key. Lookups, navigation and removal go through this entry set or through range views of
 * it. Each head, tail, sub or descending map is a new instance wrapping a view of the same store.
 * The key set is a separate adapter over the same store that unwraps keys. Put removes any old
 * entry for the key before adding a new one.
 */
package com.weltevia.util.collections;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class IndexedNavigableMapImpl implements IndexedNavigableMap {

  /**
   * Comparing through a reversed reversed order gives ascending natural order of Comparable keys;
   * entryComparator falls back to it when no comparator was given.
   */
  static final Comparator naturalOrder = Collections.reverseOrder(Collections.reverseOrder());
  /**
   * The only reference this class adds entries through; reads, removal and clearing go through
   * entrySetView instead.
   */
  private final IndexedNavigableSet entryStore;
  private final IndexedNavigableSet entrySetView;
  /**
   * Key adapter over entryStore; range and descending maps are handed a key set already narrowed
   * to the same bounds.
   */
  private final IndexedNavigableSet keySetView;

  public IndexedNavigableMapImpl() {

    // An empty source map gives an empty store ordered by natural key order.
    this(Collections.emptyMap());
  }

  /**
   * The source map's own ordering is not carried over; its entries are re-sorted by natural key
   * order.
   */
  public IndexedNavigableMapImpl(Map map) {

    // A TreeSet built without a comparator reports null here, so entryComparator falls back to
    // naturalOrder.
    Comparator comparator = new TreeSet().comparator();
    this.entryStore = new IndexedNavigableSetImpl(entryComparator(comparator));
    for (Object o : map.entrySet()) {
      // Each entry is copied into a SimpleImmutableEntry, so later setValue calls on the source
      // entry do not reach this map.
      this.entryStore.add(new AbstractMap.SimpleImmutableEntry((Map.Entry) o));
    }
    this.entrySetView = new NonGrowableIndexedNavigableSet(entryStore);
    this.keySetView = new IndexedNavigableMapKeySet(entryStore);
  }

  /**
   * A null comparator also selects natural key order, via firstNonNull in entryComparator.
   */
  public IndexedNavigableMapImpl(Comparator comparator) {
    this.entryStore = new IndexedNavigableSetImpl(entryComparator(comparator));
    this.entrySetView = new NonGrowableIndexedNavigableSet(entryStore);
    this.keySetView = new IndexedNavigableMapKeySet(entryStore);
  }

  /**
   * Used for range and descending maps: wraps an existing view of a store instead of making a new
   * one, paired with the key set for the same range so keys and entries stay in step.
   */
  private IndexedNavigableMapImpl(IndexedNavigableSet entryStore, IndexedNavigableSet keySetView) {
    this.entryStore = entryStore;
    this.entrySetView = new NonGrowableIndexedNavigableSet(this.entryStore);
    this.keySetView = keySetView;
  }

  @Override
  public Entry firstEntry() {

    // Checked first because first() on an empty navigable set throws instead of returning null.
    if (isEmpty()) return null;
    return (Entry) entrySet().first();
  }

  @Override
  public Entry lastEntry() {

    if (isEmpty()) return null;
    return (Entry) entrySet().last();
  }

  @Override
  public Entry lowerEntry(Object key) {

    // The last entry of the exclusive head map has the greatest key strictly below key: keys 1, 3,
    // 5 and key 4 give 3, while key 1 leaves an empty head map and gives null.
    return headMap(key).lastEntry();
  }

  @Override
  public Entry higherEntry(Object key) {

    // Strictly greater key: keys 1, 3, 5 and key 3 give the entry for 5.
    return tailMap(key, false).firstEntry();
  }

  @Override
  public Entry floorEntry(Object key) {

    // The inclusive head map keeps an exact match, so keys 1, 3, 5 and key 3 give 3.
    return headMap(key, true).lastEntry();
  }

  @Override
  public Entry ceilingEntry(Object key) {

    // tailMap(key) is inclusive: over keys 1, 3, 5, key 4 gives 5 and key 5 also gives 5.
    return tailMap(key).firstEntry();
  }

  @Override
  public Object firstKey() {
    return keySet().first();
  }

  @Override
  public Object lastKey() {
    return keySet().last();
  }

  @Override
  public Object lowerKey(Object key) {
    // Returns null early on an empty map; otherwise null means the navigation found no entry.
    if (isEmpty()) return null;
    Entry entry = lowerEntry(key);
    return entry == null ? null : entry.getKey();
  }

  @Override
  public Object floorKey(Object key) {
    if (isEmpty()) return null;
    Entry entry = floorEntry(key);
    return entry == null ? null : entry.getKey();
  }

  @Override
  public Object ceilingKey(Object key) {
    if (isEmpty()) return null;
    Entry entry = ceilingEntry(key);
    return entry == null ? null : entry.getKey();
  }

  @Override
  public Object higherKey(Object key) {
    if (isEmpty()) return null;
    Entry entry = higherEntry(key);
    return entry == null ? null : entry.getKey();
  }

  @Override
  public Comparator comparator() {
    // Returns the key set's comparator, which wraps keys in probe entries for the entry
    // comparator; it is non-null even when the constructor got null.
    return keySet().comparator();
  }

  @Override
  public int size() {
    return entrySet().size();
  }

  @Override
  public boolean isEmpty() {
    return entrySet().isEmpty();
  }

  @Override
  public boolean containsKey(Object key) {
    return keySet().contains(key);
  }

  @Override
  public boolean containsValue(Object value) {
    // Linear scan over the values in key order, using equals on each.
    return values().contains(value);
  }

  @Override
  public Object get(Object key) {
    // The probe's null value does not matter, because the entry comparator compares keys only, so
    // contains finds the stored entry whatever its value.
    Entry entry = entryFor(key);
    if (!entrySet().contains(entry)) return null;
    // The inclusive tail map starts at the matching key, so its first entry is the stored one
    // carrying the real value.
    return tailMap(key).firstEntry().getValue();
  }

  @Override
  public IndexedNavigableSet keySet() {
    return keySetView;
  }

  @Override
  public Entry getEntry(int index) {
    // Positional access: index 0 is the entry with the smallest key in this map's order.
    return (Entry) entrySet().get(index);
  }

  @Override
  public IndexedNavigableSet entrySet() {
    return entrySetView;
  }

  @Override
  public Entry pollFirstEntry() {
    return (Entry) entrySet().pollFirst();
  }

  @Override
  public Entry pollLastEntry() {
    return (Entry) entrySet().pollLast();
  }

  @Override
  public IndexedNavigableMap descendingMap() {

    // Both views are reversed together; the result shares entries with this map rather than
    // copying them.
    return new IndexedNavigableMapImpl(
        entryStore.descendingSet(),
        keySetView.descendingSet());
  }

  @Override
  public IndexedNavigableSet navigableKeySet() {
    return keySet();
  }

  @Override
  public IndexedNavigableSet descendingKeySet() {
    // Builds a descending map only to read its key set.
    return descendingMap().keySet();
  }

  @Override
  public IndexedNavigableMap headMap(Object key) {
    return headMap(key, false);
  }

  @Override
  public IndexedNavigableMap tailMap(Object key) {
    return tailMap(key, true);
  }

  @Override
  public IndexedNavigableMap subMap(Object fromKey, Object toKey) {
    return subMap(fromKey, true, toKey, false);
  }

  @Override
  public IndexedNavigableMap headMap(Object key, boolean inclusive) {
    // Entries and keys are narrowed by the same bound so the new map's entry set and key set cover
    // the same keys.
    Entry entry = entryFor(key);
    return new IndexedNavigableMapImpl(
        entryStore.headSet(entry, inclusive),
        keySet().headSet(key, inclusive));
  }

  @Override
  public IndexedNavigableMap tailMap(Object key, boolean inclusive) {
    Entry entry = entryFor(key);
    return new IndexedNavigableMapImpl(
        entryStore.tailSet(entry, inclusive),
        keySet().tailSet(key, inclusive));
  }

  @Override
  public IndexedNavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
    // Both bounds become probe entries with null values; only their keys take part in comparison.
    Entry entry1 = entryFor(fromKey);
    Entry entry2 = entryFor(toKey);
    return new IndexedNavigableMapImpl(
        entryStore.subSet(entry1, fromInclusive, entry2, toInclusive),
        keySet().subSet(fromKey, fromInclusive, toKey, toInclusive));
  }

  @Override
  public Object remove(Object key) {
    Entry entry = entryFor(key);
    int indexOf = 0;
    // indexOf gives the stored entry's position, or -1 when the key is absent, so the old value
    // can be read before the entry is removed.
    if ((indexOf = entrySet().indexOf(entryFor(key))) == -1) return null;
    Object value = ((Entry) entrySet().get(indexOf)).getValue();
    entrySet().remove(entry);
    return value;
  }

  @Override
  public Object put(Object key, Object value) {

    // Removing first lets the new entry replace the old one; the result is the old value, or null
    // when the key was absent or mapped to null.
    Object result = remove(key);
    entryStore.add(new AbstractMap.SimpleImmutableEntry(key, value));
    return result;
  }

  @Override
  public void putAll(Map m) {
    Set set = m.entrySet();
    // Every old entry for m's keys is removed before any new one is added; entries compare by key,
    // so each removes whatever value is stored for that key.
    for (Object o : set) {
      entrySet().remove(o);
    }
    for (Object o : set) {
      entryStore.add(new AbstractMap.SimpleImmutableEntry((Map.Entry) o));
    }
  }

  @Override
  public void clear() {

    entrySet().clear();
  }

  /**
   * Yields each entry's value in key order and passes iterator removal to the entry iterator, so
   * removing a value removes its whole entry.
   */
  private final Collection valuesView = new AbstractCollection() {

    @Override
    public Iterator iterator() {
      return new Iterator() {
        private final Iterator entryIterator = entrySet().iterator();

        @Override
        public boolean hasNext() {
          return entryIterator.hasNext();
        }

        @Override
        public Object next() {
          return ((Entry) entryIterator.next()).getValue();
        }

        @Override
        public void remove() {
          entryIterator.remove();
        }
      };
    }

    @Override
    public int size() {
      return IndexedNavigableMapImpl.this.size();
    }
  };

  @Override
  public Collection values() {
    return valuesView;
  }

  /**
   * AbstractMap over the same entry set supplies equals, hashCode and toString, so this map equals
   * any Map holding the same key-value pairs.
   */
  private final Map mapView = new AbstractMap() {

    @Override
    public Set entrySet() {
      return IndexedNavigableMapImpl.this.entrySet();
    }
  };

  @Override
  public int hashCode() {
    return mapView.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return mapView.equals(o);
  }

  @Override
  public String toString() {
    return mapView.toString();
  }

  /**
   * Entries compare by key alone, ignoring values; the null check picks naturalOrder at each
   * comparison.
   */
  private static Comparator entryComparator(final Comparator comparator) {

    return new Comparator<Map.Entry>() {

      @Override
      public final int compare(Map.Entry entry1, Map.Entry entry2) {
        Comparator comp = (Comparator) firstNonNull(comparator, naturalOrder);
        return comp.compare(entry1.getKey(), entry2.getKey());
      }
    };
  }

  /**
   * Builds a key with a null value, used as a lookup probe and as a range bound.
   */
  private static Map.Entry entryFor(Object key) {
    return (Map.Entry) new AbstractMap.SimpleImmutableEntry(key, null);
  }

  private static Object firstNonNull(Object one, Object two) {
    return one == null ? two : one;
  }


}
