/*
 * Wraps an IndexedNavigableSet so that any operation that calls the base's onBeforeModify hook
 * throws UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import com.weltevia.util.collections.callback.CallbackOnModifyIndexedNavigableSet;

final class UnmodifiableIndexedNavigableSet
    extends CallbackOnModifyIndexedNavigableSet
{
    UnmodifiableIndexedNavigableSet(final IndexedNavigableSet source)
    {
        super(source);
    }

    @Override
    protected final void onBeforeModify()
    {
        throw new UnsupportedOperationException();
    }
}
