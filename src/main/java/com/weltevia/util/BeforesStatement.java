/*
 * Runs each @Before method of the test class on the Swing event thread, one at a time, before
 * passing control to the wrapped statement. Each call blocks until it finishes there. The first
 * failure is rethrown unchecked, so any later befores and the test itself are skipped.
 */
package com.weltevia.util;

import org.junit.Before;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

class BeforesStatement extends Statement {
    private Object target;
    private Statement next;
    private EdtJUnit4ClassRunner runner;

    BeforesStatement(EdtJUnit4ClassRunner runner, Object target, Statement statement) {
        this.runner = runner;
        this.target = target;
        this.next = statement;
    }

    @Override
    public void evaluate() throws Throwable {
        // Find each @Before method declared in the class hierarchy.
        for (FrameworkMethod method :
            runner.getTestClass().getAnnotatedMethods(Before.class)) {
            try {
                runner.invokeOnEdt(method, target);
            } catch (Throwable t) {
                throw EdtJUnit4ClassRunner.rethrow(t);
            }
        }
        next.evaluate();
    }
}
