/*
 * Presents the values of a DelegatingBidiMap as a Set by forwarding every Set method to
 * owner.getBidiMap().values(). It holds no values collection of its own. Each call fetches the
 * delegate afresh, so after the owner swaps its delegate through setMap, the same view reports the
 * new map's values without being rebuilt.
 */
package com.weltevia.util.collections.delegate;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

// Value set view that resolves the owner's current delegate on every call.
class DelegatingBidiMap$1 implements Set {

/**
 * The map whose delegate is looked up on every call; it is set once in the constructor and not
 * reassigned here.
 */
private DelegatingBidiMap owner;

DelegatingBidiMap$1(DelegatingBidiMap delegatingBidiMap) { super();
owner = delegatingBidiMap; }


/**
 * Adds go to the delegate's values collection, so whether they are supported is up to that
 * delegate.
 */
@Override public boolean add(Object o) { return owner.getBidiMap().values().add(o); }
@Override public boolean addAll(Collection collection) { return owner.getBidiMap().values().addAll(collection); }
@Override public void clear() { owner.getBidiMap().values().clear(); }
@Override public boolean contains(Object o) { return owner.getBidiMap().values().contains(o); }
@Override public boolean containsAll(Collection collection) { return owner.getBidiMap().values().containsAll(collection); }
/**
 * Equality and hash are those of the delegate's values collection at the moment of the call, so
 * they change when the owner's delegate or its contents change.
 */
@Override public boolean equals(Object o) { return owner.getBidiMap().values().equals(o); }
@Override public int hashCode() { return owner.getBidiMap().values().hashCode(); }
@Override public boolean isEmpty() { return owner.getBidiMap().values().isEmpty(); }
/**
 * The iterator comes from the values collection that is current now, so it keeps walking that map
 * even if the owner later swaps delegates.
 */
@Override public Iterator iterator() { return owner.getBidiMap().values().iterator(); }
@Override public boolean remove(Object o) { return owner.getBidiMap().values().remove(o); }
@Override public boolean removeAll(Collection collection) { return owner.getBidiMap().values().removeAll(collection); }
@Override public boolean retainAll(Collection collection) { return owner.getBidiMap().values().retainAll(collection); }
@Override public int size() { return owner.getBidiMap().values().size(); }
@Override public String toString() { return owner.getBidiMap().values().toString(); }
@Override public Object[] toArray() { return owner.getBidiMap().values().toArray(); }
@Override public Object[] toArray(Object[] a) { return owner.getBidiMap().values().toArray(a); }



   }
