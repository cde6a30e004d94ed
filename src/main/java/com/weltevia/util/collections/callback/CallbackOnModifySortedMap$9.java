package com.weltevia.util.collections.callback;

import java.util.Map;
import java.util.SortedMap;

/**
 * A tail sub-map of a {@link com.weltevia.util.collections.callback.CallbackOnModifySortedMap} that runs the given
 * actions before and after it <em>may</em> be modified.
 *
 * @see com.weltevia.util.collections.callback.CallbackOnModifyMap
 */
class CallbackOnModifySortedMap$9 extends CallbackOnModifySortedMap {
    private Runnable beforeAction;
    private Runnable afterAction;
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$9(CallbackOnModifySortedMap map, SortedMap sortedMap, Runnable beforeAction, Runnable afterAction) {
        super(sortedMap);
        this.beforeAction = beforeAction;
        this.afterAction = afterAction;
    }

    /**
     * This delegates to the parent's action, so a tail map nested inside other sub-maps reports to
     * every enclosing map.
     */
    @Override
    protected final void beforeModify() {
        beforeAction.run();
    }

    @Override
    protected final void afterModify() {
        afterAction.run();
    }

    /**
     * This returns the tail-map view itself, which keeps reads and writes within its key range.
     */
    @Override
    protected final Map getDelegate() {
        return super.getSortedMap();
    }
}
