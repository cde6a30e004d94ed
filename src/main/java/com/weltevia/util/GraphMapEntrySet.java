/*
 * Live set view of the owner's edges map: size reads the map directly, and iteration and removal
 * go through EntryIterator.
 */
package com.weltevia.util;

import java.util.AbstractSet;
import java.util.Iterator;

class GraphMapEntrySet extends AbstractSet
{
    final GraphMap owner;

    GraphMapEntrySet(GraphMap owner)
    {
        this.owner = owner;
    }

    public int size()
    {
        return owner.edges.size();
    }

    public Iterator iterator()
    {
        return new EntryIterator(this);
    }
}
