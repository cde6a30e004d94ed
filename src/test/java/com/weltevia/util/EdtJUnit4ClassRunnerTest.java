package com.weltevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * Tests run on the event thread by the runner report their failures to JUnit.
 */
public class EdtJUnit4ClassRunnerTest {

    /** Run through the runner only; it takes the class name, as the runner requires. */
    public static class Sample {
        public Sample(String name) {
        }

        @Test
        public void passes() {
        }

        @Test
        public void fails() {
            fail("failed on the EDT");
        }
    }

    @Test
    public void failureOnTheEdtReachesJUnit() throws Exception {
        Result result = new JUnitCore().run(Request.runner(new EdtJUnit4ClassRunner(Sample.class)));
        assertEquals(2, result.getRunCount());
        assertEquals(1, result.getFailureCount());
        assertEquals("failed on the EDT", result.getFailures().get(0).getMessage());
    }
}
