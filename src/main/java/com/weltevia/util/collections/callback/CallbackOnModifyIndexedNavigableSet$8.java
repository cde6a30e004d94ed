/*
 * Head-set view built by the two-argument headSet: it wraps the delegate's own head set and runs
 * the two supplied hooks as its onBeforeModify and onAfterModify. With the hooks headSet passes,
 * those calls reach the set that created the view. Its getNavigableSet, getSortedSet and
 * getDelegate all return the wrapped head set through getDelegate2.
 */
package com.weltevia.util.collections.callback;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * View of a parent set whose modification callbacks are forwarded
 * through the given hooks.
 */
class CallbackOnModifyIndexedNavigableSet$8 extends CallbackOnModifyIndexedNavigableSet {
    private Runnable beforeHook;
    private Runnable afterHook;

    CallbackOnModifyIndexedNavigableSet$8(CallbackOnModifyIndexedNavigableSet set, IndexedNavigableSet indexedNavigableSet, final Runnable beforeHook, final Runnable afterHook) {
        super(indexedNavigableSet);
        this.beforeHook = beforeHook;
        this.afterHook = afterHook;
    }

    @Override
    protected final void onBeforeModify() {
        beforeHook.run();
    }

    @Override
    protected final void onAfterModify() {
        afterHook.run();
    }

    @Override
    protected final NavigableSet getNavigableSet() {
        // getDelegate2 reads the superclass getNavigableSet, not this override, so this does not
        // call itself.
        return super.getDelegate2();
    }

    @Override
    protected final SortedSet getSortedSet() {
        return super.getDelegate2();
    }

    @Override
    protected final Collection getDelegate() {
        return super.getDelegate2();
    }

}
