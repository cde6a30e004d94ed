/*
 * Routes run() to the owning map's afterModify, so a finished sub-map change triggers the parent's
 * hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying sub-maps
 */
class CallbackOnModifySortedMap$5 implements Runnable {
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$5(CallbackOnModifySortedMap map) {
        owner = map;
    }

    @Override
    public void run() {
        owner.afterModify();
    }
}
