/*
 * Serves ToStringMap's entry set from the live IdentityIndexedMap's entry iterator and size, so
 * anything AbstractSet derives reflects that map.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Iterator;

final class ToStringEntrySet extends AbstractSet
{
    ToStringEntrySet(final ToStringMap pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    private ToStringMap owner;

    public final Iterator iterator()
    {
        return owner.owner.entrySet().iterator();
    }

    public final int size()
    {
        return owner.owner.size();
    }
}
