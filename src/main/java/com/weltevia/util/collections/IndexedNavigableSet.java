package com.weltevia.util.collections;

import java.util.ListIterator;
import java.util.NavigableSet;

/**
 * A NavigableSet whose range and descending views keep positional access (get, indexOf).
 */
public interface IndexedNavigableSet extends IndexedSet, NavigableSet {

  /**
   * Narrowed to ListIterator so callers can also step backward and read indexes.
   */
  public ListIterator descendingIterator();

  /**
   * Return types are narrowed so a range view can be queried by index in turn.
   */
  @Override
  public IndexedNavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive);

  @Override
  public IndexedNavigableSet headSet(Object toElement, boolean inclusive);

  @Override
  public IndexedNavigableSet tailSet(Object fromElement, boolean inclusive);

  @Override
  public IndexedNavigableSet subSet(Object fromElement, Object toElement);

  @Override
  public IndexedNavigableSet headSet(Object toElement);

  @Override
  public IndexedNavigableSet tailSet(Object fromElement);

  @Override
  public IndexedNavigableSet descendingSet();

  @Override
  public ListIterator iterator();
}
