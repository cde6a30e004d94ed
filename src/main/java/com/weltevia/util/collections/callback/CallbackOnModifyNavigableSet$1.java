package com.weltevia.util.collections.callback;

import java.util.Iterator;

/**
 * A {@link com.weltevia.util.collections.callback.CallbackOnModifyIterator} over a descending view that forwards
 * its modification callbacks to the owning {@link com.weltevia.util.collections.callback.CallbackOnModifyNavigableSet}.
 *
 * @see com.weltevia.util.collections.callback.CallbackOnModifyIterator
 */
class CallbackOnModifyNavigableSet$1 extends CallbackOnModifyIterator {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$1(CallbackOnModifyNavigableSet set, Iterator iterator) {
        super(iterator);
        owner = set;
    }

    /**
     * Removals are reported through the owning set's callbacks rather than the iterator's own, so
     * the owner sees changes made while iterating.
     */
    @Override
    protected final void beforeModify() {
        owner.onBeforeModify();
    }

    @Override
    protected final void afterModify() {
        owner.onAfterModify();
    }
}
