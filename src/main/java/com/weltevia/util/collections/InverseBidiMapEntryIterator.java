/*
 * Walks the wrapped map's entry set and hands out each entry with key and value swapped. Each next
 * builds an entry that advances the delegate itself, and remove passes through to the delegate.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.Map;

class InverseBidiMapEntryIterator
        implements Iterator
{
    final Iterator delegate;
    private InverseBidiMapEntrySet owner;

    InverseBidiMapEntryIterator(InverseBidiMapEntrySet owner)
    {
        this.owner = owner;
        this.delegate = this.owner.owner.inverseBidiMap().entrySet().iterator();
    }

    public boolean hasNext()
    {
        return delegate.hasNext();
    }

    public void remove()
    {
        delegate.remove();
    }

    public Map.Entry next()
    {
        return new InverseBidiMapEntry(this);
    }
}
