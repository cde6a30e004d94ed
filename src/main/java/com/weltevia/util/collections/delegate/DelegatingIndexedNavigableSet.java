/*
 * Narrows DelegatingNavigableSet to an IndexedNavigableSet and adds positional access. Every
 * lookup goes through getIndexedSet(), which the range and descending view subclasses override to
 * ask their owner for the matching view. As a result, get, indexOf, iteration and nested views all
 * run against the current delegate. For example, descendingSet().headSet(x) resolves to
 * owner.getIndexedSet().descendingSet().headSet(x, false).
 */
package com.weltevia.util.collections.delegate;

import com.weltevia.util.collections.IndexedNavigableSet;
import com.weltevia.util.collections.IndexedNavigableSetImpl;

import java.util.Collection;
import java.util.ListIterator;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;

public abstract class DelegatingIndexedNavigableSet extends DelegatingNavigableSet implements IndexedNavigableSet {

    public DelegatingIndexedNavigableSet() {
        // Defaults to a new IndexedNavigableSetImpl.
        this(new IndexedNavigableSetImpl());
    }

    public DelegatingIndexedNavigableSet(IndexedNavigableSet additional) {
        super(additional);
    }

    protected IndexedNavigableSet getIndexedSet() {
        // Reads super.getNavigableSet(), not the overridable hooks below, so those overrides do
        // not loop back here.
        return (IndexedNavigableSet) super.getNavigableSet();
    }

    public Object get(int index) {
        return this.getIndexedSet().get(index);
    }

    public int indexOf(Object o) {
        return this.getIndexedSet().indexOf(o);
    }

    public ListIterator iterator() {
        // Narrows the return type to ListIterator, taken from the delegate at call time.
        return this.getIndexedSet().iterator();
    }

    public ListIterator descendingIterator() {
        return this.getIndexedSet().descendingIterator();
    }

    public IndexedNavigableSet headSet(Object toElement) {
        // Excludes toElement: with elements 1 to 5, headSet(3) yields 1 and 2.
        return this.headSet(toElement, false);
    }

    public IndexedNavigableSet tailSet(Object fromElement) {
        // Includes fromElement: with elements 1 to 5, tailSet(3) yields 3, 4 and 5.
        return this.tailSet(fromElement, true);
    }

    public IndexedNavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {
        // A new view object is built per call; it stores only the bounds and re-asks this set when
        // used.
        return new DelegatingIndexedNavigableSet$1(this, fromElement, fromInclusive, toElement, toInclusive);
    }

    public IndexedNavigableSet headSet(Object toElement, boolean inclusive) {
        return new DelegatingIndexedNavigableSet$2(this, toElement, inclusive);
    }

    public IndexedNavigableSet tailSet(Object fromElement, boolean inclusive) {
        return new DelegatingIndexedNavigableSet$3(this, fromElement, inclusive);
    }

    public IndexedNavigableSet subSet(Object fromElement, Object toElement) {
        // Half-open range: with elements 1 to 5, subSet(2, 4) yields 2 and 3.
        return this.subSet(fromElement, true, toElement, false);
    }

    public IndexedNavigableSet descendingSet() {
        return new DelegatingIndexedNavigableSet$4(this);
    }

    @Override
    protected NavigableSet getNavigableSet() {
        return this.getIndexedSet();
    }

    @Override
    protected SortedSet getSortedSet() {
        return this.getIndexedSet();
    }

    @Override
    protected Set getSet() {
        return this.getIndexedSet();
    }

    @Override
    protected Collection getDelegate() {
        // All four inherited hooks resolve to getIndexedSet(), so a subclass overriding that one
        // method redirects every operation.
        return this.getIndexedSet();
    }
}
