package com.weltevia.util.collections;

import java.util.ListIterator;
import java.util.Set;

/**
 * An IndexedSet is a {@code Set} whose members can also be accessed via
 * pseudo-index.  The iterator provides ordered access to the Set.
 *
 * @see #indexOf
 * @param <E> The type of elements in the collection.
 */
public interface IndexedSet<E>
    extends Set<E>
{
    /**
     * Returns the object at the specified pseudo-index.
     *
     * @param n The pseudo-index to get.
     * @return The object at the specified pseudo-index.
     */
    E get(int n);
    
    /**
     * Returns the index of the given element.
     * 
     * @param o The object whose 'index' is sought.
     * @return The index of {@code o} in the {@code IndexedSet}
     */
    int indexOf(Object o);

    /**
     * {@inheritDoc}
     */
    ListIterator<E> iterator();
}
