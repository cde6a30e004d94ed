/*
 * Routes run() to the owner's onAfterModify, so a finished head-set change triggers the parent
 * set's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying head-sets
 */
class CallbackOnModifySortedSet$2 implements Runnable {
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$2(CallbackOnModifySortedSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
