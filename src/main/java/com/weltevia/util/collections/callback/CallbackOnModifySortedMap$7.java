package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying tail sub-maps
 */
class CallbackOnModifySortedMap$7 implements Runnable {
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$7(CallbackOnModifySortedMap map) {
        owner = map;
    }

    /**
     * Tail-map writes reach the owning map's beforeModify through this action.
     */
    @Override
    public void run() {
        owner.beforeModify();
    }
}
