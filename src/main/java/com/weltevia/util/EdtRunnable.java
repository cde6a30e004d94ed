package com.weltevia.util;

import org.junit.runners.model.FrameworkMethod;

/**
 * Body queued onto the EDT by invokeOnEdt.
 */
class EdtRunnable implements Runnable {
    private Object lock;
    private FrameworkMethod method;
    private Object target;
    private EdtJUnit4ClassRunner runner;
    /** What the method threw, for invokeOnEdt to pass on once it wakes. */
    Throwable failure;

    EdtRunnable(EdtJUnit4ClassRunner runner, Object lock, FrameworkMethod method, Object target) {
        this.lock = lock;
        this.method = method;
        this.target = target;
    }

    public void run() {
        // Blocks until the caller's wait() releases the lock, so the notify cannot be lost.
        synchronized (lock) {
            try {
                method.invokeExplosively(target);
            } catch (Throwable t) {
                failure = t;
            } finally {
               // wake the waiting caller even when the method failed
               lock.notify();
            }
        }
    }
}
