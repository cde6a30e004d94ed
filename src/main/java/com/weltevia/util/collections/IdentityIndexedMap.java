/*
 * Keeps a map whose keys are matched by reference and which remembers the order keys were first
 * put, so entries can also be fetched by position. Two fields share the state: orderedKeys holds
 * the keys in insertion order, and backingMap, an IdentityHashMap, holds the key-to-value pairs.
 * Mutating paths update both, and remove and the entry lookups rely on every key in one being in
 * the other. The key, entry and value views are live objects over these fields, and their
 * iterators, toArray and toString walk in index order rather than hash order.
 */
package com.weltevia.util.collections;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class IdentityIndexedMap implements IndexedMap {

	/**
	 * Keys in first-put order; it answers containsKey and gives positions for get(int) and
	 * indexOf.
	 */
	final IndexedSet orderedKeys;

	/**
	 * Key-to-value storage compared by reference; size, get, equals and hashCode all come from
	 * here, so equality ignores order.
	 */
	final Map backingMap;

	/**
	 * Live key view: reads go to orderedKeys, and removals go to both orderedKeys and backingMap.
	 */
	private final IndexedSet keySetView = new IndexedSet() {
		private final IdentityIndexedMap					map	= IdentityIndexedMap.this;

		public int indexOf(Object key) {
			return map.orderedKeys.indexOf(key);
		}

		public boolean add(Object o) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection c) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			map.clear();
		}

		public boolean contains(Object o) {
			return map.orderedKeys.contains(o);
		}

		public boolean containsAll(Collection c) {
			return map.orderedKeys.containsAll(c);
		}

		public boolean equals(Object o) {
			return map.orderedKeys.equals(o);
		}

		public Object get(int index) {
			return map.orderedKeys.get(index);
		}

		public int hashCode() {
			return map.orderedKeys.hashCode();
		}

		public boolean isEmpty() {
			return map.orderedKeys.isEmpty();
		}

		public ListIterator iterator() {
			return new ListIterator() {

				private final ListIterator delegate = map.orderedKeys.iterator();
				// Last key returned by next or previous, kept so remove can also drop it from
				// backingMap after the delegate has dropped it from orderedKeys.
				private Object key;

				public void add(Object o) {
					throw new UnsupportedOperationException();
				}

				public boolean hasNext() {
					return delegate.hasNext();
				}

				public boolean hasPrevious() {
					return delegate.hasPrevious();
				}

				public Object next() {
					return key = delegate.next();
				}

				public int nextIndex() {
					return delegate.nextIndex();
				}

				public Object previous() {
					return key = delegate.previous();
				}

				public int previousIndex() {
					return delegate.previousIndex();
				}

				public void remove() {
					delegate.remove();
					map.backingMap.remove(key);
					key = null;
				}

				public void set(Object o) {
					throw new UnsupportedOperationException();
				}
			};
		}

		// Removes from orderedKeys first, then reports the result from backingMap's key set.
		public boolean remove(Object o) {
			map.orderedKeys.remove(o);
			return map.backingMap.keySet().remove(o);
		}

		public boolean removeAll(Collection c) {
			// backingMap is touched only when orderedKeys changed, since both are expected to hold
			// the same keys.
			if (map.orderedKeys.removeAll(c)) {
				map.backingMap.keySet().removeAll(c);
				return true;
			} else {
				return false;
			}
		}

		public boolean retainAll(Collection c) {
			if (map.orderedKeys.retainAll(c)) {
				map.backingMap.keySet().retainAll(c);
				return true;
			} else {
				return false;
			}
		}

		public int size() {
			return map.orderedKeys.size();
		}

		public Object[] toArray() {
			return map.orderedKeys.toArray();
		}

		public Object[] toArray(Object[] a) {
			return map.orderedKeys.toArray(a);
		}

		public String toString() {
			return map.orderedKeys.toString();
		}

	};

	/**
	 * Live entry view: entries come from backingMap, while position and iteration order come from
	 * the key order.
	 */
	final IndexedSet entrySetView = new IndexedSet() {
		private final IdentityIndexedMap	map	= IdentityIndexedMap.this;

		// Finds the key at the index, then scans backingMap's entries for the one whose key is the
		// same object, so each call costs a pass over the map. A RuntimeException means no entry
		// has that key.
		public Entry get(int index) {
			Object key = map.orderedKeys.get(index);
			for (Iterator i = map.backingMap.entrySet().iterator(); i.hasNext();) {
				Entry entry = (Entry) i.next();
				if (entry.getKey() == key) {
					return entry;
				}
			}
			throw new RuntimeException();
		}

		// An entry not in backingMap gives -1; otherwise its position is its key's position in the
		// key view.
		public int indexOf(Object o) {
			if (!map.backingMap.entrySet().contains(o)) {
				return -1;
			}
			if (map.backingMap.entrySet().contains(o)) {
				return map.keySet().indexOf(((Entry) o).getKey());
			}
			return -1;
		}

		public ListIterator iterator() {
			return new ListIterator() {

				// Walks keys through the key view's iterator, so remove here drops the key from
				// both orderedKeys and backingMap.
				private final ListIterator delegate = map.keySet().iterator();

				public void add(Entry o) {
					throw new UnsupportedOperationException();
				}

				public boolean hasNext() {
					return delegate.hasNext();
				}

				public boolean hasPrevious() {
					return delegate.hasPrevious();
				}

				public Entry next() {
					return findEntry(delegate.next());
				}

				public int nextIndex() {
					return delegate.nextIndex();
				}

				public Entry previous() {
					return findEntry(delegate.previous());
				}

				public int previousIndex() {
					return delegate.previousIndex();
				}

				public void remove() {
					delegate.remove();
				}

				public void set(Entry o) {
					throw new UnsupportedOperationException();
				}

				// Linear scan matching by reference; used so next and previous yield entries in
				// key order.
				private Entry findEntry(Object find) {
					for (Iterator i = map.backingMap.entrySet().iterator(); i.hasNext();) {
						Entry entry = (Entry) i.next();
						if (entry.getKey() == find) {
							return entry;
						}
					}
					throw new RuntimeException();
				}

				// The untyped add and set overloads cast to Entry and reach the typed versions,
				// which throw.
				public void add(Object o) {
					add((Entry) o);
				}

				public void set(Object o) {
					set((Entry) o);
				}
			};
		}

		public boolean add(Entry o) {
			return map.backingMap.entrySet().add(o);
		}

		public boolean addAll(Collection c) {
			return map.backingMap.entrySet().addAll(c);
		}

		public void clear() {
			map.clear();
		}

		public boolean contains(Object o) {
			return map.backingMap.entrySet().contains(o);
		}

		public boolean containsAll(Collection c) {
			return map.backingMap.entrySet().containsAll(c);
		}

		public boolean equals(Object o) {
			return map.backingMap.entrySet().equals(o);
		}

		public int hashCode() {
			return map.backingMap.hashCode();
		}

		public boolean isEmpty() {
			return map.backingMap.entrySet().isEmpty();
		}

		// After a removal on backingMap, retainAll trims orderedKeys down to the keys backingMap
		// still has, so the two stay in step.
		public boolean remove(Object o) {
			boolean changed = map.backingMap.entrySet().remove(o);
			if (changed) {
				map.orderedKeys.retainAll(map.backingMap.keySet());
			}
			return changed;
		}

		public boolean removeAll(Collection c) {
			boolean changed = map.backingMap.entrySet().removeAll(c);
			if (changed) {
				map.orderedKeys.retainAll(map.backingMap.keySet());
			}
			return changed;
		}

		public boolean retainAll(Collection c) {
			boolean changed = map.backingMap.entrySet().retainAll(c);
			if (changed) {
				map.orderedKeys.retainAll(map.backingMap.keySet());
			}
			return changed;
		}

		public int size() {
			return map.backingMap.entrySet().size();
		}

		public Object[] toArray() {
			// copyInOrder drains the ordered iterator, so the array lists entries in index order,
			// not hash order.
			return copyInOrder(iterator()).toArray();
		}

		public Object[] toArray(Object[] a) {
			return copyInOrder(iterator()).toArray(a);
		}

		public String toString() {
			// An AbstractSet over the ordered iterator gives the standard bracketed format in
			// index order.
			return new AbstractSet() {

				public Iterator iterator() {
					return map.entrySetView.iterator();
				}

				public int size() {
					return map.backingMap.size();
				}

			}.toString();
		}

		public boolean add(Object o) {
			return add((Entry) o);
		}

	};

	/**
	 * Live value view; reads go to backingMap's values, and removals trim orderedKeys afterwards.
	 */
	private final Collection valuesView = new Collection() {
		private final IdentityIndexedMap	map	= IdentityIndexedMap.this;

		public boolean add(Object o) {
			return map.backingMap.values().add(o);
		}

		public boolean addAll(Collection c) {
			return map.backingMap.values().addAll(c);
		}

		public void clear() {
			map.clear();
		}

		public boolean contains(Object o) {
			return map.backingMap.values().contains(o);
		}

		public boolean containsAll(Collection c) {
			return map.backingMap.values().containsAll(c);
		}

		public boolean equals(Object o) {
			return map.backingMap.values().equals(o);
		}

		public int hashCode() {
			return map.backingMap.values().hashCode();
		}

		public boolean isEmpty() {
			return map.backingMap.values().isEmpty();
		}

		public Iterator iterator() {
			return new Iterator() {
				// Iterates entries in key order and yields their values, so remove through it
				// drops the whole mapping from both fields.
				private final Iterator delegate = map.entrySet().iterator();

				public boolean hasNext() {
					return delegate.hasNext();
				}

				public Object next() {
					return ((Entry) delegate.next()).getValue();
				}

				public void remove() {
					delegate.remove();
				}
			};
		}

		public boolean remove(Object o) {
			// Removes one mapping holding the value, then prunes orderedKeys of keys no longer in
			// backingMap.
			boolean changed = map.backingMap.values().remove(o);
			if (changed) {
				map.orderedKeys.retainAll(map.backingMap.keySet());
			}
			return changed;
		}

		public boolean removeAll(Collection c) {
			boolean changed = map.backingMap.values().removeAll(c);
			if (changed) {
				map.orderedKeys.retainAll(map.backingMap.keySet());
			}
			return changed;
		}

		public boolean retainAll(Collection c) {
			boolean changed = map.backingMap.values().retainAll(c);
			if (changed) {
				map.orderedKeys.retainAll(map.backingMap.keySet());
			}
			return changed;
		}

		public int size() {
			return map.backingMap.values().size();
		}

		public Object[] toArray() {
			return copyInOrder(iterator()).toArray();
		}

		public Object[] toArray(Object[] a) {
			return copyInOrder(iterator()).toArray(a);
		}

		public String toString() {
			// Walks keys in order and looks up each value, so the text lists values in the same
			// order as the keys.
			return new AbstractCollection() {

				public Iterator iterator() {
					return new Iterator() {
						private final Iterator delegate = map.keySet().iterator();

						public boolean hasNext() {
							return delegate.hasNext();
						}

						public Object next() {
							return map.backingMap.get(delegate.next());
						}

						public void remove() {
							delegate.remove();
						}
					};
				}

				public int size() {
					return map.size();
				}

			}.toString();
		}
	};

	/**
	 * Each constructor sets up both fields together; the size form passes the same capacity hint
	 * to both.
	 */
	public IdentityIndexedMap() {
		orderedKeys = new IdentityIndexedSet();
		backingMap = new IdentityHashMap();
	}

	public IdentityIndexedMap(int size) {
		orderedKeys = new IdentityIndexedSet(size);
		backingMap = new IdentityHashMap(size);
	}

	public IdentityIndexedMap(Map source) {
		// Key order for a copied map follows the source's key-set iteration order.
		orderedKeys = new IdentityIndexedSet(source.keySet());
		backingMap = new IdentityHashMap(source);
	}

	public IndexedSet entrySet() {
		return entrySetView;
	}

	public IndexedSet keySet() {
		return keySetView;
	}

	public Collection values() {
		return valuesView;
	}

	/**
	 * Only a key not yet present is appended, so a second put keeps the key's first position.
	 * Example: put(a,1), put(b,2), put(a,3) leaves keys [a, b] and get(a) returns 3.
	 */
	public Object put(Object key, Object value) {
		if (!containsKey(key)) {
			orderedKeys.add(key);
		}
		return backingMap.put(key, value);
	}

	public Entry getEntry(int index) {
		return (Entry) entrySet().get(index);
	}

	public Object remove(Object key) {
		// The value is taken from backingMap, then orderedKeys is walked by reference until the
		// key is found; the walk relies on the key being present there too. The iterator's remove
		// clears it from orderedKeys.
		if (backingMap.containsKey(key)) {
			Object value = backingMap.remove(key);
			ListIterator i = orderedKeys.iterator();
			while (i.next() != key) {/* repeat */
			}
			i.remove();
			return value;
		} else {
			return null;
		}
	}

	public void clear() {
		orderedKeys.clear();
		backingMap.clear();
	}

	/**
	 * Answered from orderedKeys, so a key counts as present only once put has registered it there.
	 */
	public boolean containsKey(Object key) {
		return orderedKeys.contains(key);
	}

	public boolean containsValue(Object value) {
		return backingMap.containsValue(value);
	}

	public boolean equals(Object o) {
		return backingMap.equals(o);
	}

	public Object get(Object key) {
		return backingMap.get(key);
	}

	public int hashCode() {
		return backingMap.hashCode();
	}

	public boolean isEmpty() {
		return backingMap.isEmpty();
	}

	public void putAll(Map other) {
		// Goes through put for each entry so new keys get appended to the order in the source's
		// iteration order.
		for (Iterator i = other.entrySet().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			put(entry.getKey(), entry.getValue());
		}
	}

	public int size() {
		return backingMap.size();
	}

	/**
	 * Copies whatever the iterator yields into a new list, keeping its order.
	 */
	private static ArrayList copyInOrder(Iterator i) {
		ArrayList list = new ArrayList();
		while (i.hasNext()) {
			list.add(i.next());
		}
		return list;
	}

	public String toString() {
		// An AbstractMap whose entry set iterates in index order prints entries in insertion
		// order, e.g. {a=3, b=2}.
		return new AbstractMap() {

			private final IdentityIndexedMap	map	= IdentityIndexedMap.this;

			public Set entrySet() {
				return new AbstractSet() {

					public Iterator iterator() {
						return map.entrySet().iterator();
					}

					public int size() {
						return map.size();
					}

				};
			}

		}.toString();
	}

}
