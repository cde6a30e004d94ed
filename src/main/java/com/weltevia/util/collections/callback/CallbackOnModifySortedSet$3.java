package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.SortedSet;

/**
 * A head-set view of a {@link com.weltevia.util.collections.callback.CallbackOnModifySortedSet} that runs the given
 * actions before and after it <em>may</em> be modified.
 *
 * @see com.weltevia.util.collections.callback.CallbackOnModifyCollection
 */
class CallbackOnModifySortedSet$3 extends CallbackOnModifySortedSet {
    private Runnable beforeAction;
    private Runnable afterAction;
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$3(CallbackOnModifySortedSet set, SortedSet set1, Runnable beforeAction, Runnable afterAction) {
        super(set1);
        this.beforeAction = beforeAction;
        this.afterAction = afterAction;
    }

    /**
     * This delegates to the parent's action, so a head set nested inside other views reports to
     * every enclosing set.
     */
    @Override
    protected final void onBeforeModify() {
        beforeAction.run();
    }

    @Override
    protected final void onAfterModify() {
        afterAction.run();
    }

    /**
     * This returns the head-set view itself, which keeps reads and writes within its bounds.
     */
    @Override
    protected final Collection getDelegate() {
        return super.getSortedSet();
    }
}
