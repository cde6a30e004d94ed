/*
 * Shows an IndexedSet of integers with every value shifted by a fixed offset: reads add the
 * offset, writes subtract it, and null passes through unchanged. With offset 5, a base holding 3
 * shows 8, and add(10) stores 5 in the base. Positions, size and emptiness are the base's own.
 * Bulk operations wrap their argument in another instance with the negated offset, so the base
 * receives already-shifted values.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Set;

final class OffsetIndexedSet implements IndexedSet {

    final IndexedSet<Integer> base;
    final int offset;

    public OffsetIndexedSet(IndexedSet<Integer> pBase, int pOffset) {
        base = pBase;
        offset = pOffset;
    }

    /**
     * Wraps the base iterator, shifting values out on next and previous and back in on add and
     * set.
     */
    @Override public final ListIterator<Integer> iterator() {
        return new ListIterator() {
            private final ListIterator<Integer> iterator = base.iterator();
            
            @Override public final boolean hasNext() { return iterator.hasNext(); }
            @Override public final void remove() { iterator.remove(); }
            @Override public final boolean hasPrevious() { return iterator.hasPrevious(); }
            @Override public final int nextIndex() { return iterator.nextIndex(); }
            @Override public final int previousIndex() { return iterator.previousIndex(); }
            @Override public final void add(Object pElement) { 
                Integer ele = (Integer) pElement;
                iterator.add(ele == null ? null : ele - offset);
            }
            @Override public final void set(Object pElement) { 
                Integer ele = (Integer) pElement;
                iterator.set(ele == null ? null : ele - offset);
            }
            
            @Override public final Object previous() {
                Integer base = iterator.previous();
                return base == null ? null : base + offset;
            }
            @Override public final Object next() {
                Integer base = iterator.next();
                return base == null ? null : base + offset;
            }
        };
    }

    @Override public final int size() {
        return base.size();
    }
    
    @Override public final int indexOf(Object pObj) {
        // Only Integer arguments are shifted; anything else goes to the base as is.
        if(pObj instanceof Integer) return base.indexOf(((Integer) pObj) - offset);
        return base.indexOf(pObj);
    }

    @Override public final boolean add(Object pElement) {
        Integer ele = (Integer) pElement;
        return base.add(ele == null ? null : ele - offset);
    }

    @Override public final boolean addAll(Collection pCollection) {
        // Copies the argument into a DefaultIndexedSet and views it with -offset, so with offset 5
        // adding 10 hands 5 to the base.
        return base.addAll(new OffsetIndexedSet(new DefaultIndexedSet<Integer>(pCollection), -offset));
    }

    @Override public final void clear() {
        base.clear();
    }

    @Override public final boolean contains(Object pObj) {
        if(pObj instanceof Integer) return base.contains(((Integer) pObj) - offset);
        return base.contains(pObj);
    }

    @Override public final boolean containsAll(Collection pCollection) {
        // Duplicates are removed first so the size comparison counts distinct values; if filtering
        // to Integer and null shrank the set, some element is not an integer and cannot be
        // present, so the answer is false.
        Set set = new HashSet(pCollection);
        IndexedSet<Integer> iset = toIndexedSet(set);
        if(iset.size() != set.size()) return false;
        return base.containsAll(new OffsetIndexedSet(iset, -offset));
    }

    @Override public final boolean isEmpty() {
        return base.isEmpty();
    }

    @Override public final Object get(int pIdx) {
        Integer obj = base.get(pIdx);
        return obj == null ? null : (base.get(pIdx) + offset);
    }

    @Override public final boolean remove(Object pObj) {
        if(pObj instanceof Integer) return base.remove(Integer.valueOf(((Integer) pObj) - offset));
        return base.remove(pObj);
    }

    @Override public final boolean removeAll(Collection pCollection) {
        // Non-integer elements are dropped before shifting, as the base holds only integers.
        return base.removeAll(new OffsetIndexedSet(toIndexedSet(pCollection), -offset));
    }

    @Override public final boolean retainAll(Collection pCollection) {
        return base.retainAll(new OffsetIndexedSet(toIndexedSet(pCollection), -offset));
    }

    @Override public final Object[] toArray() {
        // Arrays, equality and text are built from this view's own iteration, so they hold shifted
        // values.
        return new LinkedHashSet<Object>(this).toArray();
    }

    @Override public final Object[] toArray(Object[] pAry) {
        return new LinkedHashSet<Object>(this).toArray(pAry);
    }

    @Override public final boolean equals(Object pObj) {
        return new HashSet<Object>(this).equals(pObj);
    }

    @Override public final int hashCode() {
        return new HashSet<Object>(this).hashCode();
    }

    @Override public final String toString() {
        return new LinkedHashSet<Object>(this).toString();
    }
    
    /**
     * Copies null and Integer elements into a new DefaultIndexedSet and skips every other kind.
     */
    private static IndexedSet<Integer> toIndexedSet(Collection<?> pColl) {
        IndexedSet<Integer> iset = new DefaultIndexedSet<Integer>();
        Iterator<?> iter = pColl.iterator();
        while(iter.hasNext()) {
            Object obj = iter.next();
            if(obj == null || obj instanceof Integer) iset.add((Integer) obj);
        }
        return iset;
    }
}
