/*
 * Combines IndexedSet with NavigableSet navigation, narrowing every view method to return this
 * type so range and descending views keep index access, and narrowing both iterators to
 * ListIterator so callers can step backward and read positions.
 */
package com.weltevia.util.collections;

import java.util.ListIterator;
import java.util.NavigableSet;

public interface IndexedNavigableSet<E> extends IndexedSet<E>, NavigableSet<E> {

  public ListIterator<E> descendingIterator();

  @Override
  public IndexedNavigableSet<E> subSet(E fromElement, boolean fromInclusive, E toElement, boolean toInclusive);

  @Override
  public IndexedNavigableSet<E> headSet(E toElement, boolean inclusive);

  @Override
  public IndexedNavigableSet<E> tailSet(E fromElement, boolean inclusive);

  @Override
  public IndexedNavigableSet<E> subSet(E fromElement, E toElement);

  @Override
  public IndexedNavigableSet<E> headSet(E toElement);

  @Override
  public IndexedNavigableSet<E> tailSet(E fromElement);

  @Override
  public IndexedNavigableSet<E> descendingSet();

  @Override
  public ListIterator<E> iterator();
}
