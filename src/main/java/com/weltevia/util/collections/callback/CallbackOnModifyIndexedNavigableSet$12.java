/*
 * Runnable that calls the given set's onBeforeModify; descendingSet uses it as the before hook of
 * its view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$12 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$12(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onBeforeModify();
    }

}
