/*
 * Forwards run() to the owner's onAfterModify, letting a head-set view report a finished change to
 * its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying head-sets
 */
class CallbackOnModifyNavigableSet$6 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$6(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
