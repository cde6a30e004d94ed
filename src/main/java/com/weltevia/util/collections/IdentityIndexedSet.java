/*
 * Keeps a set whose members are matched by reference and which remembers insertion order for
 * positional access. The lookup set answers membership and size, and the order list holds
 * positions and drives iteration and toArray. add and remove update both together. Removal through
 * the iterator keeps them in step too, which retainAll uses.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class IdentityIndexedSet implements IndexedSet {

	final Set lookup;

	final List order;

	public IdentityIndexedSet() {
		lookup = new IdentityHashSet();
		order = new ArrayList();
	}

	public IdentityIndexedSet(int size) {
		lookup = new IdentityHashSet(size);
		order = new ArrayList(size);
	}

	public IdentityIndexedSet(Collection source) {
		lookup = new IdentityHashSet(source.size());
		order = new ArrayList(source.size());
		for (Iterator i = source.iterator(); i.hasNext();) {
			Object next = i.next();
			// Only elements that lookup newly accepts go into order, so the first occurrence of a
			// duplicate keeps its position.
			if (lookup.add(next)) {
				order.add(next);
			}
		}
	}

	public boolean add(Object o) {
		boolean added = lookup.add(o);
		if (added) {
			order.add(o);
		}
		return added;
	}

	public boolean addAll(Collection c) {
		boolean modified = false;
		for (Iterator i = c.iterator(); i.hasNext();) {
			modified |= add(i.next());
		}
		return modified;
	}

	public void clear() {
		lookup.clear();
		order.clear();
	}

	public boolean contains(Object o) {
		return lookup.contains(o);
	}

	public boolean containsAll(Collection c) {
		return lookup.containsAll(c);
	}

	public boolean equals(Object o) {
		return lookup.equals(o);
	}

	public int hashCode() {
		return lookup.hashCode();
	}

	public boolean isEmpty() {
		return lookup.isEmpty();
	}

	public ListIterator iterator() {
		return new ListIterator() {

			// last holds the element most recently returned so remove can drop it from lookup as
			// well as from order.
			private final IdentityIndexedSet	owner	= IdentityIndexedSet.this;
			private final ListIterator			delegate	= owner.order.listIterator();
			private Object						last;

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
				last = delegate.next();
				return last;
			}

			public int nextIndex() {
				return delegate.nextIndex();
			}

			public Object previous() {
				last = delegate.previous();
				return last;
			}

			public int previousIndex() {
				return delegate.previousIndex();
			}

			public void remove() {
				delegate.remove();
				owner.lookup.remove(last);
				last = null;
			}

			public void set(Object o) {
				throw new UnsupportedOperationException();
			}
		};
	}

	public boolean remove(Object o) {
		// When lookup reports a removal, order is walked by reference to the same object; the walk
		// relies on it being in order too.
		boolean changed = lookup.remove(o);
		if (changed) {
			Iterator i = order.iterator();
			while (i.next() != o) {/* repeat */
			}
			i.remove();
		}
		return changed;
	}

	public boolean removeAll(Collection c) {
		boolean changed = false;
		for (Iterator i = c.iterator(); i.hasNext();) {
			changed |= remove(i.next());
		}
		return changed;
	}

	public boolean retainAll(Collection c) {
		boolean changed = false;
		// Each element is kept only if the same object appears in c, so the cost is size times c's
		// size; removing through this set's iterator updates both fields.
		for (Iterator i = iterator(); i.hasNext();) {
			Object element = i.next();
			boolean found = false;
			for (Iterator j = c.iterator(); j.hasNext();) {
				if (j.next() == element) {
					found = true;
					break;
				}
			}
			if (!found) {
				i.remove();
				changed = true;
			}
		}
		return changed;
	}

	public int size() {
		return lookup.size();
	}

	public Object[] toArray() {
		return order.toArray();
	}

	public Object[] toArray(Object[] a) {
		return order.toArray(a);
	}

	public String toString() {
		return new AbstractSet() {

			private final IdentityIndexedSet	owner	= IdentityIndexedSet.this;

			public Iterator iterator() {
				return owner.iterator();
			}

			public int size() {
				return owner.size();
			}

		}.toString();
	}

	public Object get(int index) {
		return order.get(index);
	}

	/**
	 * Linear walk by reference; returns -1 when no element is that object, e.g. [a, b] gives 1 for
	 * b.
	 */
	public int indexOf(Object o) {
		int index = 0;
		for (Iterator i = order.iterator(); i.hasNext(); index++) {
			Object element = i.next();
			if (element == o) {
				return index;
			}
		}
		return -1;
	}

}
