package com.weltevia.util.collections;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;

/**
 * A NavigableSet delegate that takes a sorted set of Map.Entry objects and turns it into a sorted set of the keys of
 * those entries.
 *
 * @param <T> entry key type
 */
final class KeyNavigableSet<T> implements IndexedNavigableSet<T> {
  /**
   * Keys are read from these entries. The entries' comparator must order by key alone, because
   * lookups pass entries whose value is null.
   */
  private final IndexedNavigableSet<Entry<T, ?>> entries;
  private final Comparator<? super T> keyComparator;
  private final KeyNavigableSet<T> descending;

  public KeyNavigableSet(IndexedNavigableSet<Entry<T, ?>> entrySet) {
    this.entries = entrySet;
    this.keyComparator = new Comparator<T>() {
      @Override
      public final int compare(T pObj1, T pObj2) {
        // Keys are compared by wrapping each in a null-valued entry and asking the entries'
        // comparator.
        return entries.comparator().compare(toEntry(pObj1), toEntry(pObj2));
      }
    };
    // The public constructor builds the descending view. The private one links that view back to
    // this set, so the two refer to each other and the chain ends there.
    this.descending = new KeyNavigableSet<>(this.entries.descendingSet(), this);
  }

  private KeyNavigableSet(IndexedNavigableSet<Entry<T, ?>> entrySet, KeyNavigableSet<T> other) {
    this.entries = entrySet;
    // The descending view orders keys in reverse of this set's key comparator.
    this.keyComparator = Collections.reverseOrder(other.comparator());
    this.descending = other;
  }

  @Override
  public final Comparator<? super T> comparator() {
    return keyComparator;
  }

  @Override
  public final ListIterator<T> descendingIterator() {
    return descending.iterator();
  }

  @Override
  public final IndexedNavigableSet<T> subSet(T pFromElement, boolean pFromInclusive, T pToElement, boolean pToInclusive) {
    // Sub-range views use the public constructor, so each one gets its own key comparator and
    // descending view over the sub-range of entries.
    return new KeyNavigableSet<>(entries.subSet(toEntry(pFromElement), pFromInclusive, toEntry(pToElement), pToInclusive));
  }

  @Override
  public final IndexedNavigableSet<T> headSet(T pToElement, boolean pInclusive) {
    return new KeyNavigableSet<>(entries.headSet(toEntry(pToElement), pInclusive));
  }

  @Override
  public final IndexedNavigableSet<T> tailSet(T pFromElement, boolean pInclusive) {
    return new KeyNavigableSet<>(entries.tailSet(toEntry(pFromElement), pInclusive));
  }

  @Override
  public final IndexedNavigableSet<T> subSet(T pFromElement, T pToElement) {
    return this.subSet(pFromElement, true, pToElement, false);
  }

  @Override
  public final IndexedNavigableSet<T> headSet(T pToElement) {
    return this.headSet(pToElement, false);
  }

  @Override
  public final IndexedNavigableSet<T> tailSet(T pFromElement) {
    return this.tailSet(pFromElement, true);
  }

  @Override
  public final T first() {
    return entries.first().getKey();
  }

  @Override
  public final T last() {
    return entries.last().getKey();
  }

  @Override
  public final T lower(T pElement) {
    SortedSet<T> set;
    // Each neighbour query builds a view over a head or tail range and reads its end. An empty
    // range gives null.
    return (set = headSet(pElement)).isEmpty() ? null : set.last();
  }

  @Override
  public final T floor(T pElement) {
    SortedSet<T> set;
    return (set = headSet(pElement, true)).isEmpty() ? null : set.last();
  }

  @Override
  public final T ceiling(T pElement) {
    SortedSet<T> set;
    return (set = tailSet(pElement)).isEmpty() ? null : set.first();
  }

  @Override
  public final T higher(T pElement) {
    SortedSet<T> set;
    return (set = tailSet(pElement, false)).isEmpty() ? null : set.first();
  }

  @Override
  public final T pollFirst() {
    Entry<T, ?> entry;
    // Removes the entry from the backing entries. Null when empty.
    return (entry = entries.pollFirst()) == null ? null : entry.getKey();
  }

  @Override
  public final T pollLast() {
    Entry<T, ?> entry;
    return (entry = entries.pollLast()) == null ? null : entry.getKey();
  }

  @Override
  public final T get(int pIdx) {
    return entries.get(pIdx).getKey();
  }

  @Override
  public final int indexOf(Object pObj) {
    return entries.indexOf(toEntry(pObj));
  }

  @Override
  public final int size() {
    return entries.size();
  }

  @Override
  public final boolean isEmpty() {
    return entries.isEmpty();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final boolean contains(Object pObj) {
    // The unchecked cast does not check the type. A wrong type may fail only inside the entries'
    // comparator.
    return entries.contains(toEntry((T) pObj));
  }

  @Override
  public final ListIterator<T> iterator() {
    return new ListIterator<T>() {
      private final ListIterator<Entry<T, ?>> delegate = entries.iterator();

      @Override
      public final boolean hasNext() {
        return delegate.hasNext();
      }

      @Override
      public final T next() {
        return delegate.next().getKey();
      }

      @Override
      public final boolean hasPrevious() {
        return delegate.hasPrevious();
      }

      @Override
      public final T previous() {
        return delegate.previous().getKey();
      }

      @Override
      public final int nextIndex() {
        return delegate.nextIndex();
      }

      @Override
      public final int previousIndex() {
        return delegate.previousIndex();
      }

      // Removal is passed to the entries. set and add throw because a key cannot be written
      // without its entry.
      @Override
      public final void remove() {
        delegate.remove();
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

  /**
   * AbstractSet view of the keys. It supplies the set-contract toArray, hashCode, equals and
   * toString by iterating this set in order.
   */
  private final Set<T> keys = new AbstractSet<T>() {
    @Override
    public final Iterator<T> iterator() {
      return KeyNavigableSet.this.iterator();
    }

    @Override
    public final int size() {
      return entries.size();
    }
  };

  @Override
  //NOTE: keys is a view of the entries' keys, so its iterator follows the ordering of the entries iterator and is sorted
  public final Object[] toArray() {
    return keys.toArray();
  }

  @Override
  //NOTE: keys is a view of the entries' keys, so its iterator follows the ordering of the entries iterator and is sorted
  public final <T> T[] toArray(T[] pAry) {
    return keys.toArray(pAry);
  }

  @Override
  //NOTE: uses same hashCode as a set would, ordering does not matter
  public final int hashCode() {
    return keys.hashCode();
  }

  @Override
  //NOTE: uses same equals as a set would, ordering does not matter
  public final boolean equals(Object pObj) {
    // AbstractSet.equals compares by size and element equals, not by the key comparator.
    return keys.equals(pObj);
  }

  @Override
  //NOTE: toString based on keys
  public final String toString() {
    return keys.toString();
  }

  @Override
  public final boolean add(T pElement) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection<? extends T> pCollection) {
    throw new UnsupportedOperationException();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final boolean remove(Object pObj) {
    // The key is wrapped with a null value, so a match depends only on the entries' comparator
    // ignoring values.
    return entries.remove(toEntry((T) pObj));
  }

  //IMPORTANT NOTE: containsAll, retainAll and removeAll compare through the entries set, not through T's comparator!
  @Override
  public final boolean containsAll(Collection<?> pCollection) {
    return entries.containsAll(toEntries(pCollection));
  }

  @Override
  public final boolean retainAll(Collection<?> pCollection) {
    return entries.retainAll(toEntries(pCollection));
  }

  @Override
  public final boolean removeAll(Collection<?> pCollection) {
    return entries.removeAll(toEntries(pCollection));
  }

  @Override
  public final void clear() {
    entries.clear();
  }

  /**
   * Converts the specified object to an entry object.
   *
   * @param <T> obj type
   * @param o obj instance
   * @return entry
   */
  @SuppressWarnings("unchecked")
  static <T> Entry<T, Object> toEntry(T o) {
    // The value is always null. Only the key takes part in comparisons made with this entry.
    return new AbstractMap.SimpleImmutableEntry<T, Object>(o, null);
  }

  /**
   * Wraps the given collection with an Entry key-value wrapper.
   *
   * @param <T> collection type
   * @param collection collection to wrap
   * @return wrapped collection
   */
  private static <T> Collection<Entry<T, Object>> toEntries(Collection<T> collection) {
    // The result is a lazy view over the argument and reads its current contents on each pass.
    return new KeyEntryCollection<>(collection);
  }

  @Override
  public final IndexedNavigableSet<T> descendingSet() {
    return descending;
  }
}
