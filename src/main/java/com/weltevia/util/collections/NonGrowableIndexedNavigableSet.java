/*
 * Blocks growth of an IndexedNavigableSet while passing every other operation to the wrapped set.
 * add and addAll always throw, but removal, clearing, polling, positional reads and navigation all
 * reach the delegate, so the set can still shrink. Each range view and the descending view is
 * wrapped again, so a view cannot be used to add elements either.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.ListIterator;

/**
 * Wraps an IndexedNavigableSet and renders it non-growable.
 *
 * @param <E> - the element type
 */
class NonGrowableIndexedNavigableSet<E> implements IndexedNavigableSet<E> {
    
    /**
     * The only state: every read and every removal goes to this set.
     */
    private final IndexedNavigableSet<E> delegate;
    
    public NonGrowableIndexedNavigableSet(IndexedNavigableSet<E> delegate) {
        // Stores the reference, so changes made to the delegate elsewhere show through this
        // wrapper.
        this.delegate = delegate;
    }
    
    /** @inheritDoc */
    @Override
    public boolean add(E element) {
        // Throws even for an element already present, instead of returning false.
        throw new UnsupportedOperationException();
    }

    /** @inheritDoc */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        // Throws even for an empty collection.
        throw new UnsupportedOperationException();
    }

    /** @inheritDoc */
    @Override
    public ListIterator<E> descendingIterator() {
        // Iterators come straight from the delegate; sub-views are wrapped, so they refuse growth
        // too.
        return delegate.descendingIterator();
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> subSet(E fromElement, boolean fromInclusive, E toElement, boolean toInclusive) {
        // Wrapping the view keeps the no-growth rule inside the narrowed range.
        return new NonGrowableIndexedNavigableSet<E>(delegate.subSet(fromElement, fromInclusive, toElement, toInclusive));
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> headSet(E toElement, boolean inclusive) {
        return new NonGrowableIndexedNavigableSet<E>(delegate.headSet(toElement, inclusive));
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> tailSet(E fromElement, boolean inclusive) {
        return new NonGrowableIndexedNavigableSet<E>(delegate.tailSet(fromElement, inclusive));
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> subSet(E fromElement, E toElement) {
        // The two-argument views are wrapped the same way as the ones that take inclusive flags.
        return new NonGrowableIndexedNavigableSet<E>(delegate.subSet(fromElement, toElement));
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> headSet(E toElement) {
        return new NonGrowableIndexedNavigableSet<E>(delegate.headSet(toElement));
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> tailSet(E fromElement) {
        return new NonGrowableIndexedNavigableSet<E>(delegate.tailSet(fromElement));
    }

    /** @inheritDoc */
    @Override
    public IndexedNavigableSet<E> descendingSet() {
        // The reversed view is wrapped as well, so it also refuses additions.
        return new NonGrowableIndexedNavigableSet<E>(delegate.descendingSet());
    }

    /** @inheritDoc */
    @Override
    public ListIterator<E> iterator() {
        // The delegate's own ListIterator is returned, so removal through it reaches the delegate.
        return delegate.iterator();
    }

    /** @inheritDoc */
    @Override
    public E get(int index) {
        // Positions follow the delegate's order, as does indexOf below.
        return delegate.get(index);
    }

    /** @inheritDoc */
    @Override
    public int indexOf(Object element) {
        return delegate.indexOf(element);
    }

    /** @inheritDoc */
    @Override
    public int size() {
        return delegate.size();
    }

    /** @inheritDoc */
    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    /** @inheritDoc */
    @Override
    public boolean contains(Object element) {
        return delegate.contains(element);
    }

    /** @inheritDoc */
    @Override
    public Object[] toArray() {
        return delegate.toArray();
    }

    /** @inheritDoc */
    @Override
    public <T> T[] toArray(T[] ts) {
        return delegate.toArray(ts);
    }

    /** @inheritDoc */
    @Override
    public boolean remove(Object element) {
        // Removal is allowed, so the wrapper limits growth only.
        return delegate.remove(element);
    }

    /** @inheritDoc */
    @Override
    public boolean containsAll(Collection<?> collection) {
        return delegate.containsAll(collection);
    }

    /** @inheritDoc */
    @Override
    public boolean retainAll(Collection<?> collection) {
        // retainAll and removeAll both shrink the delegate.
        return delegate.retainAll(collection);
    }

    /** @inheritDoc */
    @Override
    public boolean removeAll(Collection<?> collection) {
        return delegate.removeAll(collection);
    }

    /** @inheritDoc */
    @Override
    public void clear() {
        // Empties the delegate itself, not just this wrapper.
        delegate.clear();
    }

    /** @inheritDoc */
    @Override
    public boolean equals(Object other) {
        // Delegates equality, so this wrapper compares by the delegate's contents.
        return delegate.equals(other);
    }

    /** @inheritDoc */
    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    /** @inheritDoc */
    @Override
    public E lower(E element) {
        return delegate.lower(element);
    }

    /** @inheritDoc */
    @Override
    public E floor(E element) {
        return delegate.floor(element);
    }

    /** @inheritDoc */
    @Override
    public E ceiling(E element) {
        return delegate.ceiling(element);
    }

    /** @inheritDoc */
    @Override
    public E higher(E element) {
        return delegate.higher(element);
    }

    /** @inheritDoc */
    @Override
    public E pollFirst() {
        // Polling removes from the delegate, as any removal is permitted here.
        return delegate.pollFirst();
    }

    /** @inheritDoc */
    @Override
    public E pollLast() {
        return delegate.pollLast();
    }

    /** @inheritDoc */
    @Override
    public Comparator<? super E> comparator() {
        // Ordering comes from the delegate, so navigation through this wrapper matches it.
        return delegate.comparator();
    }

    /** @inheritDoc */
    @Override
    public E first() {
        return delegate.first();
    }

    /** @inheritDoc */
    @Override
    public E last() {
        return delegate.last();
    }

    /** @inheritDoc */
    @Override
    public String toString() {
        return delegate.toString();
    }

}
