/*
 * Iterates map entries in key order by walking a list iterator over the owner map's key set. For
 * each key it yields, it scans the backing map's entries for the one whose key is that very
 * object. Index queries and removal pass straight to the key iterator, while add and set are
 * refused. Each step rescans the entries, so a full pass over n entries costs on the order of n
 * squared comparisons.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

final class EntryIterator implements ListIterator
{
    EntryIterator(final EntrySetView pOwner)
    {
        owner = pOwner;
        keyIterator = owner.owner.keySet().iterator();
    }

    @SuppressWarnings("hiding")
    private EntrySetView owner;

    private final ListIterator keyIterator;

    public final void add(final Object pElement)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext()
    {
        return keyIterator.hasNext();
    }

    public final boolean hasPrevious()
    {
        return keyIterator.hasPrevious();
    }

    public final Object next()
    {
        return findEntry(keyIterator.next());
    }

    public final int nextIndex()
    {
        return keyIterator.nextIndex();
    }

    /**
     * Matches by reference (==), not equals, so an equal key that is a different instance is not
     * found. When no entry matches, a bare RuntimeException is thrown.
     */
    @SuppressWarnings("unchecked")
    private Map.Entry findEntry(final Object key)
    {
        for (final Iterator iterator = owner.owner.backingMap.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == key) return entry;
        }

        throw new RuntimeException();
    }

    public final Object previous()
    {
        return findEntry(keyIterator.previous());
    }

    public final int previousIndex()
    {
        return keyIterator.previousIndex();
    }

    /**
     * Removal goes through the key iterator alone, so that iterator decides what leaves the map.
     */
    public final void remove()
    {
        keyIterator.remove();
    }

    public final void set(final Object pElement)
    {
        throw new UnsupportedOperationException();
    }
}
