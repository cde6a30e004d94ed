package com.weltevia.util;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.junit.runners.model.TestClass;

/**
 * Wraps tests to ensure they're run in the Swing EDT instead.
 * 
 */
public class EdtJUnit4ClassRunner extends BlockJUnit4ClassRunner {

    /** Parameter types of the constructor required on test classes. */
    private static final List stringParamTypes = Collections.singletonList(String.class);

    /**
     * Creates a BlockJUnit4ClassRunner to run {@code klass}
     * 
     * @throws InitializationError
     *             if the test class is malformed.
     */
    public EdtJUnit4ClassRunner(Class klass) throws InitializationError {
        super(klass);
    }

    /**
     * Returns a {@link Statement} that invokes {@code method} on
     * {@code test}
     */
    protected Statement methodInvoker(FrameworkMethod method, Object test) {
        // Every test method body runs on the EDT and blocks until done.
        return new MethodStatement(this, method, test);
    }

    /**
     * Returns a new fixture for running a test by calling the test class's
     * only constructor with the test class's name.
     */
    protected Object createTest() {
        try {
            TestClass testClass;
            // Passes the class name as the single argument, matching the constructor demanded by
            // validateZeroArgConstructor.
            return (testClass = getTestClass()).getOnlyConstructor().newInstance(testClass.getName());
        } catch (Throwable t) {
            // rethrow passes the original Throwable on unchanged, checked or not.
            throw rethrow(t);
        }
    }

    /**
     * Adds an error to {@code errors} unless the test class has a public
     * constructor that takes a single {@code String}.
     */
    protected void validateZeroArgConstructor(List errors) {
        Constructor[] constructors;
        int numCs = (constructors = getTestClass().getJavaClass().getConstructors()).length;
        for (int i = 0; i < numCs; i++) {
            Constructor c;
            // The parameter list must be exactly (String); (String, int) does not match.
            if (Arrays.asList((c = constructors[i]).getParameterTypes()).equals(stringParamTypes)) {
                return;
            }
        }
        errors.add(new Exception("Test class should have a constructor that accepts a String"));
    }

    /**
     * Returns a new statement wrapping this statement in befores
     */
    protected Statement withBefores(FrameworkMethod method, Object target, Statement statement) {
        // Runs the @Before methods on the EDT; the method argument is not used.
        return new BeforesStatement(this, target, statement);
    }

    /**
     * Returns a {@link Statement}: run all non-overridden {@code @After} 
     * methods on this class and superclasses before running {@code next}; 
     * if {@code next} throws an exception, run {@code @After} methods anyway
     */
    protected Statement withAfters(FrameworkMethod method, Object target, Statement statement) {
        // @After methods run on the calling thread through the superclass, not on the EDT.
        return super.withAfters(method, target, statement);
    }

    /** Invokes {@code method} on {@code test} in the Swing EDT. This call does block
     * until finished. */
    void invokeOnEdt(FrameworkMethod method, Object test) throws InterruptedException {
        // Invoke in Swing EDT, but don't return until complete:
        System.out.println(">");
        // Holding the lock before queuing stops the runnable's notify from coming before wait()
        // releases the lock. Must not be called on the EDT, since the queued runnable could not
        // run while this thread waits.
        Object lock = new Object();
        EdtRunnable runnable = new EdtRunnable(this, lock, method, test);
        synchronized (lock) {
            SwingUtilities.invokeLater(runnable);
            lock.wait();
        }
        System.out.println("<");
        // A failure of the method on the EDT is thrown here, where JUnit sees it.
        if (runnable.failure != null) {
            throw rethrow(runnable.failure);
        }
    }

    /** Throws {@code t} without declaring it as a checked exception. */
    static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast is erased, so t is thrown as is. The RuntimeException return type lets callers
        // write throw rethrow(t), but it never returns.
        throw (T) t;
    }

}
