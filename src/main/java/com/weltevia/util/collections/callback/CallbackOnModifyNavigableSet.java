/*
 * Extends the sorted-set wrapper with the navigation methods of NavigableSet, passing read-only
 * lookups straight to the delegate and bracketing the two polling removals with onBeforeModify and
 * onAfterModify. Each view it hands out (descending, head, tail or sub-set) is a new wrapper whose
 * hooks are a pair of small Runnables pointing back at this set. The descending iterator is
 * wrapped the same way. As a result, changes made through any of these reach this set's hooks, and
 * views of views pass the notice upward one level at a time.
 */
package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * A {@link java.util.NavigableSet} that executes callbacks whenever it <em>may</em> be modified.
 *
 * @see CallbackOnModifyCollection
 * @see CallbackOnModifySortedSet
 */
public abstract class CallbackOnModifyNavigableSet extends CallbackOnModifySortedSet implements NavigableSet {
    /**
     * Instantiates a new {@link com.weltevia.util.collections.callback.CallbackOnModifyNavigableSet}.
     *
     * @param set the set to delegate to
     */
    protected CallbackOnModifyNavigableSet(final NavigableSet set) {
        super(set);
    }

    /**
     * Returns the {@link java.util.NavigableSet} delegated to.
     *
     * @return the {@link java.util.NavigableSet} delegated to
     */
    protected NavigableSet getNavigableSet() {
        // The cast holds because the only constructor takes a NavigableSet; the super call reaches
        // the base delegate without looping back through the getSortedSet override below.
        return (NavigableSet) super.getSortedSet();
    }

    @Override
    public Object ceiling(final Object e) {
        // Lookups such as ceiling, floor, higher and lower cannot change the set, so they run no
        // callbacks.
        return getNavigableSet().ceiling(e);
    }

    @Override
    public Iterator descendingIterator() {
        // The wrapper routes the iterator's modification hooks to this set's onBeforeModify and
        // onAfterModify.
        return new CallbackOnModifyNavigableSet$1(this, getNavigableSet().descendingIterator());
    }

    @Override
    public NavigableSet descendingSet() {
        CallbackOnModifyNavigableSet$2 beforeAction = new CallbackOnModifyNavigableSet$2(this);
        CallbackOnModifyNavigableSet$3 afterAction = new CallbackOnModifyNavigableSet$3(this);
        // The view is built over the delegate's own descending view, so it shares elements with
        // this set rather than copying them.
        return new CallbackOnModifyNavigableSet$4(this, getNavigableSet().descendingSet(), beforeAction, afterAction);
    }

    @Override
    public Object floor(final Object e) {
        return getNavigableSet().floor(e);
    }

    @Override
    public NavigableSet headSet(final Object toElement, final boolean inclusive) {
        CallbackOnModifyNavigableSet$5 beforeAction = new CallbackOnModifyNavigableSet$5(this);
        CallbackOnModifyNavigableSet$6 afterAction = new CallbackOnModifyNavigableSet$6(this);
        return new CallbackOnModifyNavigableSet$7(this, getNavigableSet().headSet(toElement, inclusive),
                beforeAction, afterAction);
    }

    @Override
    public Object higher(final Object e) {
        return getNavigableSet().higher(e);
    }

    @Override
    public Object lower(final Object e) {
        return getNavigableSet().lower(e);
    }

    @Override
    public Object pollFirst() {
        onBeforeModify();
        // The callbacks fire even when the set is empty and null comes back; if the delegate
        // throws, onAfterModify is skipped.
        Object element = getNavigableSet().pollFirst();
        onAfterModify();
        return element;
    }

    @Override
    public Object pollLast() {
        onBeforeModify();
        Object element = getNavigableSet().pollLast();
        onAfterModify();
        return element;
    }

    @Override
    public NavigableSet subSet(final Object fromElement, final boolean fromInclusive,
                               final Object toElement, final boolean toInclusive) {
        CallbackOnModifyNavigableSet$8 beforeAction = new CallbackOnModifyNavigableSet$8(this);
        CallbackOnModifyNavigableSet$9 afterAction = new CallbackOnModifyNavigableSet$9(this);
        return new CallbackOnModifyNavigableSet$10(this, getNavigableSet().subSet(
                fromElement, fromInclusive, toElement, toInclusive), beforeAction, afterAction);
    }

    @Override
    public NavigableSet tailSet(final Object fromElement, final boolean inclusive) {
        CallbackOnModifyNavigableSet$11 beforeAction = new CallbackOnModifyNavigableSet$11(this);
        CallbackOnModifyNavigableSet$12 afterAction = new CallbackOnModifyNavigableSet$12(this);
        return new CallbackOnModifyNavigableSet$13(this, getNavigableSet().tailSet(fromElement, inclusive),
                beforeAction, afterAction);
    }

    @Override
    protected SortedSet getSortedSet() {
        return getNavigableSet();
    }

    @Override
    protected Collection getDelegate() {
        return getNavigableSet();
    }
}
