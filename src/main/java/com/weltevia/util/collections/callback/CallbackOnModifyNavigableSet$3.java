/*
 * Forwards run() to the owner's onAfterModify, letting a descending view report a finished change
 * to its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying descending-sets
 */
class CallbackOnModifyNavigableSet$3 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$3(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
