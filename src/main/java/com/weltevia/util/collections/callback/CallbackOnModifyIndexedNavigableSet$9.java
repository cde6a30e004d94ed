/*
 * Runnable that calls the given set's onBeforeModify; tailSet uses it as the before hook of its
 * view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$9 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$9(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onBeforeModify();
    }

}
