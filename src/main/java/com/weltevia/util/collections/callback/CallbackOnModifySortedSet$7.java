/*
 * Routes run() to the owner's onBeforeModify, so a possible tail-set change triggers the parent
 * set's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying tail-sets
 */
class CallbackOnModifySortedSet$7 implements Runnable {
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$7(CallbackOnModifySortedSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
