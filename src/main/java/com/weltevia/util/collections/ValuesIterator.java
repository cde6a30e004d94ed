/*
 * Yields the owner map's values by walking its entry-set iterator and returning each entry's
 * value. Removal is delegated to that entry iterator.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.Map;

final class ValuesIterator implements Iterator
{
    ValuesIterator(final ValuesView pOwner)
    {
        owner = pOwner;
        entryIterator = owner.owner.entrySet().iterator();
    }

    @SuppressWarnings("hiding")
    private ValuesView owner;

    private final Iterator entryIterator;

    public final boolean hasNext()
    {
        return entryIterator.hasNext();
    }

    /**
     * Values come out in whatever order the owner's entry iterator gives.
     */
    public final Object next()
    {
        return ((Map.Entry) entryIterator.next()).getValue();
    }

    public final void remove()
    {
        entryIterator.remove();
    }
}
