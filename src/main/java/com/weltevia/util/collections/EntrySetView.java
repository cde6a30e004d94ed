/*
 * Exposes the owner map's entries as an indexed set whose order follows the owner's orderedKeys
 * list. Membership, size and bulk queries go straight to the backing map's entry set. Removals
 * also prune orderedKeys so it keeps only keys still in the map, in their existing order.
 * Positional access and iteration turn an index or key back into its entry by scanning the entries
 * for an identical key.
 */
package com.weltevia.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

final class EntrySetView implements IndexedSet
{
    EntrySetView(final IdentityIndexedMap pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    final IdentityIndexedMap owner;

    public final boolean addAll(final Collection pCollection)
    {
        return owner.backingMap.entrySet().addAll(pCollection);
    }

    public final void clear()
    {
        owner.clear();
    }

    public final boolean contains(final Object pObj)
    {
        return owner.backingMap.entrySet().contains(pObj);
    }

    public final boolean containsAll(final Collection pCollection)
    {
        return owner.backingMap.entrySet().containsAll(pCollection);
    }

    public final boolean equals(final Object pObj)
    {
        return owner.backingMap.entrySet().equals(pObj);
    }

    /**
     * Resolves the position to a key through orderedKeys, then scans the entries for that exact
     * key object. An out-of-range index fails inside orderedKeys.get, and a key with no entry
     * raises RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public final Object get(final int pIdx)
    {
        final Object key = owner.orderedKeys.get(pIdx);

        for (final Iterator iterator = owner.backingMap.entrySet().iterator(); iterator.hasNext(); )
        {
            final Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == key) return entry;
        }

        throw new RuntimeException();
    }

    /**
     * An entry not in the map gives -1; otherwise the result is the index of the entry's key in
     * the owner's key set.
     */
    public final int indexOf(final Object pObj)
    {
        if (!owner.backingMap.entrySet().contains(pObj)) return -1;
        else if (owner.backingMap.entrySet().contains(pObj)) return owner.keySet().indexOf(((Map.Entry) pObj).getKey());
        else return -1;
    }

    /**
     * By the Map contract a map's hash code is the sum of its entries' hash codes, so this equals
     * the entry set's own hash and stays consistent with equals.
     */
    public final int hashCode()
    {
        return owner.backingMap.hashCode();
    }

    public final boolean isEmpty()
    {
        return owner.backingMap.entrySet().isEmpty();
    }

    public final ListIterator iterator()
    {
        return new EntryIterator(this);
    }

    public final boolean remove(final Object pObj)
    {
        final boolean removal;
        // Pruning orderedKeys after a successful removal keeps the list aligned with the map. With
        // keys [a, b, c] and the entry for b removed, retainAll leaves [a, c].
        if ((removal = owner.backingMap.entrySet().remove(pObj))) owner.orderedKeys.retainAll(owner.backingMap.keySet());
        return removal;
    }

    public final boolean removeAll(final Collection pCollection)
    {
        final boolean removal;
        if ((removal = owner.backingMap.entrySet().removeAll(pCollection)))
            owner.orderedKeys.retainAll(owner.backingMap.keySet());
        return removal;
    }

    public final boolean retainAll(final Collection pCollection)
    {
        final boolean retention;
        if ((retention = owner.backingMap.entrySet().retainAll(pCollection)))
            owner.orderedKeys.retainAll(owner.backingMap.keySet());
        return retention;
    }

    public final int size()
    {
        return owner.backingMap.entrySet().size();
    }

    public final Object[] toArray()
    {
        // Copy through an iterating view; new ArrayList(this) would call back into toArray().
        return new EntryCollection(this).toArray();
    }

    /**
     * ArrayList's constructor copies via this.toArray(), which iterates through EntryCollection,
     * so the result follows key order.
     */
    public final Object[] toArray(final Object[] pAry)
    {
        return new ArrayList(this).toArray(pAry);
    }

    public final String toString()
    {
        return new EntryCollection(this).toString();
    }

    @SuppressWarnings("unchecked")
    public final boolean add(final Object pElement)
    {
        return owner.backingMap.entrySet().add((Map.Entry) pElement);
    }
}
