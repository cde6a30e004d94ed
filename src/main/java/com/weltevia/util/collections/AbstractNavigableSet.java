package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * Backed by a TreeSet. Iterators wrap the TreeSet's own iterators so that removal goes through
 * removeElement.
 */
public abstract class AbstractNavigableSet extends AbstractSet implements NavigableSet {
	final NavigableSet set;

	public AbstractNavigableSet(Comparator comparator) {
		this(new TreeSet(comparator));
	}

	public AbstractNavigableSet() {
		this(new TreeSet());
	}

	private AbstractNavigableSet(NavigableSet navigableset) {
		set = navigableset;
	}

	/**
	 * Removal hook used by the iterators' remove().
	 */
	protected void removeElement(Object obj) {
		set.remove(obj);
	}

	@Override
	public boolean add(Object obj) {
		return set.add(obj);
	}

	@Override
	public int size() {
		return set.size();
	}

	@Override
	public Iterator iterator() {
		return new FromTailIterator(this, set.iterator());
	}

	@Override
	public Iterator descendingIterator() {
		return new FromHeadDescendingIterator(this, set.descendingIterator());
	}

	@Override
	public NavigableSet descendingSet() {
		return new NavigableSetAdapter(new DescendingSortedSet(this));
	}

	@Override
	public Comparator comparator() {
		return set.comparator();
	}

	@Override
	public Object first() {
		return set.first();
	}

	@Override
	public Object last() {
		return set.last();
	}

	/**
	 * Returns null on an empty set instead of throwing.
	 */
	@Override
	public Object pollFirst() {
		Object obj;
		if (isEmpty()) {
			obj = null;
		} else {
			obj = first();
			set.remove(obj);
		}
		return obj;
	}

	@Override
	public Object pollLast() {
		Object obj;
		if (isEmpty()) {
			obj = null;
		} else {
			obj = last();
			set.remove(obj);
		}
		return obj;
	}

	@Override
	public Object ceiling(Object obj) {
		return set.ceiling(obj);
	}

	@Override
	public Object floor(Object obj) {
		return set.floor(obj);
	}

	@Override
	public Object higher(Object obj) {
		return set.higher(obj);
	}

	@Override
	public Object lower(Object obj) {
		return set.lower(obj);
	}

	@Override
	public NavigableSet subSet(Object obj, Object obj1) {
		return navigableSubSet(obj, obj1);
	}

	@Override
	public NavigableSet headSet(Object obj) {
		return navigableHeadSet(obj);
	}

	@Override
	public NavigableSet tailSet(Object obj) {
		return navigableTailSet(obj);
	}

	@Override
	public NavigableSet subSet(Object obj, boolean flag, Object obj1, boolean flag1) {
		return navigableSubSet(obj, obj1);
	}

	@Override
	public NavigableSet headSet(Object obj, boolean flag) {
		return navigableHeadSet(obj);
	}

	@Override
	public NavigableSet tailSet(Object obj, boolean flag) {
		return navigableTailSet(obj);
	}

	/**
	 * Ranges come from the backing set's subSet, headSet and tailSet: the lower bound is included
	 * and the upper bound excluded.
	 */
	public NavigableSet navigableSubSet(Object obj, Object obj1) {
		return new NavigableSetAdapter(set.subSet(obj, obj1));
	}

	public NavigableSet navigableHeadSet(Object obj) {
		return new NavigableSetAdapter(set.headSet(obj));
	}

	public NavigableSet navigableTailSet(Object obj) {
		return new NavigableSetAdapter(set.tailSet(obj));
	}

	/**
	 * After a removal, iteration resumes with tailSet inclusive of the removed element, which
	 * yields the next larger element because the removed one is already gone.
	 */
	private static class FromTailIterator extends NestedIterator {
		private AbstractNavigableSet owner2;

		FromTailIterator(AbstractNavigableSet abstractnavigableset, Iterator iterator) {
			super(abstractnavigableset, iterator);
			owner2 = abstractnavigableset;
		}

		@Override
		protected final Iterator iteratorFrom(Object obj) {
			return ((AbstractNavigableSet) owner2).set.tailSet(obj, true).iterator();
		}
	}

	/**
	 * Descending counterpart: iteration resumes with the elements strictly below the removed one,
	 * largest first.
	 */
	private static class FromHeadDescendingIterator extends NestedIterator {
		private AbstractNavigableSet owner3;

		FromHeadDescendingIterator(AbstractNavigableSet abstractnavigableset, Iterator iterator) {
			super(abstractnavigableset, iterator);
			owner3 = abstractnavigableset;
		}

		@Override
		protected final Iterator iteratorFrom(Object obj) {
			return ((AbstractNavigableSet) owner3).set.headSet(obj, false).descendingIterator();
		}
	}

	/**
	 * Tracks the last returned element. remove() deletes it through removeElement rather than
	 * through the inner iterator, and the subclass supplies the replacement iterator.
	 */
	private abstract static class NestedIterator implements Iterator {
		private AbstractNavigableSet owner;
		private Iterator inner;
		private Object last;

		protected abstract Iterator iteratorFrom(Object obj);

		NestedIterator(AbstractNavigableSet abstractnavigableset, Iterator iterator) {
			owner = abstractnavigableset;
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
			owner.removeElement(last);
			// the old iterator is no longer valid, continue from the removed element
			inner = iteratorFrom(last);
		}
	}
}
