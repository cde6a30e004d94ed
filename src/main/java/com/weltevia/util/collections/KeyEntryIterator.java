/*
 * Walks the owner's key collection with its own iterator and turns each key into an entry with a
 * null value through KeyNavigableSet.toEntry; remove acts on the wrapped collection.
 */
package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.Map.Entry;

final class KeyEntryIterator<T> implements Iterator<Entry<T, Object>> {
  private KeyEntryCollection<T> owner;
  private final Iterator<T> delegate;
  KeyEntryIterator(KeyEntryCollection<T> owner) {
    this.owner = owner;
    this.delegate = this.owner.collection.iterator();
  }

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public final Entry<T, Object> next() {
    return KeyNavigableSet.toEntry(delegate.next());
  }

  @Override
  public final void remove() {
    delegate.remove();
  }
}
