/*
 * Exposes a List as an IndexedSet. Index lookups, iteration and every mutation pass straight to
 * the list, so positions and order are the list's own, and add returns whatever the list's add
 * returns. Only toString, equals and hashCode copy the elements into a HashSet, so these work on
 * distinct contents and ignore order and repeats.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

public class ListBackedIndexedSet<T>
        implements IndexedSet<T>
{
    private final List<T> backing;

    /**
     * The list is held, not copied, so later changes to it show through this set.
     */
    public ListBackedIndexedSet(final List<T> backing)
    {
        this.backing = backing;
    }

    public T get(final int n)
    {
        return this.backing.get(n);
    }

    public int indexOf(final Object o)
    {
        return this.backing.indexOf(o);
    }

    /**
     * Hands out the list's own ListIterator, so changes made through it alter the backing list
     * directly.
     */
    public ListIterator<T> iterator()
    {
        return this.backing.listIterator();
    }

    public boolean add(final T o)
    {
        return this.backing.add(o);
    }

    public boolean addAll(final Collection<? extends T> c)
    {
        return this.backing.addAll(c);
    }

    public void clear()
    {
        this.backing.clear();
    }

    public boolean contains(final Object o)
    {
        return this.backing.contains(o);
    }

    public boolean containsAll(final Collection<?> c)
    {
        return this.backing.containsAll(c);
    }

    public boolean isEmpty()
    {
        return this.backing.isEmpty();
    }

    public boolean remove(final Object o)
    {
        return this.backing.remove(o);
    }

    public boolean removeAll(final Collection<?> c)
    {
        return this.backing.removeAll(c);
    }

    public boolean retainAll(final Collection<?> c)
    {
        return this.backing.retainAll(c);
    }

    public int size()
    {
        return this.backing.size();
    }

    public Object[] toArray()
    {
        return this.backing.toArray();
    }

    public <T> T[] toArray(final T[] a)
    {
        return this.backing.toArray(a);
    }

    public String toString()
    {
        return new HashSet(this.backing).toString();
    }

    /**
     * A backing list [a, b, a] becomes the set {a, b}, so this equals any Set holding exactly a
     * and b.
     */
    public boolean equals(final Object o)
    {
        return new HashSet(backing).equals(o);
    }

    public int hashCode()
    {
        return new HashSet(this.backing).hashCode();
    }
}
