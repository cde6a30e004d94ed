/*
 * Forwards run() to the owner's onBeforeModify, letting a tail-set view report a possible change
 * to its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying tail-sets
 */
class CallbackOnModifyNavigableSet$11 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$11(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
