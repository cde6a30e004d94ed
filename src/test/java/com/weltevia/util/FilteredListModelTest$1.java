package com.weltevia.util;

final class FilteredListModelTest$1 implements Filter<Integer> {

    /**
     * Determine whether a number is even.
     *
     * @param val The number to be tested.
     * @return    Whether the number is even.
     */

    @Override
    public final boolean accept(Integer val) {
        // Odd negatives give -1 and are rejected too; a null value throws on unboxing.
        return val % 2 == 0;
    }
}
