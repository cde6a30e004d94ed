/*
 * Forwards run() to the owner's onBeforeModify, letting a head-set view report a possible change
 * to its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying head-sets
 */
class CallbackOnModifyNavigableSet$5 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$5(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
