/*
 * Wraps a bounded range of the parent's navigable set so that each possible change made through
 * the range goes to the injected before and after actions, which notify the parent. Since the
 * range is itself a CallbackOnModifyNavigableSet, views taken from it pass their callbacks up
 * through it.
 */
package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * A sub-set view of a {@link com.weltevia.util.collections.callback.CallbackOnModifyNavigableSet} that runs the given
 * actions before and after it <em>may</em> be modified.
 *
 * @see com.weltevia.util.collections.callback.CallbackOnModifyNavigableSet
 */
class CallbackOnModifyNavigableSet$10 extends CallbackOnModifyNavigableSet {
    private Runnable beforeAction;
    private Runnable afterAction;
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$10(CallbackOnModifyNavigableSet set, NavigableSet set1, Runnable beforeAction, Runnable afterAction) {
        super(set1);
        this.beforeAction = beforeAction;
        this.afterAction = afterAction;
    }

    @Override
    protected final void onBeforeModify() {
        // Runs the action given at construction; the constructor does not check for null, so a
        // null action shows up here as a NullPointerException.
        beforeAction.run();
    }

    @Override
    protected final void onAfterModify() {
        afterAction.run();
    }

    @Override
    protected final SortedSet getSortedSet() {
        return super.getNavigableSet();
    }

    @Override
    protected final Collection getDelegate() {
        return super.getNavigableSet();
    }
}
