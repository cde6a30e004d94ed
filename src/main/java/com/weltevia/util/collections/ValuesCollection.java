/*
 * Gives ValuesView an AbstractCollection whose inherited toArray and toString iterate values in
 * key order through ValuesCollectionIterator, sized by the owner map.
 */
package com.weltevia.util.collections;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ValuesCollection extends AbstractCollection
{
    ValuesCollection(final ValuesView pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    final ValuesView owner;

    public final Iterator iterator()
    {
        return new ValuesCollectionIterator(this);
    }

    public final int size()
    {
        return owner.owner.size();
    }
}
