/*
 * Runnable that calls the given set's onAfterModify; subSet uses it as the after hook of its view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$4 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$4(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onAfterModify();
    }

}
