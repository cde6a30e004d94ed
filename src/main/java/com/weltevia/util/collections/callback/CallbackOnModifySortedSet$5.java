/*
 * Routes run() to the owner's onAfterModify, so a finished sub-set change triggers the parent
 * set's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying sub-sets
 */
class CallbackOnModifySortedSet$5 implements Runnable {
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$5(CallbackOnModifySortedSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
