/*
 * Presents one entry of the wrapped map with key and value swapped, for the entry set of
 * InverseBidiMap; it equals any Map.Entry holding the same swapped pair, and setValue is refused.
 */
package com.weltevia.util.collections;

import java.util.Map;

class InverseBidiMapEntry
        implements Map.Entry
{
    private final Map.Entry sourceEntry;
    private InverseBidiMapEntryIterator owner;

    /**
     * Pulls the next source entry from the owner's delegate iterator right here, so each entry
     * built consumes exactly one element of that iterator.
     */
    InverseBidiMapEntry(InverseBidiMapEntryIterator owner)
    {
        this.owner = owner;
        sourceEntry = (Map.Entry) this.owner.delegate.next();
    }

    public boolean equals(Object obj)
    {
        if ((obj instanceof Map.Entry)
                && (this.getKey() == null
                ? ((Map.Entry) obj).getKey() == null
                : this.getKey().equals(((Map.Entry) obj).getKey()))
                && (this.getValue() == null
                ? ((Map.Entry) obj).getValue() == null
                : this.getValue().equals(((Map.Entry) obj).getValue())))
        {
            return true;
        }
        return false;
    }

    public Object getKey()
    {
        return sourceEntry.getValue();
    }

    public Object getValue()
    {
        return sourceEntry.getKey();
    }

    /**
     * Under the Map.Entry hash rule (key hash XOR value hash), swapping key and value leaves the
     * hash unchanged.
     */
    public int hashCode()
    {
        return sourceEntry.hashCode();
    }

    public Object setValue(Object obj)
    {
        throw new UnsupportedOperationException("Cannot set value");
    }
}
