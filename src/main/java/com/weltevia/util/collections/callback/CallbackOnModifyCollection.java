/*
 * Wraps a Collection so that every mutating call, including removals made through its iterator,
 * runs the onBeforeModify hook first and the onAfterModify hook only when the delegate reports a
 * change. Reads, equality, hashing and toString pass straight to the delegate. Subclasses override
 * the two empty hooks to react to changes.
 */
package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.Iterator;

public abstract class CallbackOnModifyCollection implements Collection {

    /**
     * Backing collection that every operation reads or writes; subclasses reach it through
     * getDelegate.
     */
    private final Collection delegate;

    protected Collection getDelegate() {
        return delegate;
    }

    protected CallbackOnModifyCollection(Collection delegate) {
        this.delegate = delegate;
    }

    // Called before every modifying operation on the delegate.
    protected void onBeforeModify() {}

    // Called after a modifying operation that actually changed the delegate.
    protected void onAfterModify() {}

    /**
     * Same pattern as the other mutators: before-hook always, after-hook only when the delegate
     * returns true, so adding a duplicate to a set fires only onBeforeModify.
     */
    public boolean add(Object o) {
        onBeforeModify();
        final boolean b;
        if (b = getDelegate().add(o)) {
            onAfterModify();
        }
        return b;
    }

    public boolean addAll(Collection collection) {
        onBeforeModify();
        final boolean b;
        if (b = getDelegate().addAll(collection)) {
            onAfterModify();
        }
        return b;
    }

    /**
     * Collection.clear returns nothing, so emptiness is sampled first. Clearing an already empty
     * collection fires onBeforeModify but not onAfterModify.
     */
    public void clear() {
        onBeforeModify();
        final boolean empty = isEmpty();
        getDelegate().clear();
        if (!empty) {
            onAfterModify();
        }
    }

    public boolean contains(Object o) {
        return getDelegate().contains(o);
    }

    public boolean containsAll(Collection collection) {
        return getDelegate().containsAll(collection);
    }

    @Override
    public boolean equals(Object o) {
        return getDelegate().equals(o);
    }

    @Override
    public int hashCode() {
        return getDelegate().hashCode();
    }

    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    /**
     * The anonymous iterator maps its own beforeModify/afterModify hooks onto this collection's
     * hooks, so Iterator.remove is reported like remove(Object).
     */
    public Iterator iterator() {
        return new CallbackOnModifyIterator(getDelegate().iterator()) {

            @Override
            protected final void beforeModify() {
                onBeforeModify();
            }

            @Override
            protected final void afterModify() {
                onAfterModify();
            }

        };
    }

    public boolean remove(Object o) {
        onBeforeModify();
        final boolean b;
        if (b = getDelegate().remove(o)) {
            onAfterModify();
        }
        return b;
    }

    public boolean removeAll(Collection collection) {
        onBeforeModify();
        final boolean b;
        if (b = getDelegate().removeAll(collection)) {
            onAfterModify();
        }
        return b;
    }

    public boolean retainAll(Collection collection) {
        onBeforeModify();
        final boolean b;
        if (b = getDelegate().retainAll(collection)) {
            onAfterModify();
        }
        return b;
    }

    public int size() {
        return getDelegate().size();
    }

    public Object[] toArray() {
        return getDelegate().toArray();
    }

    public Object[] toArray(Object[] x) {
        return getDelegate().toArray(x);
    }

    @Override
    public String toString() {
        return getDelegate().toString();
    }
}
