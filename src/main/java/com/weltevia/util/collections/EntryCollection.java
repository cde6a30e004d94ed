/*
 * AbstractSet builds its inherited toArray and toString from the iterator of the owner map's
 * entry-set view and the backing map's size.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Iterator;

final class EntryCollection extends AbstractSet
{
    EntryCollection(final EntrySetView pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    private EntrySetView owner;

    public final Iterator iterator()
    {
        return owner.owner.entrySetView.iterator();
    }

    public final int size()
    {
        return owner.owner.backingMap.size();
    }
}
