/*
 * Presents a range of an indexed sorted set by keeping the range view as its delegate and the full
 * indexed set as backing, so that positions in the range map onto the backing's index. Each
 * instance is paired with a descending twin over the reversed views, and descending iteration,
 * pollLast and descendingSet all go through that twin. Its iterator copies delegate elements into
 * a list as it reads them, so it can step backwards.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NavigableSet;
import java.util.NoSuchElementException;

/**
 * A sub-set based on the given delegate. Follows the same rules as a sub-set except it is indexed,
 * allowing for index based lookups.
 *
 * @param <T> set type
 */
final class IndexedSubSet<T> extends AbstractNavigableSetWrapper<T> {
  private final IndexedNavigableSetImpl<T> backing;
  /**
   * Twin built over the reversed views; the two reference each other, and the public constructor
   * creates the pair.
   */
  private final IndexedSubSet<T> descending;

  public IndexedSubSet(IndexedNavigableSetImpl<T> backing, NavigableSet<T> set) {
    super(set);
    this.backing = backing;
    this.descending = new IndexedSubSet<>(this.backing.descendingSet(), this.getDelegate().descendingSet(), this);
  }

  /**
   * Takes an existing twin instead of building one, which keeps construction from recursing
   * without end.
   */
  private IndexedSubSet(IndexedNavigableSetImpl<T> backing, NavigableSet<T> set, IndexedSubSet<T> descending) {
    super(set);
    this.backing = backing;
    this.descending = descending;
  }

  /**
   * Clears the head and tail lists cached by the backing set.
   */
  @Override
  final void onModified() {
    backing.getHeadList().clear();
    backing.getTailList().clear();
  }

  @Override
  public final ListIterator<T> descendingIterator() {
    return descending.iterator();
  }

  @Override
  public final ListIterator<T> iterator() {
    return new ListIterator<T>() {
      // Elements already read from the delegate, in order; the cursor indexes into this list, so
      // previous() needs no reverse iterator.
      private final List<T> cache = new LinkedList<>();
      private Iterator<T> backingIter = getDelegate().iterator();
      private int cursor = 0;
      // True after next(), false after previous(), and null when nothing may be removed.
      private Boolean lastNext;

      @Override
      public final boolean hasNext() {
        // Bounded by the subset's size rather than by the delegate iterator, so elements already
        // in the cache still count.
        return cursor < size() ? true : false;
      }

      @Override
      public final T next() {
        if(!hasNext()) throw new NoSuchElementException();
        if(cursor >= cache.size()) {
          // After a rollback removal the old iterator is dropped, and reading resumes just past
          // the last cached element, or from the start if the cache is empty.
          if(backingIter == null) backingIter = cache.isEmpty() ? getDelegate().iterator() : getDelegate().tailSet(cache.get(cache.size()-1), false).iterator();
          cache.add(backingIter.next());
        }
        lastNext = true;
        return cache.get(cursor++);
      }

      @Override
      public final boolean hasPrevious() {
        return cursor > 0 ? true : false;
      }

      @Override
      public final T previous() {
        if(!hasPrevious()) throw new NoSuchElementException();
        lastNext = false;
        return cache.get(--cursor);
      }

      @Override
      public final int nextIndex() {
        return cursor;
      }

      @Override
      public final int previousIndex() {
        return cursor-1;
      }

      @Override
      public final void remove() {
        if(lastNext == null) throw new IllegalStateException();
        // After previous(), or after next() while cached elements lie ahead, the delegate iterator
        // does not sit on the returned element, so removal goes through the delegate by value.
        // Example: with cache [a,b,c], previous() returns b at cursor 1; index 1 is dropped, the
        // cursor stays at 1, and delegate.remove(b) runs.
        if(!lastNext || cursor < cache.size()) backingIter = null; //invalidate backing iterator since we've rolled back
        final T removed = cache.remove(lastNext ? --cursor : cursor); //remove the last returned element from the cache

        if(backingIter == null) getDelegate().remove(removed);
        else backingIter.remove();
        lastNext = null; //this causes an IllegalStateException to be thrown again until next() or previous() is called
      }

      @Override
      public final void set(T pElement) {
        throw new UnsupportedOperationException();
      }

      @Override
      public final void add(T pElement) {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public final T pollFirst() {
    if(isEmpty()) return null;
    T polled = getDelegate().pollFirst();
    if(!backing.getHeadList().isEmpty()) backing.getHeadList().clear();
    if(!backing.getTailList().isEmpty()) backing.getTailList().clear();
    return polled;
  }

  @Override
  public final T pollLast() {
    return descending.pollFirst();
  }

  @Override
  public final IndexedNavigableSet<T> headSet(T pToElement, boolean pInclusive) {
    // The new view shares the same backing, so get() still resolves against the full set.
    return new IndexedSubSet<>(backing, getDelegate().headSet(pToElement, pInclusive));
  }

  @Override
  public final IndexedNavigableSet<T> tailSet(T pFromElement, boolean pInclusive) {
    return new IndexedSubSet<>(backing, getDelegate().tailSet(pFromElement, pInclusive));
  }

  @Override
  public final IndexedNavigableSet<T> subSet(T pFromElement, boolean pFromInclusive, T pToElement, boolean pToInclusive) {
    return new IndexedSubSet<>(backing, getDelegate().subSet(pFromElement, pFromInclusive, pToElement, pToInclusive));
  }

  @Override
  public final T get(int pIdx) {
    if(pIdx < 0 || pIdx >= size()) throw new IndexOutOfBoundsException();
    // Finds the range's offset within the backing. Example: backing [10,20,30,40] and range
    // [20,30,40]; get(1) finds indexOf(20)=1 and returns backing.get(2)=30. The bounds check runs
    // first, so an empty range throws IndexOutOfBoundsException before first() is called.
    final int indexOf = backing.indexOf(first());
    return backing.get(pIdx+indexOf);
  }

  @Override
  public final IndexedNavigableSet<T> descendingSet() {
    return descending;
  }
}
