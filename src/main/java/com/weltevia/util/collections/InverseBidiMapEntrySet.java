/*
 * Backs the entry set of InverseBidiMap: its size comes from that map, and each iterator walks the
 * wrapped map's entries, swapped.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Iterator;

class InverseBidiMapEntrySet
        extends AbstractSet
{
    final InverseBidiMap owner;

    InverseBidiMapEntrySet(InverseBidiMap owner)
    {
        this.owner = owner;
    }

    public int size()
    {
        return this.owner.size();
    }

    public Iterator iterator()
    {
        return new InverseBidiMapEntryIterator(this);
    }
}
