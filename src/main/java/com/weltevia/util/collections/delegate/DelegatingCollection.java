/*
 * Implements Collection by forwarding each method to a replaceable delegate collection. Every
 * method reads the target through getDelegate() rather than the field. A subclass that overrides
 * getDelegate() therefore redirects all operations, and setDelegate() changes the target for later
 * calls.
 */
package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class DelegatingCollection implements Collection {

    /**
     * Target of every forwarded call; if it is null, each method throws NullPointerException.
     */
    private Collection delegate;

    protected Collection getDelegate() {
        return this.delegate;
    }

    protected void setDelegate(Collection delegate) {
        this.delegate = delegate;
    }

    public DelegatingCollection() {
        // The default delegate is a HashSet, so duplicate adds are dropped and iteration order is
        // not fixed.
        this(new HashSet());
    }

    public DelegatingCollection(Collection additional) {
        // Assigns the field directly instead of calling setDelegate, so a subclass override of
        // setDelegate is not applied to the constructor argument.
        this.delegate = additional;
    }

    public boolean add(Object o) {
        return getDelegate().add(o);
    }

    public boolean addAll(Collection collection) {
        return getDelegate().addAll(collection);
    }

    public void clear() {
        getDelegate().clear();
    }

    public boolean contains(Object o) {
        return getDelegate().contains(o);
    }

    public boolean containsAll(Collection collection) {
        return getDelegate().containsAll(collection);
    }

    public boolean equals(Object o) {
        // Equality and hash come from the delegate, so this compares like whatever collection it
        // wraps at the time.
        return getDelegate().equals(o);
    }

    public int hashCode() {
        return getDelegate().hashCode();
    }

    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    public Iterator iterator() {
        return getDelegate().iterator();
    }

    public boolean remove(Object o) {
        return getDelegate().remove(o);
    }

    public boolean removeAll(Collection collection) {
        return getDelegate().removeAll(collection);
    }

    public boolean retainAll(Collection collection) {
        return getDelegate().retainAll(collection);
    }

    public int size() {
        return getDelegate().size();
    }

    public Object[] toArray() {
        return getDelegate().toArray();
    }

    public Object[] toArray(Object[] objects) {
        return getDelegate().toArray(objects);
    }

    public String toString() {
        return getDelegate().toString();
    }
}
