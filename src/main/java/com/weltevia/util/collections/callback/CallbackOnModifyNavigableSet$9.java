/*
 * Forwards run() to the owner's onAfterModify, letting a sub-set view report a finished change to
 * its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying sub-sets
 */
class CallbackOnModifyNavigableSet$9 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$9(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onAfterModify();
    }
}
