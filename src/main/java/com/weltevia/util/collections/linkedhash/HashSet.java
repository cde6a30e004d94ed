package com.weltevia.util.collections.linkedhash;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Set whose elements are the keys of a package HashMap, each mapped to the shared PRESENT marker.
 */
public class HashSet<E> extends AbstractSet<E> implements Serializable,
        Cloneable, Set<E> {
    static final long serialVersionUID = -5024744406713321676L;

    /**
     * Transient because writeObject and readObject serialize the map by hand.
     */
    private transient HashMap<E, Object> map;

    // Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();

    /**
     * Constructs a new, empty set backed by a default {@code HashMap}.
     */
    public HashSet() {
        map = new HashMap<>();
    }

    /**
     * Constructs a new set containing the elements in the specified collection.
     * The {@code HashMap} is created with an initial capacity sufficient to
     * contain the elements in the specified collection.
     * 
     * @param c
     *            the collection whose elements are to be placed into this set
     * @throws NullPointerException
     *             if the specified collection is null
     */
    public HashSet(Collection<? extends E> c) {
        // The capacity keeps the elements under three quarters of the table. For example, 30
        // elements give 30 / 0.75 + 1 = 41, while 6 elements give 9, raised to the floor of 16. A
        // null c throws NullPointerException at c.size().
        map = new HashMap<>(Math.max((int) (c.size() / .75f) + 1, 16));
        addAll(c);
    }

    /**
     * Constructs a new, empty set; the backing {@code HashMap} instance has the
     * specified initial capacity and the specified load factor.
     * 
     * @param initialCapacity
     *            the initial capacity of the hash map
     * @param loadFactor
     *            the load factor of the hash map
     */
    public HashSet(int initialCapacity, float loadFactor) {
        map = new HashMap<>(initialCapacity, loadFactor);
    }

    /**
     * Constructs a new, empty set; the backing {@code HashMap} instance has the
     * specified initial capacity.
     * 
     * @param initialCapacity
     *            the initial capacity of the hash table
     */
    public HashSet(int initialCapacity) {
        map = new HashMap<>(initialCapacity);
    }

    /**
     * Constructs a new, empty linked hash set. (This package private
     * constructor is only used by LinkedHashSet.) The backing HashMap instance
     * is a LinkedHashMap with the specified initial capacity and the specified
     * load factor.
     * 
     * @param initialCapacity
     *            the initial capacity of the hash map
     * @param loadFactor
     *            the load factor of the hash map
     * @param dummy
     *            ignored (distinguishes this constructor from other int, float
     *            constructor.)
     */
    HashSet(int initialCapacity, float loadFactor, byte dummy) {
        // With accessOrder false, this map iterates in insertion order, which LinkedHashSet relies
        // on.
        map = new LinkedHashMap<>(initialCapacity, loadFactor);
    }

    /**
     * Returns an iterator over the elements in this set.
     * 
     * @return an iterator over the elements.
     */
    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    /**
     * Returns the number of elements in this set (its cardinality).
     * 
     * @return the number of elements in this set (its cardinality)
     */
    @Override
    public int size() {
        return map.size();
    }

    /**
     * Returns <tt>true</tt> if this set contains no elements.
     * 
     * @return <tt>true</tt> if this set contains no elements
     */
    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * Returns <tt>true</tt> if this set contains the specified element. More
     * formally, returns <tt>true</tt> if and only if this set contains an
     * element <tt>e</tt> such that
     * <tt>(o==null ? e==null : o.equals(e))</tt>.
     * 
     * @param o
     *            element whose presence in this set is to be tested
     * @return <tt>true</tt> if this set contains the specified element
     */
    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    /**
     * Adds the specified element to this set if it is not already present. More
     * formally, adds the specified element <tt>e</tt> to this set if this set
     * contains no element <tt>e2</tt> such that
     * <tt>(e==null ? e2==null : e.equals(e2))</tt>. If this set already
     * contains the element, the call leaves the set unchanged and returns
     * <tt>false</tt>.
     * 
     * @param e
     *            element to be added to this set
     * @return <tt>true</tt> if this set did not already contain the specified
     *         element
     */
    @Override
    public boolean add(E e) {
        // Every stored value is the non-null PRESENT, so a null result can only mean the key was
        // new.
        if (map.put(e, PRESENT) == null) {
            return true;
        }
        return false;
    }

    /**
     * Removes the specified element from this set if it is present. More
     * formally, removes an element <tt>e</tt> such that
     * <tt>(o==null ? e==null : o.equals(e))</tt>, if this set contains such an
     * element. Returns <tt>true</tt> if this set contained the element (or
     * equivalently, if this set changed as a result of the call). (This set
     * will not contain the element once the call returns.)
     * 
     * @param o
     *            object to be removed from this set, if present
     * @return <tt>true</tt> if this set contained the specified element
     */
    @Override
    public boolean remove(Object o) {
        // The identity test against PRESENT works because no other value is ever stored.
        if (map.remove(o) == PRESENT) {
            return true;
        }
        return false;
    }

    /**
     * Removes all of the elements from this set. The set will be empty after
     * this call returns.
     */
    @Override
    public void clear() {
        map.clear();
    }

    /**
     * Returns a shallow copy of this <tt>HashSet</tt> instance: the elements
     * themselves are not cloned.
     * 
     * @return a shallow copy of this set
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            // super.clone copies the map reference, so the next line gives the copy its own map;
            // otherwise both sets would share storage.
            HashSet<E> newSet = (HashSet<E>) super.clone();
            newSet.map = (HashMap<E, Object>) map.clone();
            return newSet;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new InternalError();
        }
    }

    /**
     * Save the state of this <tt>HashSet</tt> instance to a stream (that is,
     * serialize it).
     * 
     * @serialData The capacity of the backing <tt>HashMap</tt> instance (int),
     *             and its load factor (float) are emitted. Following these, the
     *             size of the set (the number of elements it contains) is
     *             emitted (int). Then, all of its elements (each an Object) are
     *             emitted in iteration order.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // Write out any hidden serialization magic
        s.defaultWriteObject();

        // Write out HashMap capacity and load factor
        s.writeInt(map.capacity());
        // The write order here, capacity int, load factor float, size int, then elements, must
        // match the reads in readObject exactly.
        s.writeFloat(map.loadFactor());

        // Write out size
        s.writeInt(map.size());

        // Write out all elements in iteration order.
        for (Object object : map.keySet()) {
            // Keys are written in iteration order, so a LinkedHashSet keeps its order across
            // serialization.
            s.writeObject(object);
        }
    }

    /**
     * Reconstitute the <tt>HashSet</tt> instance from a stream (that is,
     * deserialize it).
     * 
     * @param pInputStream
     *            stream to read
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream pInputStream) throws IOException,
            ClassNotFoundException {
        // Read in any hidden serialization magic
        pInputStream.defaultReadObject();

        // Read in HashMap capacity and load factor and create backing HashMap
        int capacity = pInputStream.readInt();
        float loadFactor = pInputStream.readFloat();
        // This method also runs for LinkedHashSet instances, so the linked map is picked for them
        // to keep their order.
        map = (this instanceof LinkedHashSet ? new LinkedHashMap<E, Object>(
                capacity, loadFactor) : new HashMap<E, Object>(capacity,
                loadFactor));

        // Read in size
        int size = pInputStream.readInt();

        // Read in all elements in the stored order.
        for (int i = 0; i < size; i++) {
            // The size read from the stream sets the loop count; elements are put back in the
            // order they were written.
            E e = (E) pInputStream.readObject();
            // Equal elements in the stream collapse into one entry.
            map.put(e, PRESENT);
        }
    }

}
