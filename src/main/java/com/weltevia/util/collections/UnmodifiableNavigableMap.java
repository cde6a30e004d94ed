/*
 * Wraps a NavigableMap so that any operation that calls the base's beforeModify hook throws
 * UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import com.weltevia.util.collections.callback.CallbackOnModifyNavigableMap;

import java.util.NavigableMap;

final class UnmodifiableNavigableMap
    extends CallbackOnModifyNavigableMap
{
    UnmodifiableNavigableMap(final NavigableMap source)
    {
        super(source);
    }

    @Override
    protected final void beforeModify() {
        throw new UnsupportedOperationException();
    }
}
