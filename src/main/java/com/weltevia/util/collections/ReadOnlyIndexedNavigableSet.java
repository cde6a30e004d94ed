/*
 * Wraps another indexed navigable set and forwards every call to it, except add and addAll, which
 * throw UnsupportedOperationException. Queries, range views, iterators and the removal operations
 * (remove, retainAll, removeAll, clear, pollFirst, pollLast) reach the delegate unchanged, so
 * their results and side effects are the delegate's own.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.ListIterator;

final class ReadOnlyIndexedNavigableSet<T> implements IndexedNavigableSet<T> {
  /**
   * Every method except add and addAll forwards to this reference, which is set at construction
   * and never replaced.
   */
  private final IndexedNavigableSet<T> delegate;

  public ReadOnlyIndexedNavigableSet(IndexedNavigableSet<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * Insertion is refused every time, even for an element that is already present, and the delegate
   * is never consulted.
   */
  @Override
  public final boolean add(T pElement) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection<? extends T> pCollection) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the delegate's iterator as is, without wrapping it in this class.
   */
  @Override
  public final ListIterator<T> descendingIterator() {
    return delegate.descendingIterator();
  }

  @Override
  public final IndexedNavigableSet<T> subSet(T pFromElement, boolean pFromInclusive, T pToElement, boolean pToInclusive) {
    // Range views come straight from the delegate, so the returned set is the delegate's own view
    // and not one of these wrappers.
    return delegate.subSet(pFromElement, pFromInclusive, pToElement, pToInclusive);
  }

  @Override
  public final IndexedNavigableSet<T> headSet(T pToElement, boolean pInclusive) {
    return delegate.headSet(pToElement, pInclusive);
  }

  @Override
  public final IndexedNavigableSet<T> tailSet(T pFromElement, boolean pInclusive) {
    return delegate.tailSet(pFromElement, pInclusive);
  }

  @Override
  public final IndexedNavigableSet<T> subSet(T pFromElement, T pToElement) {
    return delegate.subSet(pFromElement, pToElement);
  }

  @Override
  public final IndexedNavigableSet<T> headSet(T pToElement) {
    return delegate.headSet(pToElement);
  }

  @Override
  public final IndexedNavigableSet<T> tailSet(T pFromElement) {
    return delegate.tailSet(pFromElement);
  }

  @Override
  public final IndexedNavigableSet<T> descendingSet() {
    return delegate.descendingSet();
  }

  @Override
  public final ListIterator<T> iterator() {
    return delegate.iterator();
  }

  @Override
  public final T get(int pIdx) {
    return delegate.get(pIdx);
  }

  @Override
  public final int indexOf(Object pObj) {
    return delegate.indexOf(pObj);
  }

  @Override
  public final int size() {
    return delegate.size();
  }

  @Override
  public final boolean isEmpty() {
    return delegate.isEmpty();
  }

  @Override
  public final boolean contains(Object pObj) {
    return delegate.contains(pObj);
  }

  @Override
  public final Object[] toArray() {
    return delegate.toArray();
  }

  @Override
  public final <T> T[] toArray(T[] pAry) {
    return delegate.toArray(pAry);
  }

  @Override
  public final boolean remove(Object pObj) {
    // Removal is forwarded, so it changes the delegate's contents.
    return delegate.remove(pObj);
  }

  @Override
  public final boolean containsAll(Collection<?> pCollection) {
    return delegate.containsAll(pCollection);
  }

  @Override
  public final boolean retainAll(Collection<?> pCollection) {
    return delegate.retainAll(pCollection);
  }

  @Override
  public final boolean removeAll(Collection<?> pCollection) {
    return delegate.removeAll(pCollection);
  }

  @Override
  public final void clear() {
    delegate.clear();
  }

  /**
   * Equality, hash code and text all come from the delegate, so this wrapper compares and prints
   * by the delegate's contents.
   */
  @Override
  public final boolean equals(Object pObj) {
    return delegate.equals(pObj);
  }

  @Override
  public final int hashCode() {
    return delegate.hashCode();
  }

  @Override
  public final T lower(T pElement) {
    return delegate.lower(pElement);
  }

  @Override
  public final T floor(T pElement) {
    return delegate.floor(pElement);
  }

  @Override
  public final T ceiling(T pElement) {
    return delegate.ceiling(pElement);
  }

  @Override
  public final T higher(T pElement) {
    return delegate.higher(pElement);
  }

  @Override
  public final T pollFirst() {
    // Forwarded like remove, so polling takes the element out of the delegate.
    return delegate.pollFirst();
  }

  @Override
  public final T pollLast() {
    return delegate.pollLast();
  }

  @Override
  public final Comparator<? super T> comparator() {
    // Reports the delegate's ordering, which also sets the order that first, last and the
    // navigation lookups follow.
    return delegate.comparator();
  }

  @Override
  public final T first() {
    return delegate.first();
  }

  @Override
  public final T last() {
    return delegate.last();
  }

  @Override
  public final String toString() {
    return delegate.toString();
  }
}
