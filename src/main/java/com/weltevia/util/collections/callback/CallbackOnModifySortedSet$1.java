/*
 * Routes run() to the owner's onBeforeModify, so a possible head-set change triggers the parent
 * set's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying head-sets
 */
class CallbackOnModifySortedSet$1 implements Runnable {
    private CallbackOnModifySortedSet owner;

    CallbackOnModifySortedSet$1(CallbackOnModifySortedSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
