/*
 * Forwards run() to the owner's onBeforeModify, letting a descending view report a possible change
 * to its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying descending-sets
 */
class CallbackOnModifyNavigableSet$2 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$2(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
