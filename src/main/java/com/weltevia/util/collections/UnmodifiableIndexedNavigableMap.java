/*
 * Wraps an IndexedNavigableMap so that any operation that calls the base's beforeModify hook
 * throws UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import com.weltevia.util.collections.callback.CallbackOnModifyIndexedNavigableMap;

final class UnmodifiableIndexedNavigableMap
    extends CallbackOnModifyIndexedNavigableMap
{
    UnmodifiableIndexedNavigableMap(final IndexedNavigableMap source)
    {
        super(source);
    }

    @Override
    protected final void beforeModify()
    {
        throw new UnsupportedOperationException();
    }
}
