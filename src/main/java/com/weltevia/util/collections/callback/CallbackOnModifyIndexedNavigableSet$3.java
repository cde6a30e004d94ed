/*
 * Runnable that calls the given set's onBeforeModify; subSet uses it as the before hook of its
 * view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$3 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$3(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onBeforeModify();
    }

}
