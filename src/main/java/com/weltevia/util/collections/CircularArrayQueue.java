/*
 * Adapts the circular list to a Queue with the head at index 0. offer appends through add, remove
 * and element turn an index failure into NoSuchElementException, and poll and peek return null on
 * an empty queue instead of throwing.
 */
package com.weltevia.util.collections;

import java.util.NoSuchElementException;
import java.util.Queue;

public class CircularArrayQueue extends CircularArrayList implements Queue {

    public boolean offer(Object o) {
        return add(o);
    }

    public Object remove() {
        try {
            return remove(0);
        }
        catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    public Object poll() {
        if (isEmpty()) return null;
        return remove();
    }

    public Object element() {
        try {
            return get(0);
        }
        catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException();
        }
    }

    public Object peek() {
        if (isEmpty()) return null;
        return element();
    }
}
