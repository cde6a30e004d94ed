/*
 * Sub-list view created by subList: it wraps the delegate's sub-list and uses the owner list's
 * callbacks as its own. As a result, a change through the sub-list, or through a sub-list of it,
 * notifies the list at the top of the chain.
 */
package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.List;

/**
 * Sub-list view whose modification callbacks are forwarded
 * to the list it was created from.
 */
class CallbackOnModifyList$3 extends CallbackOnModifyList {
    private CallbackOnModifyList owner;
    private CallbackOnModifyList unused;

    CallbackOnModifyList$3(CallbackOnModifyList list, List list1, CallbackOnModifyList list2) {
        super(list1);
        owner = list2;
    }

    @Override
    protected final void onBeforeModify() {
        owner.onBeforeModify();
    }

    @Override
    protected final void onAfterModify() {
        owner.onAfterModify();
    }

    @Override
    protected final Collection getDelegate() {
        return super.getList();
    }

}
