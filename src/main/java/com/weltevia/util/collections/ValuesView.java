/*
 * Exposes the owner map's values as a collection. Queries and additions go to the backing map's
 * values view, and iteration runs through ValuesIterator. Removals also prune orderedKeys to the
 * keys still present in the map. Array copies and text go through ValuesCollection, which iterates
 * in key order.
 */
package com.weltevia.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class ValuesView implements Collection
{
    ValuesView(final IdentityIndexedMap pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    final IdentityIndexedMap owner;

    @SuppressWarnings("unchecked")
    public final boolean add(final Object pElement)
    {
        return owner.backingMap.values().add(pElement);
    }

    @SuppressWarnings("unchecked")
    public final boolean addAll(final Collection pCollection)
    {
        return owner.backingMap.values().addAll(pCollection);
    }

    public final void clear()
    {
        owner.clear();
    }

    public final boolean contains(final Object pObj)
    {
        return owner.backingMap.values().contains(pObj);
    }

    @SuppressWarnings("unchecked")
    public final boolean containsAll(final Collection pCollection)
    {
        return owner.backingMap.values().containsAll(pCollection);
    }

    public final boolean equals(final Object pObj)
    {
        return owner.backingMap.values().equals(pObj);
    }

    public final int hashCode()
    {
        return owner.backingMap.values().hashCode();
    }

    public final boolean isEmpty()
    {
        return owner.backingMap.values().isEmpty();
    }

    public final Iterator iterator()
    {
        return new ValuesIterator(this);
    }

    /**
     * Removing a value drops one mapping that holds it, so orderedKeys is then pruned of whichever
     * key vanished. With {a=1, b=2} and remove(2), the keys go from [a, b] to [a].
     */
    public final boolean remove(final Object pObj)
    {
        final boolean removal;
        if ((removal = owner.backingMap.values().remove(pObj)))
            owner.orderedKeys.retainAll(owner.backingMap.keySet());
        return removal;
    }

    @SuppressWarnings("unchecked")
    public final boolean removeAll(final Collection pCollection)
    {
        final boolean removal;
        // removeAll drops every mapping whose value is listed. With keys [a, b, c] mapped to {a=1,
        // b=1, c=2} and removeAll([1]), only c survives and orderedKeys becomes [c].
        if ((removal = owner.backingMap.values().removeAll(pCollection)))
            owner.orderedKeys.retainAll(owner.backingMap.keySet());
        return removal;
    }

    @SuppressWarnings("unchecked")
    public final boolean retainAll(final Collection pCollection)
    {
        final boolean retention;
        if ((retention = owner.backingMap.values().retainAll(pCollection)))
            owner.orderedKeys.retainAll(owner.backingMap.keySet());
        return retention;
    }

    public final int size()
    {
        return owner.backingMap.values().size();
    }

    public final Object[] toArray()
    {
        // Copy through an iterating view; new ArrayList(this) would call back into toArray().
        return new ValuesCollection(this).toArray();
    }

    /**
     * The ArrayList copy calls this.toArray(), so elements arrive in key order via
     * ValuesCollection.
     */
    public final Object[] toArray(final Object[] pAry)
    {
        return new ArrayList(this).toArray(pAry);
    }

    /**
     * The text is built by AbstractCollection from ValuesCollection's key-ordered iteration.
     */
    public final String toString()
    {
        return new ValuesCollection(this).toString();
    }
}
