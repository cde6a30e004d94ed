package com.weltevia.util.collections.callback;

/**
 * An action executed after modifying head sub-maps
 */
class CallbackOnModifySortedMap$2 implements Runnable {
    private CallbackOnModifySortedMap owner;

    CallbackOnModifySortedMap$2(CallbackOnModifySortedMap map) {
        owner = map;
    }

    /**
     * Head-map writes reach the owning map's afterModify through this action.
     */
    @Override
    public void run() {
        owner.afterModify();
    }
}
