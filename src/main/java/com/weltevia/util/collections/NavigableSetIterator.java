/*
 * Walks a NavigableSet in both directions as a ListIterator. It keeps one underlying iterator, its
 * direction and a cursor index. When a call reverses direction, a fresh iterator is opened from
 * the element just past the cursor, so next after previous returns the same element again. The
 * index is checked against the set's live size, and add and set are refused.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NavigableSet;
import java.util.NoSuchElementException;

/**
 * Fully navigable iterator over a {@link NavigableSet}
 *
 * @param <E> - the element type
 */
public class NavigableSetIterator<E> implements ListIterator<E> {

    private final NavigableSet<E> set;
    /**
     * Cursor position: the number of elements before it in ascending order, from 0 to size.
     */
    private int index;

    /**
     * Direction of the current iterator; next and previous flip it when they reverse.
     */
    private boolean ascending;
    private Iterator<E> iterator;

    /**
     * Constructor
     *
     * @param set - the navigable set
     */
    public NavigableSetIterator(NavigableSet<E> set) {
        this(set, true);
    }

    /**
     * Constructor
     *
     * @param set - the navigable set
     * @param ascending - true if starting ascending, false otherwise
     */
    public NavigableSetIterator(NavigableSet<E> set, boolean ascending) {
        this.set = set;
        this.ascending = ascending;
        iterator = this.ascending ? set.iterator()
                : set.descendingIterator();
        // A descending start puts the cursor after the last element.
        if (!this.ascending)
            index = set.size();
    }

    /** @inheritDoc **/
    public E next() {
        if(!hasNext())
            throw new NoSuchElementException();

        if(!ascending) {
            // The old descending iterator's next element is the one just below the cursor, and the
            // ascending walk restarts strictly above it. With a, b, c after next, next, previous,
            // the cursor is at 1, the peek yields a, and the new iterator starts at b.
            iterator = hasPrevious()
                    ? set.tailSet(iterator.next(), false).iterator()
                    : set.iterator();
            ascending = true;
        }

        E element = iterator.next();
        index++;
        return element;
    }

    /** @inheritDoc **/
    public E previous() {
        if(!hasPrevious())
            throw new NoSuchElementException();

        if(ascending) {
            // Mirror case: the peek yields the element just above the cursor and the walk goes
            // down strictly below it; with the cursor at the end, the full descending iterator is
            // used.
            iterator = hasNext()
                    ? set.headSet(iterator.next(), false).descendingIterator()
                    : set.descendingIterator();
            ascending = false;
        }

        E element = iterator.next();
        index--;
        return element;
    }

    /** @inheritDoc **/
    public void remove() {
        // After next the cursor moves back one, because the removed element was before it; after
        // previous it stays, since the removed element lay after it.
        iterator.remove();
        if(ascending)
            index--;
    }

    /** @inheritDoc **/
    public void add(E e) {
        throw new UnsupportedOperationException();
    }

    /** @inheritDoc **/
    public void set(E e) {
        throw new UnsupportedOperationException();
    }

    /** @inheritDoc **/
    public boolean hasPrevious() {
        return index > 0 ? true : false;
    }

    /** @inheritDoc **/
    public boolean hasNext() {
        // Compared with the set's current size, so a change in size moves where iteration stops.
        return index < set.size() ? true : false;
    }

    /** @inheritDoc **/
    public int previousIndex() {
        return index - 1;
    }

    /** @inheritDoc **/
    public int nextIndex() {
        return index;
    }
}
