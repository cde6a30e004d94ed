/*
 * Keeps list elements in an array used as a ring: head marks where position 0 sits, and slot wraps
 * each logical index past the array's end. Inserts and removals shift whichever side of the index
 * is shorter, and a full array is doubled and unrolled so head returns to 0.
 */
package com.weltevia.util.collections;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * List backed by a ring buffer: adding or removing at either end takes constant time, and
 * positional access stays constant too.
 *
 * @param <E> element type
 */
public class CircularArrayList<E> extends AbstractList<E> implements RandomAccess {

    private Object[] elements;

    /** Index in elements of position 0. */
    private int head;

    private int size;

    public CircularArrayList() {
        this(10);
    }

    public CircularArrayList(int initialCapacity) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal capacity: " + initialCapacity);
        // At least one slot, so the modulo in slot never divides by zero and doubling in add
        // always grows the array.
        elements = new Object[Math.max(initialCapacity, 1)];
    }

    private int slot(int index) {
        // For example, head 8 in a 10-slot array maps index 3 to slot 11 % 10 = 1.
        return (head + index) % elements.length;
    }

    private void checkIndex(int index, int limit) {
        // Callers pass size as limit, except add, which passes size + 1 so that index == size
        // appends.
        if (index < 0 || index >= limit)
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public E get(int index) {
        checkIndex(index, size);
        return (E) elements[slot(index)];
    }

    @Override
    public E set(int index, E element) {
        checkIndex(index, size);
        int i = slot(index);
        E old = (E) elements[i];
        elements[i] = element;
        return old;
    }

    @Override
    public void add(int index, E element) {
        checkIndex(index, size + 1);
        // Copying in logical order unrolls the ring, which is why head can be reset to 0.
        if (size == elements.length) {
            Object[] grown = new Object[elements.length * 2];
            for (int i = 0; i < size; i++)
                grown[i] = elements[slot(i)];
            elements = grown;
            head = 0;
        }
        // Shifts the shorter side: with a, b, c in slots 0 to 2 of 8, inserting x at 1 moves head
        // to 7, copies a into slot 7, then writes x into slot 0.
        if (index < size - index) {
            // Nearer the front: shift the leading elements one place back.
            head = (head - 1 + elements.length) % elements.length;
            for (int i = 0; i < index; i++)
                elements[slot(i)] = elements[slot(i + 1)];
        } else {
            for (int i = size; i > index; i--)
                elements[slot(i)] = elements[slot(i - 1)];
        }
        elements[slot(index)] = element;
        size++;
        modCount++;
    }

    @Override
    public E remove(int index) {
        checkIndex(index, size);
        E old = (E) elements[slot(index)];
        if (index < size - 1 - index) {
            for (int i = index; i > 0; i--)
                elements[slot(i)] = elements[slot(i - 1)];
            // Clears the vacated front slot so the array keeps no stale reference.
            elements[head] = null;
            head = (head + 1) % elements.length;
        } else {
            for (int i = index; i < size - 1; i++)
                elements[slot(i)] = elements[slot(i + 1)];
            elements[slot(size - 1)] = null;
        }
        size--;
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        elements = new Object[elements.length];
        head = 0;
        size = 0;
        modCount++;
    }
}
