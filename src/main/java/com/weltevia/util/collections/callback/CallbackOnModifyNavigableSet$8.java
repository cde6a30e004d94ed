/*
 * Forwards run() to the owner's onBeforeModify, letting a sub-set view report a possible change to
 * its source set.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying sub-sets
 */
class CallbackOnModifyNavigableSet$8 implements Runnable {
    private CallbackOnModifyNavigableSet owner;

    CallbackOnModifyNavigableSet$8(CallbackOnModifyNavigableSet set) {
        owner = set;
    }

    @Override
    public void run() {
        owner.onBeforeModify();
    }
}
