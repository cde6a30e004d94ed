/*
 * Exposes a read-only selection of another indexed set, where a second indexed set of Integer
 * positions picks which source elements appear and in which order. Element i is the source element
 * at the position stored at index i of indexes, and lookups go the other way, from source position
 * to index. Size and emptiness come from indexes alone, and every mutator throws
 * UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import java.util.AbstractList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

public final class IndexDerivedSet implements IndexedSet {
    private final IndexedSet source;
    private final IndexedSet indexes;
    /**
     * AbstractList adapter over get and size that supplies the iterator, containsAll and toArray;
     * its inherited mutators throw, so iteration stays read-only.
     */
    private final List view = new AbstractList() {
        @Override
        public Object get(final int index) {
            return IndexDerivedSet.this.get(index);
        }

        @Override
        public int size() {
            return IndexDerivedSet.this.size();
        }
    };

    public IndexDerivedSet(final IndexedSet source, final IndexedSet indexes) {
        this.source = source;
        this.indexes = indexes;
    }

    @Override
    public final Object get(final int index) {
        // Example: source [a, b, c, d] with indexes [3, 1] gives get(0) = d and get(1) = b.
        return this.source.get((Integer) this.indexes.get(index));
    }

    @Override
    public final int indexOf(final Object object) {
        // In that example, indexOf(b) finds source position 1, then that value's place 1 in
        // indexes.
        return this.indexes.indexOf(this.source.indexOf(object));
    }

    @Override
    public final ListIterator iterator() {
        return this.view.listIterator();
    }

    @Override
    public final boolean add(final Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(final Object o) {
        // True when the source position of o is one of the chosen positions.
        return this.indexes.contains(this.source.indexOf(o));
    }

    @Override
    public final boolean containsAll(final Collection c) {
        return this.view.containsAll(c);
    }

    @Override
    public final boolean isEmpty() {
        return this.indexes.isEmpty();
    }

    @Override
    public final boolean remove(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(final Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(final Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        return this.indexes.size();
    }

    @Override
    public final Object[] toArray() {
        return this.view.toArray();
    }

    @Override
    public final Object[] toArray(final Object[] a) {
        return this.view.toArray(a);
    }

    @Override
    public final boolean equals(final Object object) {
        return new HashSet(this).equals(object);
    }

    @Override
    public final int hashCode() {
        return new HashSet(this).hashCode();
    }

    @Override
    public final String toString() {
        return new LinkedHashSet(this).toString();
    }
}
