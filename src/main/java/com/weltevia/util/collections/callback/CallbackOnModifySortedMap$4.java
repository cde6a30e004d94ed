/*
 * Routes run() to the owning map's beforeModify, so a change through a sub-map triggers the
 * parent's hook.
 */
package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying sub-maps
 */
class CallbackOnModifySortedMap$4 implements Runnable {
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$4(CallbackOnModifySortedMap map) {
        owner = map;
    }

    @Override
    public void run() {
        owner.beforeModify();
    }
}
