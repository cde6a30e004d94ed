/*
 * Wraps a list iterator handed out by a CachedIndexSet so that add, remove and set pass through
 * and then clear the owner's position maps and kept iterators, because such writes can make the
 * recorded positions stale. Moves and index queries pass through unchanged and leave the owner's
 * state as it is.
 */
package com.weltevia.util.collections;

import java.util.ListIterator;

class InvalidatingListIterator implements ListIterator {

    private CachedIndexSet owner;
    private ListIterator iterator;

    InvalidatingListIterator(CachedIndexSet collection, ListIterator iterator) {
        this.owner = collection;
        this.iterator = iterator;
    }

    public void add(Object obj) {
        iterator.add(obj);
        owner.invalidate();
    }

    public void remove() {
        iterator.remove();
        owner.invalidate();
    }

    public void set(Object obj) {
        iterator.set(obj);
        owner.invalidate();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    public Object next() {
        return iterator.next();
    }

    public int nextIndex() {
        return iterator.nextIndex();
    }

    public Object previous() {
        return iterator.previous();
    }

    public int previousIndex() {
        return iterator.previousIndex();
    }
}
