/*
 * Runnable that calls the given set's onAfterModify; descendingSet uses it as the after hook of
 * its view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$13 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$13(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onAfterModify();
    }

}
