/*
 * Yields values in key order by stepping through the owner map's key set and looking up each key's
 * value in the backing map.
 */
package com.weltevia.util.collections;

import java.util.Iterator;

final class ValuesCollectionIterator implements Iterator
{
    ValuesCollectionIterator(final ValuesCollection pOwner)
    {
        owner = pOwner;
        keyIterator = owner.owner.owner.keySet().iterator();
    }

    @SuppressWarnings("hiding")
    private ValuesCollection owner;

    private final Iterator keyIterator;

    public final boolean hasNext()
    {
        return keyIterator.hasNext();
    }

    @SuppressWarnings("unchecked")
    public final Object next()
    {
        return owner.owner.owner.backingMap.get(keyIterator.next());
    }

    /**
     * Removal is delegated to the key-set iterator, which decides how the map changes.
     */
    public final void remove()
    {
        keyIterator.remove();
    }
}
