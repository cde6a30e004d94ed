/*
 * Adapts a collection of keys into a collection of Map.Entry objects with null values, creating
 * entries only while iterating; its size is the wrapped collection's size.
 */
package com.weltevia.util.collections;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map.Entry;

final class KeyEntryCollection<T> extends AbstractCollection<Entry<T, Object>> {
  /**
   * Package-private so KeyEntryIterator can open its own iterator on it.
   */
  final Collection<T> collection;

  KeyEntryCollection(Collection<T> collection) {
    this.collection = collection;
  }

  @Override
  public final Iterator<Entry<T, Object>> iterator() {
    return new KeyEntryIterator<>(this);
  }

  @Override
  public final int size() {
    return this.collection.size();
  }
}
