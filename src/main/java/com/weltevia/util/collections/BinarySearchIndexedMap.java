/*
 * Extends TreeMap with access to entries and keys by position. It finds the entry at an index by
 * repeatedly splitting the map at keys proposed by a caller-supplied KeyEstimator, instead of
 * walking from the start. The entry set and key set are replaced by indexed views. The entry view
 * turns positions into entries through getEntry and sends other set operations to TreeMap's own
 * entry set. The key view exposes the keys as a live ascending NavigableSet whose list iterator
 * moves both ways. Removals through either view change the map itself.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;

@Deprecated
@SuppressWarnings("unchecked")  // raw types
public class BinarySearchIndexedMap extends TreeMap implements IndexedMap {

    @SuppressWarnings("deprecation")
    public static interface KeyEstimator {
        /**
         * Must return a key that splits the given map into a non-empty part below the key and a
         * non-empty part at or above it. index is the number of leading entries of that map still
         * to skip.
         */
        public Object estimateKey(int index, NavigableMap map);
    }

    /**
     * Field initializers run after TreeMap's constructor, so the map they wrap already holds any
     * entries copied in by the Map and SortedMap constructors.
     */
    private final KeySet keySetView = new KeySet(this);
    private final KeyEstimator keyEstimator;
    /**
     * entrySet() is overridden to return the indexed view, so the indexed view forwards its set
     * operations to this captured TreeMap entry set instead of to entrySet().
     */
    final Set baseEntries = super.entrySet();
    private final IndexedSet indexedEntries = new EntryIndexedSet(this);

    public BinarySearchIndexedMap(KeyEstimator estimator) {
        keyEstimator = estimator;
    }

    public BinarySearchIndexedMap(Comparator comparator, KeyEstimator estimator) {
        super(comparator);
        keyEstimator = estimator;
    }

    public BinarySearchIndexedMap(Map map, KeyEstimator estimator) {
        super(map);
        keyEstimator = estimator;
    }

    public BinarySearchIndexedMap(SortedMap sortedMap, KeyEstimator estimator) {
        super(sortedMap);
        keyEstimator = estimator;
    }

    @Override
    public KeySet keySet() {
        return keySetView;
    }

    @Override
    public IndexedSet entrySet() {
        return indexedEntries;
    }

    @Override
    public Map.Entry getEntry(int i) {
        return getEntry(this, i, keyEstimator);
    }

    public static Map.Entry getEntry(NavigableMap source, int index, KeyEstimator estimator) {
        // An index equal to or above size() is rejected. For example, index 5 on a five-entry map
        // gives "5 >= 5".
        if (index >= source.size())
            throw new IndexOutOfBoundsException((new StringBuilder()).append(String.valueOf(index)).append(" >= ").append(source.size()).toString());
        // narrow the map with estimated keys until the wanted entry is its first one
        Object current = source;
        // remaining counts the entries still to skip within current, which starts at the first
        // entry not yet skipped.
        int remaining = index;
        do {
            // Once nothing is left to skip, the wanted entry is the first entry of current, so
            // index 0 never calls the estimator.
            if (remaining == 0)
                break;
            Object key = estimator.estimateKey(remaining, (NavigableMap) current);
            Object head;
            int headSize = ((NavigableMap) (head = ((NavigableMap) current).headMap(key, false))).size();
            // The estimated key must leave entries on both sides. This check runs only with
            // assertions enabled. A key with nothing below it leaves current and remaining
            // unchanged for the next pass.
            assert headSize > 0 && headSize < ((NavigableMap) current).size()
                    : (new StringBuilder()).append("Estimated key ").append(key).append(" does not reduce map (").append(source.firstKey()).append(" - ").append(source.lastKey()).append(")").toString();
            // If the wanted entry lies below the key, keep only the head; otherwise skip the
            // head's entries and continue from the key. Trace for keys {10, 20, 30, 40, 50} and
            // index 3: key 30 gives head {10, 20}, so remaining becomes 1 and current becomes {30,
            // 40, 50}; key 40 gives head {30}, so remaining becomes 0 and the result is 40.
            if (headSize > remaining) {
                current = head;
            } else {
                remaining -= headSize;
                current = ((NavigableMap) current).tailMap(key, true);
            }
        } while (true);
        return ((NavigableMap) current).firstEntry();
    }

    @SuppressWarnings("deprecation")
    private static class EntryIndexedSet implements IndexedSet {
        final BinarySearchIndexedMap map;


        @SuppressWarnings("deprecation")
        EntryIndexedSet(BinarySearchIndexedMap map) {
            this.map = map;
        }

        /**
         * Positional reads go through the estimator search, not through the entry-set iterator.
         */
        public Map.Entry get(int i) {
            return map.getEntry(i);
        }

        public int indexOf(Object obj) {
            // Linear scan that compares each entry with equals. Each step of the iterator itself
            // looks up a key's index and then runs the estimator search.
            int i = 0;
            for (Iterator iterator = iterator(); iterator.hasNext();) {
                if (iterator.next().equals(obj))
                    return i;
                i++;
            }

            return -1;
        }

        /**
         * Set operations act on TreeMap's entry set, so removals here delete the mapping from the
         * map.
         */
        public boolean add(Map.Entry entry) {
            return map.baseEntries.add(entry);
        }

        public boolean addAll(Collection collection) {
            return map.baseEntries.addAll(collection);
        }

        public void clear() {
            map.baseEntries.clear();
        }

        public boolean contains(Object obj) {
            return map.baseEntries.contains(obj);
        }

        public boolean containsAll(Collection collection) {
            return map.baseEntries.containsAll(collection);
        }

        public boolean isEmpty() {
            return map.baseEntries.isEmpty();
        }

        public ListIterator iterator() {
            return new EntryListIterator(this);
        }

        public boolean remove(Object obj) {
            return map.baseEntries.remove(obj);
        }

        public boolean removeAll(Collection collection) {
            return map.baseEntries.removeAll(collection);
        }

        public boolean retainAll(Collection collection) {
            return map.baseEntries.retainAll(collection);
        }

        public int size() {
            return map.baseEntries.size();
        }

        public Object[] toArray() {
            return map.baseEntries.toArray();
        }

        public Object[] toArray(Object[] array) {
            return map.baseEntries.toArray(array);
        }

        public boolean add(Object obj) {
            return add((Map.Entry) obj);
        }

        private static class EntryListIterator implements ListIterator {
            private final ListIterator keyIterator;
            private BinarySearchIndexedMap.EntryIndexedSet owner;

            EntryListIterator(BinarySearchIndexedMap.EntryIndexedSet owner) {
                this.owner = owner;
                // Walks the map's keys and builds each entry from its key, so positions and
                // direction come from the key iterator.
                keyIterator = owner.map.keySet().iterator();
            }

            public void add(Map.Entry entry) {
                throw new UnsupportedOperationException();
            }

            public boolean hasNext() {
                return keyIterator.hasNext();
            }

            public boolean hasPrevious() {
                return keyIterator.hasPrevious();
            }

            public Map.Entry next() {
                // Converts the key to its index, then turns that index back into the entry with
                // the estimator search.
                return owner.map.getEntry(owner.map.keySet().indexOf(keyIterator.next()));
            }

            public int nextIndex() {
                return keyIterator.nextIndex();
            }

            public Map.Entry previous() {
                return owner.map.getEntry(owner.map.keySet().indexOf(keyIterator.previous()));
            }

            public int previousIndex() {
                return keyIterator.previousIndex();
            }

            public void remove() {
                // Removes the key the key iterator passed last, which deletes that mapping from
                // the map.
                keyIterator.remove();
            }

            public void set(Map.Entry entry) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void add(Object obj) {
                // The untyped overloads cast and forward to the typed ones, which throw
                // UnsupportedOperationException.
                add((Map.Entry) obj);
            }

            @Override
            public void set(Object obj) {
                set((Map.Entry) obj);
            }
        }

    }

    public static class KeySet implements IndexedSet, NavigableSet {
        private final IndexedKeySet indexedKeys;
        final BinarySearchIndexedMap map;

        public KeySet(BinarySearchIndexedMap map) {
            this.map = map;
            // get and indexOf below are answered by this helper, which is built over the ascending
            // key view and the map.
            indexedKeys = new IndexedKeySet(navigableKeys(), map);
        }

        final NavigableSet navigableKeys() {
            // Reversing the descending key set gives an ascending view backed by the map. Each
            // call builds a fresh view, and changes made through it, such as remove, pollFirst or
            // clear, change the map.
            return map.descendingKeySet().descendingSet();
        }

        public Object ceiling(Object obj) {
            return navigableKeys().ceiling(obj);
        }

        public Iterator descendingIterator() {
            return navigableKeys().descendingIterator();
        }

        public Object floor(Object obj) {
            return navigableKeys().floor(obj);
        }

        public Object higher(Object obj) {
            return navigableKeys().higher(obj);
        }

        public Object lower(Object obj) {
            return navigableKeys().lower(obj);
        }

        public Object pollFirst() {
            return navigableKeys().pollFirst();
        }

        public Object pollLast() {
            return navigableKeys().pollLast();
        }

        public NavigableSet descendingSet() {
            return map.descendingKeySet();
        }

        public SortedSet headSet(Object obj) {
            return navigableKeys().headSet(obj);
        }

        public NavigableSet headSet(Object toElement, boolean inclusive) {
            return navigableKeys().headSet(toElement, inclusive);
        }

        public SortedSet subSet(Object fromElement, Object toElement) {
            return navigableKeys().subSet(fromElement, toElement);
        }

        public NavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
            return navigableKeys().subSet(fromElement, fromInclusive, toElement, toInclusive);
        }

        public SortedSet tailSet(Object obj) {
            return navigableKeys().tailSet(obj);
        }

        public NavigableSet tailSet(Object fromElement, boolean inclusive) {
            return navigableKeys().tailSet(fromElement, inclusive);
        }

        public Comparator comparator() {
            return navigableKeys().comparator();
        }

        public Object first() {
            return navigableKeys().first();
        }

        public Object last() {
            return navigableKeys().last();
        }

        public boolean add(Object obj) {
            // A TreeMap key view does not accept new keys, so add and addAll throw
            // UnsupportedOperationException.
            return navigableKeys().add(obj);
        }

        public boolean addAll(Collection collection) {
            return navigableKeys().addAll(collection);
        }

        public void clear() {
            navigableKeys().clear();
        }

        public boolean contains(Object obj) {
            return navigableKeys().contains(obj);
        }

        public boolean containsAll(Collection collection) {
            return navigableKeys().containsAll(collection);
        }

        public boolean isEmpty() {
            return navigableKeys().isEmpty();
        }

        public boolean remove(Object obj) {
            return navigableKeys().remove(obj);
        }

        public boolean removeAll(Collection collection) {
            return navigableKeys().removeAll(collection);
        }

        public boolean retainAll(Collection collection) {
            return navigableKeys().retainAll(collection);
        }

        public int size() {
            return navigableKeys().size();
        }

        public Object[] toArray() {
            return navigableKeys().toArray();
        }

        public Object[] toArray(Object[] array) {
            return navigableKeys().toArray(array);
        }

        public ListIterator iterator() {
            return new KeyListIterator(this);
        }

        public Object get(int i) {
            return indexedKeys.get(i);
        }

        public int indexOf(Object obj) {
            return indexedKeys.indexOf(obj);
        }

        /**
         * previousKeys holds the keys before the cursor, largest first. It starts empty, so
         * hasPrevious() is false until next() has run.
         */
        private static class KeyListIterator implements ListIterator {
            private Iterator iterator;
            private Set previousKeys;
            /** True after previous(), whose reopened iterator stands before the key it returned. */
            private boolean reopened;
            private BinarySearchIndexedMap.KeySet owner;

            KeyListIterator(BinarySearchIndexedMap.KeySet owner) {
                this.owner = owner;
                // Starts before the smallest key. Nothing has been passed yet, so nextIndex() is
                // 0.
                iterator = owner.navigableKeys().iterator();
                previousKeys = Collections.emptySet();
            }

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public boolean hasPrevious() {
                if (previousKeys.isEmpty())
                    return false;
                else
                    return true;
            }

            public Object next() {
                Object obj = iterator.next();
                // All keys up to and including obj, largest first. This view is backed by the map,
                // so a later remove() of obj shrinks it and lowers nextIndex() by one.
                previousKeys = owner.map.descendingKeySet().tailSet(obj, true);
                reopened = false;
                return obj;
            }

            /**
             * Takes the largest key in previousKeys and drops it from that set. It then reopens
             * the forward iterator at that key: tailSet includes the key, so next() returns it again.
             */
            public Object previous() {
                // previousKeys is ordered largest first, so its first element is the key just
                // before the cursor.
                Object obj = previousKeys.iterator().next();
                previousKeys = ((NavigableSet) previousKeys).tailSet(obj, false);
                iterator = owner.tailSet(obj).iterator();
                reopened = true;
                return obj;
            }

            /**
             * Reports the number of keys before the cursor.
             */
            public int nextIndex() {
                // With keys {10, 20, 30}: after next() returns 10 and then 20, this is 2. A
                // following previous() returns 20 and leaves it at 1, and the next call to next()
                // returns 20 again.
                return previousKeys.size();
            }

            public int previousIndex() {
                return nextIndex() - 1;
            }

            public void remove() {
                // After previous() the reopened iterator has yet to pass the key to remove.
                if (reopened) {
                    // Example: after previous() returns 20, this next() passes 20 again, so the
                    // remove below deletes 20. A freshly opened iterator has no current element to
                    // remove.
                    iterator.next();
                    reopened = false;
                }
                iterator.remove();
            }

            public void add(Object obj) {
                throw new UnsupportedOperationException();
            }

            public void set(Object obj) {
                throw new UnsupportedOperationException();
            }

        }

    }
}
