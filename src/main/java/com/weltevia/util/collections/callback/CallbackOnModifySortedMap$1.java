package com.weltevia.util.collections.callback;

/**
 * An action executed before modifying head sub-maps
 */
class CallbackOnModifySortedMap$1 implements Runnable {
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$1(CallbackOnModifySortedMap map) {
        owner = map;
    }

    /**
     * Head-map writes reach the owning map's beforeModify through this action.
     */
    @Override
    public void run() {
        owner.beforeModify();
    }
}
