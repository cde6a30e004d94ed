/*
 * Presents a sorted set in reverse order, optionally limited by an inclusive lower bound and an
 * exclusive upper bound, both stated in the reversed order. The view holds no elements of its own:
 * each query rebuilds a bounded view of the source with boundedView and answers from it, so
 * changes to the source show at once. headSet, tailSet and subSet return new views over the same
 * source. Iteration repeatedly takes the greatest remaining source element.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public class DescendingSortedSet<E> implements SortedSet {
	private final SortedSet source;
    /**
     * hasLower and hasUpper mark whether each bound applies, and lower and upper are ignored while
     * their flag is false.
     */
    private final boolean hasLower;
    private final Object lower;
    private final boolean hasUpper;
    private final Object upper;
	private final Set view = new DescendingSet(this);

	public DescendingSortedSet(SortedSet source) {
		this.source = source;
        hasLower = false;
        lower = null;
        hasUpper = false;
        upper = null;
	}

    private DescendingSortedSet(SortedSet source, Object lower, boolean hasLower, Object upper, boolean hasUpper) {
		this.source = source;
        this.lower = lower;
        this.hasLower = hasLower;
        this.upper = upper;
        this.hasUpper = hasUpper;
	}

    // Maps the descending bounds onto a view of the source in its own order. The tail comes first:
    // a tail view accepts a head at its own bound (giving an empty view), a head view rejects it.
    final SortedSet boundedView() {
        SortedSet bounded = source;
        boolean hasTailBound = false;
        Object tailBound = null;
        if (hasUpper) {
            // A descending headSet excludes upper, but a source tailSet includes its bound, so the
            // bound moves to the next greater element. For example, with source {1,3,5},
            // headSet(3) here is {5}, taken as tailSet(5). Above the greatest element nothing is
            // left.
            if (source.contains(upper)) {
                Iterator iterator = source.tailSet(upper).iterator();
                iterator.next();
                // If upper is the greatest element, the else branch returns an empty view at once,
                // without applying lower.
                if (iterator.hasNext()) {
                    tailBound = iterator.next();
                    hasTailBound = true;
                    bounded = bounded.tailSet(tailBound);
                } else
                    return bounded.subSet(upper, upper);
            } else {
                bounded = bounded.tailSet(upper);
            }
        }
        if (hasLower) {
            if (source.contains(lower)) {
                // lower itself is skipped, and the next element, if any, becomes the exclusive
                // head bound, so lower stays included. With source {1,3,5} and lower 3 the head
                // bound is 5, leaving {1,3}.
                Iterator iterator = source.tailSet(lower).iterator();
                iterator.next();
                if (iterator.hasNext())
                    bounded = bounded.headSet(iterator.next());
            } else if (hasTailBound && comparator().compare(lower, tailBound) > 0) {
                // lower lies below the tail bound in the source, so nothing is left.
                bounded = bounded.headSet(tailBound);
            } else {
                // lower is not in the source, so an exclusive head bound at it drops nothing that
                // should stay. With source {1,3,5} and lower 4 this gives {1,3}.
                bounded = bounded.headSet(lower);
            }
        }
        return bounded;
    }

    public Comparator comparator() {
		// Reverses the source comparator. For a source in natural order, whose comparator is null,
		// the result is reverse natural order.
		return Collections.reverseOrder(source.comparator());
	}

	public Object first() {
		// The descending first is the greatest source element in range. An empty range gives the
		// source's NoSuchElementException.
		return boundedView().last();
	}

	private void checkInRange(Object bound) {
		// A bound may equal upper, which gives an empty view, but may not lie past either bound in
		// descending order.
		if (hasLower && comparator().compare(bound, lower) < 0)
			throw new IllegalArgumentException(bound + " < " + lower);
		if (hasUpper && comparator().compare(bound, upper) > 0)
			throw new IllegalArgumentException(bound + " > " + upper);
	}

	public SortedSet headSet(Object bound) {
		checkInRange(bound);
		return new DescendingSortedSet(source, lower, hasLower, bound, true);
	}

	public Object last() {
		return boundedView().first();
	}

	public SortedSet subSet(Object from, Object to) {
		checkInRange(from);
		checkInRange(to);
		// Both bounds are replaced by from and to, once each is checked to lie inside the current
		// range.
		return new DescendingSortedSet(source, from, true, to, true);
	}

	public SortedSet tailSet(Object bound) {
		checkInRange(bound);
		return new DescendingSortedSet(source, bound, true, upper, hasUpper);
	}

	public boolean add(Object object) {
        if (hasLower && comparator().compare(object, lower) < 0)
            throw new IllegalArgumentException(object + " < " + lower);
        if (hasUpper && comparator().compare(object, upper) >= 0)
            throw new IllegalArgumentException(object + " >= " + upper);
		return source.add(object);
	}

	public boolean addAll(Collection objects) {
        // Every element is checked before any is added, so one bad element leaves the source
        // unchanged.
        for(Object object : objects) {
            if (hasLower && comparator().compare(object, lower) < 0)
                throw new IllegalArgumentException(object + " < " + lower);
            if (hasUpper && comparator().compare(object, upper) >= 0)
                throw new IllegalArgumentException(object + " >= " + upper);
        }
		return source.addAll(objects);
	}

	public void clear() {
        // Clearing through the bounded view removes from the source only the elements in range.
        boundedView().clear();
	}

	public boolean contains(Object o) {
        return boundedView().contains(o);
	}

	public boolean containsAll(Collection c) {
        return boundedView().containsAll(c);
	}

	public boolean isEmpty() {
        return boundedView().isEmpty();
	}

	public Iterator iterator() {
		return view.iterator();
	}

	public boolean remove(Object object) {
        return boundedView().remove(object);
	}

	public boolean removeAll(Collection collection) {
        return boundedView().removeAll(collection);
	}

	public boolean retainAll(Collection collection) {
        return boundedView().retainAll(collection);
	}

	public int size() {
        return boundedView().size();
	}

	public Object[] toArray() {
		return view.toArray();
	}

	public Object[] toArray(Object[] objects) {
		return view.toArray(objects);
	}

	static class DescendingSet extends AbstractSet {
		final DescendingSortedSet owner;

		DescendingSet(DescendingSortedSet owner) {
			this.owner =  owner;
		}

		public Iterator iterator() {
			return new DescendingIterator(this);
		}

		public int size() {
			return owner.size();
		}
	}

    static class DescendingIterator implements Iterator {
        private SortedSet remaining;
        private boolean canRemove;
        private Object lastReturned;
        private DescendingSet owner;

        DescendingIterator(DescendingSet owner) {
            this.owner = owner;
            remaining = owner.owner.boundedView();
        }

        public boolean hasNext() {
            return !remaining.isEmpty();
        }

        public Object next() {
            Object last = remaining.last();
            // remaining is recomputed from a fresh bounded view, so removals made while iterating
            // are seen. With source {1,3,5} the iterator yields 5, then 3 from headSet(5), then 1.
            remaining = owner.owner.boundedView().headSet(last);
            canRemove = true;
            lastReturned = last;
            return last;
        }

        public void remove() {
            // Only one remove is allowed per next. It goes through the outer set, so the range is
            // respected.
            if (!canRemove)
                throw new IllegalStateException();
            owner.owner.remove(lastReturned);
            canRemove = false;
        }
    }

    public String toString() {
        return view.toString();
    }

    public boolean equals(Object o) {
        // Set equality comes from AbstractSet: this set equals any set with the same elements in
        // range, in any order.
        return view.equals(o);
    }

    public int hashCode() {
        return view.hashCode();
    }
}
