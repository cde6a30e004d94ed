/*
 * Presents the keys of an IndexedMap as an indexed set with two sources of order: get and iterator
 * read the map's entries, while indexOf counts through the given set's own iterator. Mutating
 * calls and membership tests go straight to that set; the iterator's remove acts on the map's
 * entry iterator instead, and its add and set throw UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

final class KeyIndexedSet<K> implements IndexedSet<K> {

    private final Set<K> set;
    private final IndexedMap<K, ?> map;

    public KeyIndexedSet(Set<K> pSet, IndexedMap<K, ?> pMap) {
        set = pSet;
        map = pMap;
    }

    @Override public final K get(int pIdx) {
        // The position is resolved by the map, returning the key of its pIdx-th entry.
        return map.getEntry(pIdx).getKey();
    }
    
    /**
     * Linear scan counting from 0 until an element equals pObj, with null matching only null; -1
     * when the scan ends without a match.
     */
    @Override public final int indexOf(Object pObj) {
        Iterator<K> iter = set.iterator();
        int idx = 0;
        while(iter.hasNext()) {
            if(pObj == null ? iter.next() == null : pObj.equals(iter.next())) return idx;
            idx++;
        }
        return -1;
    }

    @Override public final boolean add(K pObj) {
        return set.add(pObj);
    }

    @Override public final boolean addAll(Collection<? extends K> pColl) {
        return set.addAll(pColl);
    }

    @Override public final void clear() {
        set.clear();
    }

    @Override public final boolean contains(Object pObj) {
        return set.contains(pObj);
    }

    @Override public final boolean containsAll(Collection<?> pColl) {
        return set.containsAll(pColl);
    }

    @Override public final boolean isEmpty() {
        return set.isEmpty();
    }

    @Override public final ListIterator<K> iterator() {
        return new ListIterator<K>() {
            // Each step delegates to the map's entry iterator and unwraps the key, so indices
            // follow the map's order.
            private final ListIterator<? extends Map.Entry<K, ?>> entries = map.entrySet().iterator();
            @Override public final void add(K pElement) { throw new UnsupportedOperationException(); }
            @Override public final boolean hasNext() { return entries.hasNext(); }
            @Override public final boolean hasPrevious() { return entries.hasPrevious(); }
            @Override public final K next() { return entries.next().getKey(); }
            @Override public final int nextIndex() { return entries.nextIndex(); }
            @Override public final K previous() { return entries.previous().getKey(); }
            @Override public final int previousIndex() { return entries.previousIndex(); }
            @Override public final void remove() { entries.remove(); }
            @Override public final void set(K pElement) { throw new UnsupportedOperationException(); }
        };
    }

    @Override public final boolean remove(Object pObj) {
        return set.remove(pObj);
    }

    @Override public final boolean removeAll(Collection<?> pColl) {
        return set.removeAll(pColl);
    }

    @Override public final boolean retainAll(Collection<?> pColl) {
        return set.retainAll(pColl);
    }

    @Override public final int size() {
        return set.size();
    }

    @Override public final Object[] toArray() {
        return set.toArray();
    }

    @Override public final <T> T[] toArray(T[] pAry) {
        return set.toArray(pAry);
    }

    /**
     * Copies this view into a HashSet so comparison and hashing follow the java.util.Set rules for
     * any Set argument; toString uses a LinkedHashSet to keep iteration order.
     */
    @Override public final boolean equals(Object pObj) {
        return new HashSet<Object>(this).equals(pObj);
    }

    @Override public final int hashCode() {
        return new HashSet<Object>(this).hashCode();
    }

    @Override public final String toString() {
        return new LinkedHashSet<Object>(this).toString();
    }
}
