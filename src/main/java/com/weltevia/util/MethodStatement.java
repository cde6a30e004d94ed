/*
 * Runs one test method on the Swing event thread through the runner and blocks until it finishes.
 * Any failure, checked or not, is rethrown unchanged without a throws clause, so JUnit reports the
 * original exception.
 */
package com.weltevia.util;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

class MethodStatement extends Statement {
    private FrameworkMethod method;
    private Object target;
    private EdtJUnit4ClassRunner runner;

    MethodStatement(EdtJUnit4ClassRunner runner, FrameworkMethod method, Object test) {
        this.runner = runner;
        this.method = method;
        this.target = test;
    }

    @Override
    public void evaluate() {
        try {
            runner.invokeOnEdt(method, target);
        } catch (Throwable t) {
            throw EdtJUnit4ClassRunner.rethrow(t);
        }
    }
}
