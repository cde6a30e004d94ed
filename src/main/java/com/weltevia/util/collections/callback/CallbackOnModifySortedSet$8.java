/*
 * Routes run() to the owner's onAfterModify, so a finished tail-set change triggers the parent
 * set's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying tail-sets
 */
class CallbackOnModifySortedSet$8 implements Runnable {
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$8(CallbackOnModifySortedSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
