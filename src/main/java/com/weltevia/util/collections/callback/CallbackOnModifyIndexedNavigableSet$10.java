/*
 * Runnable that calls the given set's onAfterModify; tailSet uses it as the after hook of its
 * view.
 */
package com.weltevia.util.collections.callback;

class CallbackOnModifyIndexedNavigableSet$10 implements Runnable {
    private CallbackOnModifyIndexedNavigableSet set;

    CallbackOnModifyIndexedNavigableSet$10(CallbackOnModifyIndexedNavigableSet set) {
        this.set = set;
    }

    @Override
    public void run() {
        set.onAfterModify();
    }

}
