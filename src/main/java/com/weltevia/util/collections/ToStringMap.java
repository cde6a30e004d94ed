/*
 * Adapts the IdentityIndexedMap to AbstractMap, whose derived operations such as toString run over
 * the owner's entries via ToStringEntrySet.
 */
package com.weltevia.util.collections;

import java.util.AbstractMap;
import java.util.Set;

final class ToStringMap extends AbstractMap
{
    ToStringMap(final IdentityIndexedMap pOwner)
    {
        owner = pOwner;
    }

    @SuppressWarnings("hiding")
    final IdentityIndexedMap owner;

    public final Set entrySet()
    {
        return new ToStringEntrySet(this);
    }
}
