/*
 * Presents a map's keys as an indexed set by pairing a plain key set with the map it belongs to.
 * Positional reads go through the map: get uses getEntry, and the iterator walks the map's
 * entry-set list iterator, returning keys. indexOf instead scans the key set, so indexes agree
 * only if the key set iterates in the same order as the map's entries. Membership, size, arrays
 * and set mutations are forwarded to the key set, while the iterator refuses add and set.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

class IndexedKeySet implements IndexedSet {

    /**
     * Answers membership, size, arrays and set-style mutations; its iteration order defines
     * indexOf.
     */
    private final Set keys;
    /**
     * Source of positional access: getEntry for get, and the entry set for iteration.
     */
    final IndexedMap map;

    public IndexedKeySet(final Set keys, final IndexedMap map) {
        this.keys = keys;
        this.map = map;
    }

    /* (non-Javadoc)
      * @see com.weltevia.util.collections.IndexedSet#get(int)
      */
    @Override
    public Object get(final int i) {
        // IndexedMap documents IndexOutOfBoundsException for an index outside 0 to size() - 1.
        return this.map.getEntry(i).getKey();
    }

    /* (non-Javadoc)
      * @see com.weltevia.util.collections.IndexedSet#indexOf(java.lang.Object)
      */
    @Override
    public int indexOf(final Object object) {
        int i = 0;
        // Each pass consumes exactly one key, since both branches of the test call next, so i
        // tracks the key's position; for example, keys [a, null, c] give indexOf(null) = 1.
        for (final Iterator iterator = this.keys.iterator(); iterator.hasNext(); ++i) {
            if (object == null ? iterator.next() == null : object.equals(iterator.next())) {
                return i;
            }
        }

        // Returned when no key matches, including on an empty set.
        return -1;
    }

    /* (non-Javadoc)
      * @see java.util.Collection#add(java.lang.Object)
      */
    @Override
    public boolean add(final Object object) {
        // Forwarded to the key set as is; the map is not consulted.
        return this.keys.add(object);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#addAll(java.util.Collection)
      */
    @Override
    public boolean addAll(final Collection collection) {
        return this.keys.addAll(collection);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#clear()
      */
    @Override
    public void clear() {
        this.keys.clear();
    }

    /* (non-Javadoc)
      * @see java.util.Collection#contains(java.lang.Object)
      */
    @Override
    public boolean contains(final Object object) {
        return this.keys.contains(object);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#containsAll(java.util.Collection)
      */
    @Override
    public boolean containsAll(final Collection collection) {
        return this.keys.containsAll(collection);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#isEmpty()
      */
    @Override
    public boolean isEmpty() {
        return this.keys.isEmpty();
    }

    @Override
    public ListIterator iterator() {
        return new ListIterator() {

            // Entries are read from the map's entry set, not from keys, so iteration order matches
            // get.
            private final ListIterator delegate = map.entrySet().iterator();

            @Override
            public void add(final Object o) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return this.delegate.hasPrevious();
            }

            @Override
            public Object next() {
                return ((Map.Entry) this.delegate.next()).getKey();
            }

            @Override
            public int nextIndex() {
                return this.delegate.nextIndex();
            }

            @Override
            public Object previous() {
                return ((Map.Entry) this.delegate.previous()).getKey();
            }

            @Override
            public int previousIndex() {
                return this.delegate.previousIndex();
            }

            @Override
            public void remove() {
                // Removal acts on the entry-set iterator, the same path that produced the key.
                this.delegate.remove();
            }

            @Override
            public void set(final Object object) {
                throw new UnsupportedOperationException();
            }
        };
    }

    /* (non-Javadoc)
      * @see java.util.Collection#remove(java.lang.Object)
      */
    @Override
    public boolean remove(final Object object) {
        return this.keys.remove(object);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#removeAll(java.util.Collection)
      */
    @Override
    public boolean removeAll(final Collection collection) {
        return this.keys.removeAll(collection);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#retainAll(java.util.Collection)
      */
    @Override
    public boolean retainAll(final Collection collection) {
        return this.keys.retainAll(collection);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#size()
      */
    @Override
    public int size() {
        return this.keys.size();
    }

    /* (non-Javadoc)
      * @see java.util.Collection#toArray()
      */
    @Override
    public Object[] toArray() {
        return this.keys.toArray();
    }

    /* (non-Javadoc)
      * @see java.util.Collection#toArray(java.lang.Object[])
      */
    @Override
    public Object[] toArray(final Object[] objects) {
        return this.keys.toArray(objects);
    }

    @Override
    public boolean equals(final Object object) {
        // Copying into a HashSet gives Set equality and hash, independent of order; toString keeps
        // order through a LinkedHashSet.
        return new HashSet(this).equals(object);
    }

    @Override
    public int hashCode() {
        return new HashSet(this).hashCode();
    }

    @Override
    public String toString() {
        return new LinkedHashSet(this).toString();
    }
}
