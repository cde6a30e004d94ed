package com.weltevia.util.collections.callback;

import com.weltevia.util.collections.IndexedSet;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Set;

/**
 * Indexed Set whose modification is recognizable
 * through callback methods.  Operations that change the ordering
 * of elements in the collection, or require adding or removing
 * elements from the collection, invoke the modification callback methods.
 */

public abstract class CallbackOnModifyIndexedSet extends CallbackOnModifySet implements IndexedSet {
    
    protected CallbackOnModifyIndexedSet(IndexedSet set) {
        super(set);
    }
    
    /**
     * The cast holds because the constructor accepts only an IndexedSet and getSet returns that
     * same object.
     */
    private IndexedSet getIndexedSet() {
        return (IndexedSet) super.getSet();
    }
    
    @Override
    public ListIterator iterator() {
        // Calls to remove, add and set on the iterator are reported through this set's callbacks.
        return new CallbackOnModifyIndexedSet$1(this, getIndexedSet().iterator());
    }
    
    @Override
    protected final Set getSet() {
        return (IndexedSet) super.getSet();
    }
    
    @Override
    protected final Collection getDelegate() {
        return (IndexedSet) super.getSet();
    }
}
