/*
 * Decorates an IndexedSet with the commons-collections TransformedSet. That library class applies
 * the transformer to elements as they are added, and this class also applies it to elements as
 * they are read back by position. The list iterator and get pass each backing element through the
 * decorator's transform on the way out. The iterator refuses add and set, while remove goes to the
 * backing iterator. indexOf scans that transformed iteration, so it matches against transformed
 * values, not stored ones.
 */
package com.weltevia.util.collections.transform;

import com.weltevia.util.collections.IndexedSet;

import java.util.ListIterator;
import java.util.Set;

import org.apache.commons.collections15.Transformer;

/** A subclass of {@link org.apache.commons.collections15.set.TransformedSet} which also implements {@link IndexedSet}.
 */
public class TransformedIndexedSet extends org.apache.commons.collections15.set.TransformedSet implements
        IndexedSet {

    private TransformedIndexedSet(Set set, Transformer transformer) {
        super(set, transformer);
    }

    /** Create a TransformedIndexedSet wrapping a given IndexedSet.
     * @param set the IndexedSet to decorate
     * @param transformer the Transformer used to transform each object in the Set
     * @return the newly created TransformedIndexedSet
     */
    public static IndexedSet decorate(IndexedSet set, Transformer transformer) {
        return new TransformedIndexedSet(set, transformer);
    }

    /**
     * The wrapped collection is always the IndexedSet given to decorate, because the private
     * constructor is reached only from there, so this cast holds.
     */
    protected final IndexedSet asIndexedSet() {
        return (IndexedSet) collection;
    }

    /**
     * The backing iterator is captured when this iterator is created, and nextIndex and
     * previousIndex report the backing positions unchanged.
     */
    public ListIterator iterator() {
        return new ListIterator() {

            private TransformedIndexedSet owner = TransformedIndexedSet.this;

            private final ListIterator iterator = owner.asIndexedSet().iterator();

            @Override
            public void add(Object arg0) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return iterator.hasPrevious();
            }

            @Override
            public Object next() {
                return owner.transform(iterator.next());
            }

            @Override
            public int nextIndex() {
                return iterator.nextIndex();
            }

            @Override
            public Object previous() {
                return owner.transform(iterator.previous());
            }

            @Override
            public int previousIndex() {
                return iterator.previousIndex();
            }

            @Override
            public void remove() {
                iterator.remove();
            }

            @Override
            public void set(Object arg0) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public Object get(int index) {
        return transform(asIndexedSet().get(index));
    }

    /**
     * Counts positions in the transformed iteration order and returns -1 when nothing matches. For
     * example, if transform doubles numbers and the backing set holds 1 then 2, the iteration
     * yields 2 and 4, so indexOf(4) returns 1.
     */
    public int indexOf(Object object) {
        int i = 0;
        for (Object value : this) {
            if (nullSafeEquals(value, object)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * True when both are null or when o1.equals(o2); a null o1 with a non-null o2 falls through to
     * false.
     */
    private static boolean nullSafeEquals(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 == null) {
                return true;
            }
        } else {
            return o1.equals(o2);
        }
        return false;
    }
}
