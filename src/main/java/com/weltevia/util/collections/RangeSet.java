package com.weltevia.util.collections;

/**
 * Unmodifiable {@link IndexedSet} of consecutive integers: from, from + 1, ... up to to, which is
 * left out unless the range is built closed. The element at index i is from + i.
 */
public class RangeSet extends AbstractIndexedSet {
    private final int from;
    private final int to;

    /**
     * The integers from from (included) to to (excluded).
     */
    public RangeSet(int from, int to) {
        this(from, to, true);
    }

    /**
     * @param toExclusive true to leave to out of the range, false to include it
     */
    public RangeSet(int from, int to, boolean toExclusive) {
        this.from = from;
        this.to = toExclusive ? to : to + 1;
        if (this.to < from)
            throw new IllegalArgumentException(from + " > " + to);
    }

    /** The same number of integers, each shifted by offset. */
    public RangeSet offset(int offset) {
        return new RangeSet(from + offset, to + offset);
    }

    public int[] toPrimitiveArray() {
        int[] values = new int[size()];
        for (int i = 0; i < values.length; i++)
            values[i] = from + i;
        return values;
    }

    public Object get(int index) {
        if (index < 0 || index >= size())
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
        return Integer.valueOf(from + index);
    }

    public int indexOf(Object o) {
        return contains(o) ? (Integer) o - from : -1;
    }

    public boolean contains(Object o) {
        return o instanceof Integer && (Integer) o >= from && (Integer) o < to;
    }

    public int size() {
        return to - from;
    }
}
