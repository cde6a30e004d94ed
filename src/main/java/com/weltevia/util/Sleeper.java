package com.weltevia.util;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Sleeps for a delay given as a (minimum, maximum) pair of milliseconds, the form DelayManager
 * keeps; each call picks a time between the two.
 */
public final class Sleeper {
    private Sleeper() {
    }

    /**
     * @param delay key = minimum, value = maximum in milliseconds; (0, 0) does not sleep
     */
    public static void sleep(Map.Entry<Integer, Integer> delay) {
        int min = delay.getKey();
        int max = Math.max(min, delay.getValue());
        if (max <= 0) {
            return;
        }
        try {
            Thread.sleep(min + ThreadLocalRandom.current().nextInt(max - min + 1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
