/*
 * Runnable that calls the given set's onBeforeModify; headSet uses it as the before hook of its
 * view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$6 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$6(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onBeforeModify();
    }

}
