/*
 * Presents an indexed set of Integers as a shifted view: every non-null value read from the base
 * comes back plus offset, and every value written or looked up goes to the base minus offset.
 * Reads (get, iterator next and previous) add the offset, while add, set, contains, indexOf and
 * remove subtract it. addAll, containsAll, removeAll and retainAll wrap their argument in another
 * instance with the negated offset, so the base receives values that are already shifted. Size,
 * order and indexes all come straight from the base, so changes through either side appear in the
 * other, and null is never shifted.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Set;

class IncrementedSet implements IndexedSet<Integer> {

    final IndexedSet<Integer> base;
    /**
     * Int arithmetic wraps: with offset 1, a stored Integer.MAX_VALUE reads as Integer.MIN_VALUE.
     */
    final int offset;

    public IncrementedSet(final IndexedSet<Integer> base, final int offset) {
        this.base = base;
        this.offset = offset;
    }

    @Override
    public ListIterator<Integer> iterator() {
        return new ListIterator<Integer>() {
            // A single base iterator backs each view iterator, so nextIndex and previousIndex
            // equal the base's positions.
            private final ListIterator<Integer> delegate = base.iterator();

            @Override
            public boolean hasNext() {
                return this.delegate.hasNext();
            }

            @Override
            public Integer next() {
                final Integer integer;
                // With offset 5, a stored 3 is returned as 8.
                return ((integer = this.delegate.next()) == null) ? null : integer + IncrementedSet.this.offset;
            }

            @Override
            public void remove() {
                this.delegate.remove();
            }

            @Override
            public void add(final Integer integer) {
                // Inverse shift: with offset 5, adding 8 stores 3 in the base.
                this.delegate.add(integer == null ? null : integer - IncrementedSet.this.offset);
            }

            @Override
            public boolean hasPrevious() {
                return this.delegate.hasPrevious();
            }

            @Override
            public int nextIndex() {
                return this.delegate.nextIndex();
            }

            @Override
            public Integer previous() {
                final Integer integer;
                return ((integer = this.delegate.previous()) == null) ? null : integer + IncrementedSet.this.offset;
            }

            @Override
            public int previousIndex() {
                return this.delegate.previousIndex();
            }

            @Override
            public void set(final Integer integer) {
                this.delegate.set(integer == null ? null : integer - IncrementedSet.this.offset);
            }
        };
    }


    @Override
    public int size() {
        return this.base.size();
    }

    /* (non-Javadoc)
      * @see com.weltevia.util.collections.IndexedSet#get(int)
      */
    @Override
    public Integer get(final int index) {
        final Integer integer;
        // Example: base [3, 7] with offset 5 gives get(1) = 12.
        return ((integer = this.base.get(index)) == null) ? null : this.base.get(index) + this.offset;
    }

    /* (non-Javadoc)
      * @see com.weltevia.util.collections.IndexedSet#indexOf(java.lang.Object)
      */
    @Override
    public int indexOf(final Object o) {
        // Only Integer arguments are shifted, and other objects reach the base unchanged; with
        // offset 5, indexOf(8) looks up 3.
        return this.base.indexOf((o instanceof Integer) ? (Integer) o - this.offset : o);
    }

    /* (non-Javadoc)
      * @see com.weltevia.util.collections.IndexedSet#add(java.lang.Object)
      */
    @Override
    public boolean add(final Integer i) {
        return this.base.add(i == null ? null : i - this.offset);
    }

    /* (non-Javadoc)
      * @see com.weltevia.util.collections.IndexedSet#addAll(java.util.Collection)
      */
    @Override
    public boolean addAll(final Collection <? extends Integer> c) {
        // The wrapper with -offset yields each element of c minus offset, so with offset 5, adding
        // {8, 9} stores 3 and 4.
        return this.base.addAll(new IncrementedSet(new DefaultIndexedSet<Integer>(c), -this.offset));
    }

    /* (non-Javadoc)
      * @see java.util.Collection#clear()
      */
    @Override
    public void clear() {
        this.base.clear();
    }

    /* (non-Javadoc)
      * @see java.util.Collection#contains(java.lang.Object)
      */
    @Override
    public boolean contains(final Object o) {
        return this.base.contains((o instanceof Integer) ? (Integer) o - this.offset : o);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#containsAll(java.util.Collection)
      */
    @Override
    @SuppressWarnings ("unchecked")
    public boolean containsAll(final Collection <?> c) {
        final Set <?> set;
        final IndexedSet <Integer> indexedSet;

        // Deduplicates c, then drops elements that are neither null nor Integer. Differing sizes
        // mean c held such an element, and the result is false; for example, {12, "x"} gives 1
        // against 2.
        if ((indexedSet = toIndexedSet((set = new HashSet <Object>(c)))).size() == set.size()) {

            // With offset 10, {12, 15} becomes a check that the base holds 2 and 5.
            if (this.base.containsAll(new IncrementedSet(indexedSet, -this.offset))) {
                return true;
            }
        }

        return false;
    }

    /* (non-Javadoc)
      * @see java.util.Collection#isEmpty()
      */
    @Override
    public boolean isEmpty() {
        return this.base.isEmpty();
    }

    /* (non-Javadoc)
      * @see java.util.Collection#remove(java.lang.Object)
      */
    @Override
    public boolean remove(final Object o) {
        return this.base.remove((o instanceof Integer) ? (Integer) o - this.offset : o);
    }

    /* (non-Javadoc)
      * @see java.util.Collection#removeAll(java.util.Collection)
      */
    @Override
    public boolean removeAll(final Collection <?> c) {
        // Only the null and Integer elements of c go on, each shifted down, so with offset 5,
        // removing {8} removes 3.
        return this.base.removeAll(new IncrementedSet(toIndexedSet(c), -this.offset));
    }

    /* (non-Javadoc)
      * @see java.util.Collection#retainAll(java.util.Collection)
      */
    @Override
    public boolean retainAll(final Collection <?> c) {
        // Uses the same filtered, shifted copy of c, so base elements that match none of its
        // values are dropped.
        return this.base.retainAll(new IncrementedSet(toIndexedSet(c), -this.offset));
    }

    /* (non-Javadoc)
      * @see java.util.Collection#toArray()
      */
    @Override
    public Object[] toArray() {
        return new LinkedHashSet <Integer>(this).toArray();
    }

    /* (non-Javadoc)
      * @see java.util.Collection#toArray(T[])
      */
    @Override
    public <T> T[] toArray(final T[] a) {
        return new LinkedHashSet <Integer>(this).toArray(a);
    }

    @Override
    public boolean equals(final Object o) {
        // Compares a HashSet of shifted values, so the result follows Set equality and ignores
        // order.
        return new HashSet <Integer>(this).equals(o);
    }

    @Override
    public int hashCode() {
        return new HashSet <Integer>(this).hashCode();
    }

    @Override
    public String toString() {
        return new LinkedHashSet <Integer>(this).toString();
    }

    // Collects the null and Integer elements of the collection, skipping all others.
    private static IndexedSet <Integer> toIndexedSet(final Collection <?> collection) {
        final IndexedSet <Integer> indexedSet = new DefaultIndexedSet <Integer>();

        for (final Object o : collection) {

            final Object o1;
            // Null is kept, matching the way null passes unshifted through the view.
            if ((o1 = o) != null && !(o1 instanceof Integer)) {
                continue;
            }

            indexedSet.add((Integer) o1);
        }

        return indexedSet;
    }
}
