/*
 * Wraps an IndexedNavigableSet so that its own poll methods, its iterators' edits and the views it
 * returns run the onBeforeModify and onAfterModify callbacks, while get and indexOf read straight
 * from the delegate. Each view wraps the delegate's matching view in a subclass whose callbacks
 * run two Runnables that call back into this set. A view taken from a view therefore passes its
 * callbacks up the chain to the outermost set. Poll methods run the before callback, then the
 * delegate call, then the after callback.
 */
package com.weltevia.util.collections.callback;

import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Collection;
import java.util.ListIterator;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * Indexed Navigable Set whose modification is recognizable
 * through callback methods.  Operations that change the ordering
 * of elements in the collection, or require adding or removing
 * elements from the collection, invoke the modification callback methods.
 */

public abstract class CallbackOnModifyIndexedNavigableSet extends CallbackOnModifyNavigableSet implements IndexedNavigableSet {
    
    protected CallbackOnModifyIndexedNavigableSet(IndexedNavigableSet set) {
        super(set);
    }
    
    /**
     * Calls the superclass getNavigableSet rather than this class's override. That lets the view
     * subclasses implement getNavigableSet through this method without recursion.
     */
    protected final IndexedNavigableSet getDelegate2() {
        return (IndexedNavigableSet) super.getNavigableSet();
    }
    
    @Override
    public Object get(int index) {
        return getDelegate2().get(index);
    }
    
    @Override
    public int indexOf(Object element) {
        return getDelegate2().indexOf(element);
    }
    
    @Override
    public ListIterator iterator() {
        // A remove, add or set on the returned iterator runs this set's callbacks around the
        // delegate iterator's call.
        return new CallbackOnModifyIndexedNavigableSet$1(this, getDelegate2().iterator());
    }
    
    @Override
    public ListIterator descendingIterator() {
        return new CallbackOnModifyIndexedNavigableSet$2(this, getDelegate2().descendingIterator());
    }
    
    @Override
    public IndexedNavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        Runnable beforeHook = new CallbackOnModifyIndexedNavigableSet$3(this);
        Runnable afterHook = new CallbackOnModifyIndexedNavigableSet$4(this);
        // Example: on {a,b,c,d}, subSet(b, true, d, false) wraps the delegate's {b,c}. pollFirst
        // on that view runs this set's before callback, removes b from the backing set, then runs
        // this set's after callback.
        return new CallbackOnModifyIndexedNavigableSet$5(this, getDelegate2().subSet(fromElement, fromInclusive, toElement, toInclusive), beforeHook, afterHook);
    }
    
    @Override
    public IndexedNavigableSet headSet(Object toElement, boolean inclusive) {
        Runnable beforeHook = new CallbackOnModifyIndexedNavigableSet$6(this);
        Runnable afterHook = new CallbackOnModifyIndexedNavigableSet$7(this);
        return new CallbackOnModifyIndexedNavigableSet$8(this, getDelegate2().headSet(toElement, inclusive), beforeHook, afterHook);
    }
    
    @Override
    public IndexedNavigableSet tailSet(Object fromElement, boolean inclusive) {
        Runnable beforeHook = new CallbackOnModifyIndexedNavigableSet$9(this);
        Runnable afterHook = new CallbackOnModifyIndexedNavigableSet$10(this);
        return new CallbackOnModifyIndexedNavigableSet$11(this, getDelegate2().tailSet(fromElement, inclusive), beforeHook, afterHook);
    }
    
    @Override
    public IndexedNavigableSet subSet(Object fromElement, Object toElement) {
        // The range is half-open: on {1,2,3}, subSet(1, 3) covers {1,2}.
        return subSet(fromElement, true, toElement, false);
    }
    
    @Override
    public IndexedNavigableSet headSet(Object toElement) {
        // toElement is excluded: on {1,2,3}, headSet(3) is {1,2}.
        return headSet(toElement, false);
    }
    
    @Override
    public IndexedNavigableSet tailSet(Object fromElement) {
        // fromElement is included: on {1,2,3}, tailSet(2) is {2,3}.
        return tailSet(fromElement, true);
    }
    
    @Override
    public Object pollFirst() {
        // Both callbacks run even when the set is empty and nothing is polled. If the delegate
        // throws, the after callback is skipped.
        onBeforeModify();
        Object polled = getDelegate2().pollFirst();
        onAfterModify();
        return polled;
    }
    
    @Override
    public Object pollLast() {
        onBeforeModify();
        Object polled = getDelegate2().pollLast();
        onAfterModify();
        return polled;
    }
    
    @Override
    public IndexedNavigableSet descendingSet() {
        Runnable beforeHook = new CallbackOnModifyIndexedNavigableSet$12(this);
        Runnable afterHook = new CallbackOnModifyIndexedNavigableSet$13(this);
        return new CallbackOnModifyIndexedNavigableSet$14(this, getDelegate2().descendingSet(), beforeHook, afterHook);
    }
    
    /**
     * These three overrides return the same delegate object, typed as each caller in the
     * superclass chain expects.
     */
    @Override
    protected NavigableSet getNavigableSet() {
        return (IndexedNavigableSet) super.getNavigableSet();
    }
    
    @Override
    protected SortedSet getSortedSet() {
        return (IndexedNavigableSet) super.getNavigableSet();
    }
    
    @Override
    protected Collection getDelegate() {
        return (IndexedNavigableSet) super.getNavigableSet();
    }
}
