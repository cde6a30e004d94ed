/*
 * Gives a SortedSet the NavigableSet operations. When the backing set is already navigable,
 * bounded views use its inclusive and exclusive bounds directly; otherwise a bound that SortedSet
 * cannot express is moved to the next greater element. Ceiling, floor, higher and lower each take
 * the first or last element of such a bounded view. The descending set wraps this adapter in
 * DescendingSortedSet and adapts the result again.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * NavigableSetAdapter that turns a SortedSet into a {@link NavigableSet}
 *
 * @param <E> - the element type
 */
public class NavigableSetAdapter<E> extends AbstractSet<E> implements NavigableSet<E> {

    private final SortedSet<E> sortedSet;

    /**
     * Constructor
     *
     * @param sortedSet - the backing sorted set
     */
    public NavigableSetAdapter(SortedSet<E> sortedSet) {
        this.sortedSet = sortedSet;
    }

    /** @inheritDoc **/
    @Override public Iterator<E> iterator() {
        return sortedSet.iterator();
    }

    /** @inheritDoc **/
    public Iterator<E> descendingIterator() {
        return descendingSet().iterator();
    }

    /** @inheritDoc **/
    @Override public int size() {
        return sortedSet.size();
    }

    /** @inheritDoc **/
    @Override public boolean add(E e) {
        return sortedSet.add(e);
    }

    /** @inheritDoc **/
    @Override public boolean contains(Object o) {
        return sortedSet.contains(o);
    }

    /** @inheritDoc **/
    @Override public boolean remove(Object o) {
        return sortedSet.remove(o);
    }

    /** @inheritDoc **/
    public Comparator<? super E> comparator() {
        return sortedSet.comparator();
    }

    /** @inheritDoc **/
    public E first() {
        return sortedSet.first();
    }

    /** @inheritDoc **/
    public E last() {
        return sortedSet.last();
    }

    /** @inheritDoc **/
    public E pollFirst() {
        // Returns null on an empty set rather than letting first throw.
        if (isEmpty())
            return null;

        E first = first();
        // The element found by first is removed from the backing set by value.
        sortedSet.remove(first);
        return first;
    }

    /** @inheritDoc **/
    public E pollLast() {
        if (isEmpty())
            return null;

        E last = last();
        sortedSet.remove(last);
        return last;
    }

    /** @inheritDoc **/
    public NavigableSetAdapter<E> subSet(E fromElement, E toElement) {
        // Keeps the SortedSet rule: lower bound included, upper bound excluded.
        return new NavigableSetAdapter<E>(sortedSet.subSet(fromElement, toElement));
    }

    /** @inheritDoc **/
    public NavigableSetAdapter<E> headSet(E toElement) {
        return headSet(toElement, false);
    }

    /** @inheritDoc **/
    public NavigableSetAdapter<E> tailSet(E fromElement) {
        return tailSet(fromElement, true);
    }

    /** @inheritDoc **/
    public NavigableSetAdapter<E> subSet(E fromElement, boolean fromInclusive,
                                         E toElement, boolean toInclusive) {
        // Narrows from above, then from below: for 1, 2, 3, 4 and subSet(2, false, 4, true),
        // headSet gives 1 to 4 and the exclusive tailSet then leaves 3 and 4.
        return headSet(toElement, toInclusive).tailSet(fromElement, fromInclusive);
    }

    /** @inheritDoc **/
    public NavigableSetAdapter<E> headSet(E toElement, boolean inclusive) {
        // A navigable backing set expresses both kinds of bound itself, so no emulation is needed.
        if (sortedSet instanceof NavigableSet)
            return new NavigableSetAdapter<E>(((NavigableSet<E>) sortedSet).headSet(toElement, inclusive));
        // SortedSet.headSet only excludes its bound. To include it, the bound moves to the next
        // greater element; with none, the whole set is at or below toElement.
        if (inclusive && sortedSet.contains(toElement)) {
            Iterator<E> above = sortedSet.tailSet(toElement).iterator();
            above.next();
            // For 1, 3, 5 and headSet(3, true), the element after 3 is 5, and headSet(5) gives 1
            // and 3; for toElement 5 nothing follows, so the whole set is used. An absent
            // toElement needs no shift, because the exclusive headSet already holds every smaller
            // element.
            return new NavigableSetAdapter<E>(above.hasNext() ? sortedSet.headSet(above.next()) : sortedSet);
        }
        return new NavigableSetAdapter<E>(sortedSet.headSet(toElement));
    }

    /** @inheritDoc **/
    public NavigableSetAdapter<E> tailSet(E fromElement, boolean inclusive) {
        if (sortedSet instanceof NavigableSet)
            return new NavigableSetAdapter<E>(((NavigableSet<E>) sortedSet).tailSet(fromElement, inclusive));
        // SortedSet.tailSet only includes its bound. To exclude it, the bound moves to the next
        // greater element; with none, the view is empty.
        if (!inclusive && sortedSet.contains(fromElement)) {
            Iterator<E> above = sortedSet.tailSet(fromElement).iterator();
            above.next();
            // For 1, 3, 5 and tailSet(3, false) the bound moves to 5, giving just 5; for
            // fromElement 5, subSet(5, 5) is an empty range.
            return new NavigableSetAdapter<E>(above.hasNext() ? sortedSet.tailSet(above.next())
                    : sortedSet.subSet(fromElement, fromElement));
        }
        // An inclusive bound, or an exclusive one not present in the set, is already what
        // SortedSet.tailSet gives.
        return new NavigableSetAdapter<E>(sortedSet.tailSet(fromElement));
    }

    /** @inheritDoc **/
    public E ceiling(E e) {
        NavigableSetAdapter<E> tail;
        // The inclusive tail's first element is the least element at or above e; for 1, 3, 5 and e
        // = 4 that is 5.
        if ((tail = tailSet(e)).isEmpty())
            return null;

        return tail.first();
    }

    /** @inheritDoc **/
    public E floor(E e) {
        NavigableSetAdapter<E> head;
        // The head is inclusive, so e itself is returned when present.
        if ((head = headSet(e, true)).isEmpty())
            return null;

        return head.last();
    }

    /** @inheritDoc **/
    public E higher(E e) {
        NavigableSetAdapter<E> tail;
        // The tail is exclusive, so an equal element is skipped.
        if ((tail = tailSet(e, false)).isEmpty())
            return null;

        return tail.first();
    }

    /** @inheritDoc **/
    public E lower(E e) {
        NavigableSetAdapter<E> head;
        // headSet(e) excludes e, so this gives the greatest element strictly below it.
        if ((head = headSet(e)).isEmpty())
            return null;

        return head.last();
    }

    /** @inheritDoc **/
    public NavigableSet<E> descendingSet() {
        // Passes this adapter, not the backing set, into DescendingSortedSet, and adapts the
        // reversed set again so it is navigable too.
        return new NavigableSetAdapter<E>(
                new DescendingSortedSet<E>(
                        this));
    }

    @Override public boolean equals(Object other) {
        // Equality, hash and text all come from the backing set.
        return sortedSet.equals(other);
    }

    @Override public int hashCode() {
        return sortedSet.hashCode();
    }

    @Override public String toString() {
        return sortedSet.toString();
    }
}
