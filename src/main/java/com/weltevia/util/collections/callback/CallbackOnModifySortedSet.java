/*
 * Wraps a SortedSet so that read-only queries (comparator, first, last) pass straight through,
 * while each range view comes back as another wrapper whose hooks call into this set. The head,
 * sub and tail views each get a fresh pair of Runnables bound to this set, so a change made
 * through a view fires this set's onBeforeModify and onAfterModify.
 */
package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;

/**
 * A {@link java.util.SortedSet} that executes callbacks whenever it <em>may </em> be modified.
 *
 * @see CallbackOnModifyCollection
 * @see CallbackOnModifyNavigableSet
 */
public abstract class CallbackOnModifySortedSet extends CallbackOnModifyCollection implements SortedSet {
    /**
     * Instantiates a new {@link com.weltevia.util.collections.callback.CallbackOnModifySortedSet}.
     *
     * @param set the {@link java.util.SortedSet} to delegate to
     */
    protected CallbackOnModifySortedSet(final SortedSet set){
        super(set);
    }

    /**
     * Retrieves the {@link java.util.SortedSet} delegated to.
     *
     * @return the {@link java.util.SortedSet} delegated to
     */
    protected SortedSet getSortedSet() {
        // The super call reads the base delegate directly, so this getter and the getDelegate
        // override below do not recurse into each other.
        return (SortedSet) super.getDelegate();
    }

    @Override
    public Comparator comparator() {
        return getSortedSet().comparator();
    }

    @Override
    public Object first() {
        // first and last throw NoSuchElementException on an empty delegate, as SortedSet
        // specifies.
        return getSortedSet().first();
    }

    @Override
    public SortedSet headSet(final Object toElement) {
        CallbackOnModifySortedSet$1 beforeAction = new CallbackOnModifySortedSet$1(this);
        CallbackOnModifySortedSet$2 afterAction = new CallbackOnModifySortedSet$2(this);
        // The delegate's headSet is backed by the delegate, so the wrapper sees the same elements;
        // nesting views repeats this and passes callbacks upward.
        return new CallbackOnModifySortedSet$3(this, getSortedSet().headSet(toElement), beforeAction, afterAction);
    }

    @Override
    public Object last() {
        return getSortedSet().last();
    }

    @Override
    public SortedSet subSet(final Object fromElement, final Object toElement) {
        CallbackOnModifySortedSet$4 beforeAction = new CallbackOnModifySortedSet$4(this);
        CallbackOnModifySortedSet$5 afterAction = new CallbackOnModifySortedSet$5(this);
        return new CallbackOnModifySortedSet$6(this, getSortedSet().subSet(fromElement, toElement),
                beforeAction, afterAction);
    }

    @Override
    public SortedSet tailSet(final Object fromElement) {
        CallbackOnModifySortedSet$7 beforeAction = new CallbackOnModifySortedSet$7(this);
        CallbackOnModifySortedSet$8 afterAction = new CallbackOnModifySortedSet$8(this);
        return new CallbackOnModifySortedSet$9(this, getSortedSet().tailSet(fromElement), beforeAction, afterAction);
    }

    @Override
    protected Collection getDelegate() {
        return getSortedSet();
    }
}
