/*
 * Presents the keys of a set of map entries as a sorted, indexed set of keys. Each key argument is
 * wrapped by entryOf into an entry with a null value so the backing entry set can compare, locate
 * and range it, and results are unwrapped back to keys. Range views are new adapters over the
 * matching range of the backing set, and each adapter built by the public constructor is paired
 * with a descending adapter over the backing set's descending view. Adding is refused; removal and
 * clearing pass through to the backing set.
 */
package com.weltevia.util.collections;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

class IndexedNavigableMapKeySet implements IndexedNavigableSet {

  /**
   * The entry set this adapter reads and removes from; keys are never held separately.
   */
  final IndexedNavigableSet backingSet;
  private final Comparator comparator;
  /**
   * The adapter in the opposite order; the two reference each other, so
   * descendingSet().descendingSet() returns this adapter.
   */
  private final IndexedNavigableMapKeySet descendingView;

  public IndexedNavigableMapKeySet(IndexedNavigableSet backingSet) {

    this.backingSet = backingSet;
    this.comparator = new Comparator() {

      @Override
      public int compare(Object o1, Object o2) {
        // Wraps both keys and asks the backing set's comparator, so key order matches entry order.
        return backingSet.comparator().compare(entryOf(o1), entryOf(o2));
      }
    };
    // The private constructor makes no further twin, so building the pair stops after one level
    // instead of recursing.
    this.descendingView = new IndexedNavigableMapKeySet(this.backingSet.descendingSet(), this);
  }

  private IndexedNavigableMapKeySet(IndexedNavigableSet backingSet, IndexedNavigableMapKeySet overView) {

    this.backingSet = backingSet;
    // Reverses the ascending twin's comparator to match the reversed backing set.
    this.comparator = Collections.reverseOrder(overView.comparator());
    this.descendingView = overView;
  }

  @Override
  public Comparator comparator() {
    return comparator;
  }

  @Override
  public IndexedNavigableMapKeySet descendingSet() {

    return descendingView;
  }

  @Override
  public ListIterator descendingIterator() {

    // Iterates the descending twin, giving a ListIterator over keys in reverse order.
    return descendingSet().iterator();
  }

  @Override
  public IndexedNavigableSet subSet(Object fromElement, boolean fromInclusive, Object toElement, boolean toInclusive) {

    // Bounds are wrapped as probe entries; the public constructor gives each range view its own
    // descending twin.
    return new IndexedNavigableMapKeySet(backingSet.subSet(entryOf(fromElement), fromInclusive, entryOf(toElement), toInclusive));
  }

  @Override
  public IndexedNavigableSet headSet(Object toElement, boolean inclusive) {

    return new IndexedNavigableMapKeySet(backingSet.headSet(entryOf(toElement), inclusive));
  }

  @Override
  public IndexedNavigableSet tailSet(Object fromElement, boolean inclusive) {

    return new IndexedNavigableMapKeySet(backingSet.tailSet(entryOf(fromElement), inclusive));
  }

  @Override
  public IndexedNavigableSet subSet(Object fromElement, Object toElement) {

    return subSet(fromElement, true, toElement, false);
  }

  @Override
  public IndexedNavigableSet headSet(Object toElement) {

    return headSet(toElement, false);
  }

  @Override
  public IndexedNavigableSet tailSet(Object fromElement) {

    return tailSet(fromElement, true);
  }

  @Override
  public Object first() {
    // Unwraps the key of the backing set's first entry; on an empty set the outcome is whatever
    // backingSet.first() does.
    return ((Map.Entry) backingSet.first()).getKey();
  }

  @Override
  public Object last() {
    return ((Map.Entry) backingSet.last()).getKey();
  }

  @Override
  public Object lower(Object element) {

    // With keys a, c, e and element d the exclusive head set is a, c, giving c; an empty head set
    // gives null.
    SortedSet set = headSet(element);
    if (set.isEmpty()) return null;
    return set.last();
  }

  @Override
  public Object floor(Object element) {

    SortedSet set = headSet(element, true);
    if (set.isEmpty()) return null;
    return set.last();
  }

  @Override
  public Object ceiling(Object element) {

    // Inclusive tail set: with keys a, c, e, element c gives c and element d gives e.
    SortedSet set = tailSet(element);
    if (set.isEmpty()) return null;
    return set.first();
  }

  @Override
  public Object higher(Object element) {

    SortedSet set = tailSet(element, false);
    if (set.isEmpty()) return null;
    return set.first();
  }

  @Override
  public Object pollFirst() {

    Map.Entry entry = (Map.Entry) backingSet.pollFirst();
    // A null from the backing poll means the set was empty.
    if (entry == null) return null;
    return entry.getKey();
  }

  @Override
  public Object pollLast() {
    Map.Entry entry = (Map.Entry) backingSet.pollLast();
    if (entry == null) return null;
    return entry.getKey();
  }

  @Override
  public Object get(int index) {

    return ((Map.Entry) backingSet.get(index)).getKey();
  }

  @Override
  public int indexOf(Object elem) {

    return backingSet.indexOf(entryOf(elem));
  }

  @Override
  public int size() {

    return backingSet.size();
  }

  @Override
  public boolean isEmpty() {

    return backingSet.isEmpty();
  }

  @Override
  public boolean contains(Object element) {
    return backingSet.contains(entryOf(element));
  }

  @Override
  public ListIterator iterator() {

    return new ListIterator() {
      
      // Wraps one backing iterator, so positions, indexes and removal follow the entry iterator;
      // only the returned elements differ.
      private final ListIterator iterator = backingSet.iterator();

      @Override
      public boolean hasNext() {

        return iterator.hasNext();
      }

      @Override
      public Object next() {

        return ((Map.Entry) iterator.next()).getKey();
      }

      @Override
      public boolean hasPrevious() {

        return iterator.hasPrevious();
      }

      @Override
      public Object previous() {

        return ((Map.Entry) iterator.previous()).getKey();
      }

      @Override
      public int nextIndex() {

        return iterator.nextIndex();
      }

      @Override
      public int previousIndex() {

        return iterator.previousIndex();
      }

      @Override
      public void remove() {

        iterator.remove();
      }

      @Override
      public void set(Object e) {

        // Refused, as add and addAll are on the set itself.
        throw new UnsupportedOperationException();
      }

      @Override
      public void add(Object e) {

        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public Object[] toArray() {

    // toArray, hashCode, equals and toString come from the AbstractSet view, so equality follows
    // the Set contract over keys.
    return view.toArray();
  }

  @Override
  public Object[] toArray(Object[] a) {

    return view.toArray(a);
  }

  @Override
  public int hashCode() {

    return view.hashCode();
  }

  @Override
  public boolean equals(Object o) {

    return view.equals(o);
  }

  @Override
  public String toString() {

    return view.toString();
  }

  /**
   * Lets a bare key be compared with, found in or used as a bound of the backing entry set.
   */
  static Map.Entry entryOf(Object o) {

    return new AbstractMap.SimpleImmutableEntry(o, null);
  }

//// These mutation operations aren't supported

  @Override
  public boolean add(Object o) {

    throw new UnsupportedOperationException();
  }

  @Override
  public boolean addAll(Collection c) {

    throw new UnsupportedOperationException();
  }

  @Override
  public boolean remove(Object o) {

    // Removes the entry whose key matches, whatever its value.
    return backingSet.remove(entryOf(o));
  }

  @Override
  public boolean containsAll(Collection c) {

    // Keys of c are wrapped one by one as they are iterated, so the backing set checks entries
    // without c being copied.
    return backingSet.containsAll(wrapEntries(c));
  }

  @Override
  public boolean retainAll(Collection c) {

    // AbstractSet's retainAll walks this set's iterator and removes keys not in c, each removal
    // passing to the backing iterator.
    return view.retainAll(c);
  }

  @Override
  public boolean removeAll(Collection c) {

    boolean modified = false;
    // Keys are removed one at a time; modified becomes true once any removal succeeds, and
    // repeated keys in c do no harm.
    for (Object o : c) modified |= remove(o);
    return modified;
  }

  @Override
  public void clear() {
    
    backingSet.clear();
  }

  /**
   * Minimal set over this adapter's iterator and size, supplying the AbstractSet behaviour used by
   * toArray, equals, hashCode, toString and retainAll.
   */
  private final Set view = new AbstractSet() {

    @Override
    public Iterator iterator() {

      return IndexedNavigableMapKeySet.this.iterator();
    }

    @Override
    public int size() {

      return backingSet.size();
    }
  };

  /**
   * Presents a collection of keys as probe entries, wrapping each element as it is iterated; size
   * and removal pass through to the original.
   */
  private static Collection wrapEntries(final Collection collection) {

    return new AbstractCollection() {

      @Override
      public final Iterator iterator() {

        return new Iterator() {
          private final Iterator iterator = collection.iterator();

          @Override
          public boolean hasNext() {

            return iterator.hasNext();
          }

          @Override
          public Map.Entry next() {

            return entryOf(iterator.next());
          }

          @Override
          public void remove() {

            iterator.remove();
          }
        };
      }

      @Override
      public final int size() {

        return collection.size();
      }
    };
  }

}
