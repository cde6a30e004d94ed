/*
 * Runnable that calls the given set's onAfterModify; headSet uses it as the after hook of its
 * view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$7 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$7(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onAfterModify();
    }

}
