/*
 * Implements NavigableSet over a private TreeSet, sorted naturally or by a given comparator, and
 * forwards queries and adds to it. Its iterators allow removal while iterating: the element is
 * removed through the overridable removeElement hook, and the iterator then restarts just past it
 * on a fresh view of the tree. Range views and the descending set are returned wrapped in
 * NavigableSetAdapter.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.TreeSet;

public abstract class AbstractNavigableSet<E> extends AbstractSet<E> implements NavigableSet<E> {
	/**
	 * Backing tree that holds every element. The nested iterators read it directly to reopen views
	 * after a removal.
	 */
	final NavigableSet<E> set;

	public AbstractNavigableSet(Comparator<? super E> comparator) {
		this(new TreeSet<E>(comparator));
	}

	public AbstractNavigableSet() {
		this(new TreeSet<E>());
	}

	private AbstractNavigableSet(NavigableSet<E> set) {
		this.set = set;
	}

	/**
	 * Subclasses can override this to act on removals made through the iterators. pollFirst and
	 * pollLast remove from the tree directly and do not call it.
	 */
	protected void removeElement(Object obj) {
		set.remove(obj);
	}

	@Override
	public boolean add(E obj) {
		return set.add(obj);
	}

	@Override
	public int size() {
		return set.size();
	}

	@Override
	public Iterator<E> iterator() {
		return new FromTailIterator(this, set.iterator());
	}

	@Override
	public Iterator<E> descendingIterator() {
		return new FromHeadDescendingIterator(this, set.descendingIterator());
	}

	@Override
	public NavigableSet<E> descendingSet() {
		return new NavigableSetAdapter(new DescendingSortedSet(this));
	}

	@Override
	public Comparator<? super E> comparator() {
		return set.comparator();
	}

	@Override
	public E first() {
		return set.first();
	}

	@Override
	public E last() {
		return set.last();
	}

	@Override
	public E pollFirst() {
		E obj;
		// An empty set yields null instead of throwing. Otherwise the first element is read and
		// then removed.
		if (isEmpty()) {
			obj = null;
		} else {
			obj = first();
			set.remove(obj);
		}
		return obj;
	}

	@Override
	public E pollLast() {
		E obj;
		if (isEmpty()) {
			obj = null;
		} else {
			obj = last();
			set.remove(obj);
		}
		return obj;
	}

	@Override
	public E ceiling(E obj) {
		return set.ceiling(obj);
	}

	@Override
	public E floor(E obj) {
		return set.floor(obj);
	}

	@Override
	public E higher(E obj) {
		return set.higher(obj);
	}

	@Override
	public E lower(E obj) {
		return set.lower(obj);
	}

	@Override
	public NavigableSet<E> subSet(E fromElement, E toElement) {
		return navigableSubSet(fromElement, toElement);
	}

	@Override
	public NavigableSet<E> headSet(E obj) {
		return navigableHeadSet(obj);
	}

	@Override
	public NavigableSet<E> tailSet(E obj) {
		return navigableTailSet(obj);
	}

	@Override
	public NavigableSet<E> subSet(E fromElement, boolean fromInclusive, E toElement, boolean toInclusive) {
		return new NavigableSetAdapter(set.subSet(fromElement, fromInclusive, toElement, toInclusive));
	}

	@Override
	public NavigableSet<E> headSet(E toElement, boolean inclusive) {
		return new NavigableSetAdapter(set.headSet(toElement, inclusive));
	}

	@Override
	public NavigableSet<E> tailSet(E fromElement, boolean inclusive) {
		return new NavigableSetAdapter(set.tailSet(fromElement, inclusive));
	}

	public NavigableSet<E> navigableSubSet(E fromElement, E toElement) {
		return new NavigableSetAdapter(set.subSet(fromElement, toElement));
	}

	public NavigableSet<E> navigableHeadSet(E obj) {
		return new NavigableSetAdapter(set.headSet(obj));
	}

	public NavigableSet<E> navigableTailSet(E obj) {
		return new NavigableSetAdapter(set.tailSet(obj));
	}

	private static class FromTailIterator extends NestedIterator {
		private AbstractNavigableSet owner2;

		FromTailIterator(AbstractNavigableSet owner, Iterator iterator) {
			super(owner, iterator);
			owner2 = owner;
		}

		@Override
		protected final Iterator iteratorFrom(Object obj) {
			// The removed element is no longer in the tree, so an inclusive tail view starts at
			// the next larger element. With {1, 3, 5}, removing 3 after next() reopens at {5}.
			return owner2.set.tailSet(obj, true).iterator();
		}
	}

	private static class FromHeadDescendingIterator extends NestedIterator {
		private AbstractNavigableSet owner3;

		FromHeadDescendingIterator(AbstractNavigableSet owner, Iterator iterator) {
			super(owner, iterator);
			owner3 = owner;
		}

		@Override
		protected final Iterator iteratorFrom(Object obj) {
			// Keys below the removed element, read from the largest down, continue the descending
			// walk where it stopped.
			return owner3.set.headSet(obj, false).descendingIterator();
		}
	}

	private abstract static class NestedIterator implements Iterator {
		private AbstractNavigableSet owner;
		private Iterator inner;
		/**
		 * The element last returned by next(). remove() deletes it, and iteration resumes from its
		 * position.
		 */
		private Object last;

		protected abstract Iterator iteratorFrom(Object obj);

		NestedIterator(AbstractNavigableSet owner, Iterator iterator) {
			this.owner = owner;
			inner = iterator;
		}

		@Override
		public boolean hasNext() {
			return inner.hasNext();
		}

		@Override
		public Object next() {
			last = inner.next();
			return last;
		}

		@Override
		public void remove() {
			// The element is removed before the view is reopened, so the new iterator never sees
			// it.
			owner.removeElement(last);
			// the old iterator is no longer valid, continue from the removed element
			inner = iteratorFrom(last);
		}
	}
}
