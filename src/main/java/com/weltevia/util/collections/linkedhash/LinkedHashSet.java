package com.weltevia.util.collections.linkedhash;

import com.weltevia.util.collections.ReverseListIterator;

import java.io.Serializable;
import java.util.Collection;
import java.util.ListIterator;
import java.util.Set;

/**
 * {@link Set} implementation intended to wrap {@link LinkedHashMap}.
 * 
 * @param <E>
 *            value type
 */
public class LinkedHashSet<E> extends HashSet<E> implements Serializable,
        Cloneable, Set<E> {
    /**
     * Serialization UID to make serialization compatible when classes change.
     */
    private static final long serialVersionUID = -2851667679971038690L;



    /**
     * Constructs a new, empty linked hash set. The backing HashMap instance
     * is a LinkedHashMap with the specified initial capacity and the specified
     * load factor.
     * 
     * @param initialCapacity
     *            the initial capacity of the hash map
     * @param loadFactor
     *            the load factor of the hash map
     */
    public LinkedHashSet(int initialCapacity, float loadFactor) {
        // The byte argument picks HashSet's package constructor, which backs the set with a
        // LinkedHashMap.
        super(initialCapacity, loadFactor, (byte) 0);
    }



    /**
     * Constructs a new, empty linked hash set. The backing HashMap instance
     * is a LinkedHashMap with the specified initial capacity and load factor
     * 0.75.
     * 
     * @param initialCapacity
     *            the initial capacity of the hash table
     */
    public LinkedHashSet(int initialCapacity) {
        super(initialCapacity, .75f, (byte) 0);
    }



    /**
     * Constructs a new, empty linked hash set. The backing HashMap instance
     * is a LinkedHashMap with initial capacity 16 and load factor 0.75.
     */
    public LinkedHashSet() {
        // With a 0.75 load factor, 16 slots hold 12 elements before a resize.
        super(16, .75f, (byte) 0);
    }



    /**
     * Constructs a new linked hash set with the same elements as the
     * specified collection. The backing HashMap instance is a LinkedHashMap
     * with an initial capacity of twice the collection size (at least 11) and
     * load factor 0.75.
     * 
     * @param c
     *            the collection whose elements are to be placed into this set
     * @throws NullPointerException
     *             if the specified collection is null
     */
    public LinkedHashSet(Collection<? extends E> c) {
        // For example, 3 elements give max(6, 11) = 11, and 20 elements give 40. A null c throws
        // NullPointerException.
        super(Math.max(2 * c.size(), 11), .75f, (byte) 0);
        addAll(c);
    }



    @Override
    public ListIterator<E> iterator() {
        // The cast works because the backing LinkedHashMap returns its KeyIterator, which is a
        // ListIterator.
        return (ListIterator<E>) super.iterator();
    }



    public ListIterator<E> descendingIterator() {
        // This walks the whole set forward to leave the cursor after the last element, so it takes
        // time linear in the size.
        ListIterator<E> it = this.iterator();
        while (it.hasNext())
            it.next();

        // The reverse iterator starts from that end position with the element count.
        return new ReverseListIterator<E>(it, this.size());
    }

}
