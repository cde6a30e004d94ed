/*
 * Iterates the owner map's keys in stored order by wrapping a list iterator over orderedKeys. It
 * remembers the last key returned so that remove can delete that key from both orderedKeys and the
 * backing map. Navigation and index queries pass straight through, and add and set are refused.
 */
package com.weltevia.util.collections;

import java.util.ListIterator;

final class KeySetIterator implements ListIterator
{
    KeySetIterator(final KeySetView pOwner)
    {
        owner = pOwner;
        delegate = owner.owner.orderedKeys.iterator();
    }

    @SuppressWarnings("hiding")
    private KeySetView owner;

    @SuppressWarnings("hiding")
    private final ListIterator delegate;

    /**
     * Key most recently returned by next or previous, used by remove and cleared after each
     * removal.
     */
    private Object lastReturned;

    @SuppressWarnings("unchecked")
    public final void add(final Object pElement)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean hasNext()
    {
        return delegate.hasNext();
    }

    public final boolean hasPrevious()
    {
        return delegate.hasPrevious();
    }

    public final Object next()
    {
        return lastReturned = delegate.next();
    }

    public final int nextIndex()
    {
        return delegate.nextIndex();
    }

    public final Object previous()
    {
        return lastReturned = delegate.previous();
    }

    public final int previousIndex()
    {
        return delegate.previousIndex();
    }

    public final void remove()
    {
        // The key leaves the ordered list through the delegate first, then the same key leaves the
        // backing map, so both stay in step.
        delegate.remove();
        owner.owner.backingMap.remove(lastReturned);
        lastReturned = null;
    }

    public final void set(final Object pElement)
    {
        throw new UnsupportedOperationException();
    }
}
