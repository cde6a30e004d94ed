package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying tail sub-maps
 */
class CallbackOnModifySortedMap$8 implements Runnable {
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$8(CallbackOnModifySortedMap map) {
        owner = map;
    }

    /**
     * Tail-map writes reach the owning map's afterModify through this action.
     */
    @Override
    public void run() {
        owner.afterModify();
    }
}
