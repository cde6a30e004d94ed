/*
 * Routes run() to the owner's onBeforeModify, so a possible sub-set change triggers the parent
 * set's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying sub-sets
 */
class CallbackOnModifySortedSet$4 implements Runnable {
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$4(CallbackOnModifySortedSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
