/*
 * Narrows DelegatingSet to an IndexedSet delegate, adding lookup by position and position of an
 * element. The delegate is reached through a cast of super.getSet(), and setDelegate casts its
 * argument so that only IndexedSet instances can be installed.
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedSet;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Set;

public class DelegatingIndexedSet extends DelegatingSet implements IndexedSet {

    public DelegatingIndexedSet() {
        this(new DefaultIndexedSet());
    }

    public DelegatingIndexedSet(IndexedSet additional) {
        super(additional);
    }

    private IndexedSet getIndexedSet() {
        return (IndexedSet) super.getSet();
    }

    @Override
    protected final void setDelegate(Collection collection) {
        // The cast throws ClassCastException for a collection that is not an IndexedSet, before
        // the parent stores it.
        super.setDelegate((IndexedSet) collection);
    }

    @Override
    public ListIterator iterator() {
        // Relies on the delegate's iterator being a ListIterator; otherwise the cast throws
        // ClassCastException.
        return (ListIterator) super.iterator();
    }

    @Override
    public Object get(int index) {
        return this.getIndexedSet().get(index);
    }

    @Override
    public int indexOf(Object o) {
        return this.getIndexedSet().indexOf(o);
    }

    @Override
    protected final Set getSet() {
        return (IndexedSet) super.getSet();
    }

    @Override
    protected final Collection getDelegate() {
        // Reads super.getSet(), so all inherited Collection methods act on the same IndexedSet
        // that get and indexOf use.
        return (IndexedSet) super.getSet();
    }
}
