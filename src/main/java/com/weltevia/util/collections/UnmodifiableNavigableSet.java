/*
 * Wraps a NavigableSet so that any operation that calls the base's onBeforeModify hook throws
 * UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import com.weltevia.util.collections.callback.CallbackOnModifyNavigableSet;

import java.util.NavigableSet;

final class UnmodifiableNavigableSet
    extends CallbackOnModifyNavigableSet
{
    UnmodifiableNavigableSet(final NavigableSet source)
    {
        super(source);
    }

    @Override
    protected final void onBeforeModify()
    {
        throw new UnsupportedOperationException();
    }
}
