/*
 * Forwards run() to the owner's onAfterModify, letting a tail-set view report a finished change to
 * its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying tail-sets
 */
class CallbackOnModifyNavigableSet$12 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$12(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
