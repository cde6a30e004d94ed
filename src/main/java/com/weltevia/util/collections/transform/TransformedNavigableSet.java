/*
 * Navigable view over a backing NavigableSet. Each element read out passes through outTransformer.
 * Each probe or bound passed in goes through inTransformer before the backing set sees it, so the
 * two transformers must invert each other. The view iterates in the backing set's order and
 * reports its size. Range views and the descending view are new instances that share the same
 * transformers over the backing set's own views, so changes write through.
 */
package com.weltevia.util.collections.transform;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;

import org.apache.commons.collections15.Transformer;

public class TransformedNavigableSet extends AbstractSet implements
        NavigableSet {

    final NavigableSet navigableSet;
    final Transformer outTransformer;
    final Transformer inTransformer;
    /**
     * Created lazily and paired with this instance, so each one is the other's descending set.
     */
    private TransformedNavigableSet descendingView;
    /**
     * Maps both view elements back and uses the backing set's comparator, or their natural order
     * when the backing set has none.
     */
    private final Comparator comparator = new Comparator() {

        private final TransformedNavigableSet owner = TransformedNavigableSet.this;

        @Override
        public int compare(Object o1, Object o2) {
            final Comparator backing = owner.navigableSet.comparator();
            final Object in1 = owner.inTransformer.transform(o1), in2 = owner.inTransformer.transform(o2);
            return backing == null ? ((Comparable) in1).compareTo(in2) : backing.compare(in1, in2);
        }

    };

    public TransformedNavigableSet(NavigableSet navigableSet, Transformer outTransformer, Transformer inTransformer) {
        this.navigableSet = navigableSet;
        this.outTransformer = outTransformer;
        this.inTransformer = inTransformer;

    }

    /**
     * Takes the backing head set up to the in-transformed probe, inclusive, and out-transforms its
     * last element. For example, with out adding two, in subtracting two and backing {1,3,5},
     * floor(6) probes 4, the head set is {1,3}, and the result is out(3) = 5.
     */
    @Override
    public Object floor(Object element) {
        NavigableSet headSet;
        if ((headSet = navigableSet.headSet(inTransformer.transform(element), true)).isEmpty()) {
            return null;
        } else {
            return outTransformer.transform(headSet.last());
        }
    }

    /**
     * Mirror of floor on the tail side: the first backing element at or above the in-transformed
     * probe, or null when there is none.
     */
    @Override
    public Object ceiling(Object element) {
        NavigableSet headSet;
        if ((headSet = navigableSet.tailSet(inTransformer.transform(element), true)).isEmpty()) {
            return null;
        } else {
            return outTransformer.transform(headSet.first());
        }
    }

    /**
     * Exclusive bound, so a backing element equal to the probe is skipped.
     */
    @Override
    public Object lower(Object element) {
        NavigableSet headSet;
        if ((headSet = navigableSet.headSet(inTransformer.transform(element), false)).isEmpty()) {
            return null;
        } else {
            return outTransformer.transform(headSet.last());
        }
    }

    /**
     * Exclusive tail bound: the smallest backing element strictly above the in-transformed probe.
     */
    @Override
    public Object higher(Object element) {
        NavigableSet headSet;
        if ((headSet = navigableSet.tailSet(inTransformer.transform(element), false)).isEmpty()) {
            return null;
        } else {
            return outTransformer.transform(headSet.first());
        }
    }

    /**
     * The empty check means outTransformer is never handed the null that an empty backing
     * pollFirst returns.
     */
    @Override
    public Object pollFirst() {
        if (navigableSet.isEmpty()) {
            return null;
        } else {
            return outTransformer.transform(navigableSet.pollFirst());
        }
    }

    @Override
    public Object pollLast() {
        if (navigableSet.isEmpty()) {
            return null;
        } else {
            return outTransformer.transform(navigableSet.pollLast());
        }
    }

    /**
     * remove on this iterator deletes the underlying element from the backing set.
     */
    @Override
    public Iterator iterator() {
        return new Iterator() {

            private final TransformedNavigableSet owner = TransformedNavigableSet.this;
            private final Iterator iterator = owner.navigableSet.iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Object next() {
                return owner.outTransformer.transform(iterator.next());
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    /**
     * Built once and cached. Because both views point at each other,
     * descendingSet().descendingSet() returns this same instance rather than a new wrapper.
     */
    @Override
    public NavigableSet descendingSet() {
        if (descendingView == null) {
            descendingView = new TransformedNavigableSet(navigableSet.descendingSet(), outTransformer, inTransformer);
            descendingView.descendingView = this;
        }
        return descendingView;
    }

    @Override
    public Iterator descendingIterator() {
        return descendingSet().iterator();
    }

    /**
     * Both bounds are in-transformed, and the returned view keeps reading through outTransformer.
     */
    @Override
    public NavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        return new TransformedNavigableSet(navigableSet.subSet(inTransformer.transform(fromElement), fromInclusive, inTransformer.transform(toElement), toInclusive), outTransformer, inTransformer);
    }

    @Override
    public NavigableSet headSet(Object toElement, boolean inclusive) {
        return new TransformedNavigableSet(navigableSet.headSet(inTransformer.transform(toElement), inclusive), outTransformer, inTransformer);
    }

    @Override
    public NavigableSet tailSet(Object fromElement, boolean inclusive) {
        return new TransformedNavigableSet(navigableSet.tailSet(inTransformer.transform(fromElement), inclusive), outTransformer, inTransformer);
    }

    /**
     * Always returns the wrapping comparator, even when the backing set uses natural order and
     * reports null.
     */
    @Override
    public Comparator comparator() {
        return comparator;
    }

    /**
     * The defaults follow SortedSet: the lower bound is inclusive and the upper bound exclusive.
     */
    @Override
    public NavigableSet subSet(Object fromElement, Object toElement) {
        return subSet(fromElement, true, toElement, false);
    }

    /**
     * Exclusive upper bound, as in SortedSet.
     */
    @Override
    public NavigableSet headSet(Object toElement) {
        return headSet(toElement, false);
    }

    /**
     * Inclusive lower bound, as in SortedSet.
     */
    @Override
    public NavigableSet tailSet(Object fromElement) {
        return tailSet(fromElement, true);
    }

    /**
     * Throws on an empty set, as the backing first does, unlike pollFirst, which returns null.
     */
    @Override
    public Object first() {
        return outTransformer.transform(navigableSet.first());
    }

    @Override
    public Object last() {
        return outTransformer.transform(navigableSet.last());
    }

    @Override
    public int size() {
        return navigableSet.size();
    }

}
