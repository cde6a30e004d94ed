/*
 * Exposes the owner map's keys as an indexed set backed by the orderedKeys list. That list
 * supplies order, positions, membership, equality, hashing, array copies and text. Removals update
 * orderedKeys and the backing map's key set together so they stay aligned. Clearing goes through
 * the owner, and adding keys is refused.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.ListIterator;

final class KeySetView implements IndexedSet
{
    KeySetView(final IdentityIndexedMap pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    final IdentityIndexedMap owner;

    @SuppressWarnings("unchecked")
    public final boolean add(final Object pElement)
    {
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings("unchecked")
    public final boolean addAll(final Collection pCollection)
    {
        throw new UnsupportedOperationException();
    }

    public final void clear()
    {
        owner.clear();
    }

    public final boolean contains(final Object pObj)
    {
        return owner.orderedKeys.contains(pObj);
    }

    @SuppressWarnings("unchecked")
    public final boolean containsAll(final Collection pCollection)
    {
        return owner.orderedKeys.containsAll(pCollection);
    }

    public final boolean equals(final Object pObj)
    {
        return owner.orderedKeys.equals(pObj);
    }

    public final int indexOf(final Object pObj)
    {
        return owner.orderedKeys.indexOf(pObj);
    }

    public final Object get(final int pIdx)
    {
        return owner.orderedKeys.get(pIdx);
    }

    public final int hashCode()
    {
        return owner.orderedKeys.hashCode();
    }

    public final boolean isEmpty()
    {
        return owner.orderedKeys.isEmpty();
    }

    public final ListIterator iterator()
    {
        return new KeySetIterator(this);
    }

    /**
     * Both structures are asked to remove the key. The result reports the backing map's answer, so
     * it is false when the key had no mapping there.
     */
    public final boolean remove(final Object pObj)
    {
        owner.orderedKeys.remove(pObj);
        return owner.backingMap.keySet().remove(pObj);
    }

    @SuppressWarnings("unchecked")
    public final boolean removeAll(final Collection pCollection)
    {
        // The backing map is touched only when orderedKeys actually changed; if the list held none
        // of the given keys, false returns without consulting the map. For example, with keys [a,
        // b] and removeAll([b, z]), the list becomes [a], b leaves the map, and the result is
        // true.
        if (owner.orderedKeys.removeAll(pCollection))
        {
            owner.backingMap.keySet().removeAll(pCollection);
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public final boolean retainAll(final Collection pCollection)
    {
        // Same pattern as removeAll: the map's key set is trimmed only when orderedKeys lost at
        // least one key.
        if (owner.orderedKeys.retainAll(pCollection))
        {
            owner.backingMap.keySet().retainAll(pCollection);
            return true;
        }
        return false;
    }

    public final int size()
    {
        return owner.orderedKeys.size();
    }

    public final Object[] toArray()
    {
        return owner.orderedKeys.toArray();
    }

    public final Object[] toArray(final Object[] pAry)
    {
        return owner.orderedKeys.toArray(pAry);
    }

    public final String toString()
    {
        return owner.orderedKeys.toString();
    }
}
