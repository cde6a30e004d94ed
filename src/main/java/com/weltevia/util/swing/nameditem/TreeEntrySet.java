/*
 * Keeps Map.Entry objects in one ArrayList sorted by entryComparator, and lets subset views share
 * that same list. A view stores only an inclusive lower bound and an exclusive upper bound. On
 * every call, rangeList binary-searches those bounds and returns a subList, so size, iteration,
 * get and the poll methods all read and write the shared list through the current range. Because
 * the range is worked out again each time, a view sees entries added through the base set or
 * through another view. New entries go in through add, which finds their slot by taking a tail
 * view at the entry.
 */
package com.weltevia.util.swing.nameditem;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedSet;

public class TreeEntrySet extends AbstractSet implements SortedSet {

	
	/**
	 * Orders objects by System.identityHashCode and puts null before any non-null object;
	 * entryComparator uses it only to break ties between equal keys.
	 */
	static final Comparator identityComparator = new Comparator() {
		public final int compare(Object o1, Object o2) {
			if (o1 == null) {
				if (o2 == null)
					return 0;
				else 
					return -1;
			}
			if (o2 == null) // but o1 isn't
				return 1;
			
			return System.identityHashCode(o1) - System.identityHashCode(o2);
		}
	};
	
	/**
	 * Shared by a set and all views derived from it; a view never copies it.
	 */
	private final List entries;
	/**
	 * Inclusive; null means the view has no lower limit.
	 */
	private final Map.Entry lowerBound;
	/**
	 * Exclusive; null means the view has no upper limit.
	 */
	private final Map.Entry upperBound;
	
	private final Comparator entryComparator = new Comparator<Map.Entry>() {
		public int compare(Map.Entry e1, Map.Entry e2) {
			int result= TreeEntrySet.this.keyComparator.compare(e1.getKey(), e2.getKey());
			if (result == 0)
				// if two keys are equal (as per compareTo) sort by identity hash code, so that two different 
				// objects with the same key can safely be added to a set
				result = identityComparator.compare(e1.getValue(), e2.getValue());
			return result;
		}		
	};
	
	/**
	 * Compares keys by their own compareTo and puts a null key before every non-null key; a
	 * non-null key that isn't Comparable fails with ClassCastException when compared.
	 */
	final Comparator keyComparator = new Comparator<Comparable>() {
		public int compare(Comparable o1, Comparable o2) {
			if (o1 == null) {
				if (o2 == null)
					return 0;
				else
					return -1;
			}
			if (o2 == null) // but o1 isn't
				return 1;
			
			return o1.compareTo(o2);
		}
	};
	
	protected Comparator getKeyComparator() {
		return keyComparator;
	}
	
	/**
	 * Returns the entry comparator, not the key comparator, because the set holds entries.
	 */
	public Comparator comparator() {
		return entryComparator;
	}
	
	public TreeEntrySet() {
		entries = new ArrayList();
		lowerBound= upperBound= null;
	}
	
	/**
	 * Narrows base's range to its intersection with the given bounds: a null argument keeps base's
	 * bound, otherwise the stricter bound wins. Example: base bounds at keys 5 and 10 with
	 * arguments at keys 3 and 12 keep 5 and 10; arguments at keys 7 and 8 give 7 and 8.
	 */
	protected TreeEntrySet(TreeEntrySet base, Map.Entry fromElement, Map.Entry toElement) {
		entries= base.entries;

		Map.Entry lb;
		if (base.lowerBound != null) {
			if (fromElement == null)
				lb= base.lowerBound;
			else if (comparator().compare(base.lowerBound, fromElement) > 0)
				lb= base.lowerBound;
			else
				lb= fromElement;
		}
		else 
			lb= fromElement;
		lowerBound = lb;

		Map.Entry ub;
		if (base.upperBound != null) {
			if (toElement == null)
				ub= base.upperBound;
			else if (comparator().compare(base.upperBound, toElement) < 0)
				ub= base.upperBound;
			else
				ub= toElement;
		}
		else
			ub= toElement;
		
		upperBound= ub;
	}
	
	/**
	 * Rejects null and entries outside this view's range with IllegalArgumentException, and
	 * returns false for an entry already present. Otherwise it inserts the entry into the shared
	 * list at its sorted position.
	 */
	public boolean add(Map.Entry e) {
		if (e == null)
			throw new IllegalArgumentException("Null not allowed");

		// check bounds
		if ((lowerBound != null && entryComparator.compare(e, lowerBound) < 0) ||
			(upperBound != null && entryComparator.compare(e, upperBound) >= 0))
			throw new IllegalArgumentException("Entry out of bounds");

		// AbstractCollection's contains scans this view comparing by equals, so a different entry
		// object with an equal key and value is refused.
		if (contains(e))
			return false;

		// the tail view starting at e begins at e's insertion point
		tailSet(e).rangeList().add(0, e);
		
		return true;
	}

	final List rangeList() {
		int fromIndex, toIndex;
		
		if (lowerBound == null)
			fromIndex = 0;
		else {
			// Example: with keys [1, 3, 5] and a lower bound at key 4, binarySearch returns -3, so
			// fromIndex becomes 2, the slot of key 5.
			fromIndex = Collections.binarySearch(entries, lowerBound, comparator());
			if (fromIndex < 0) 
				// lowerBound isn't in the entries set, so use whatever insertion point binarySearch returned
				fromIndex = -fromIndex - 1;
		}

		if (upperBound == null)
			toIndex = entries.size();
		else {
			// An upper bound found at index i gives toIndex i, so the bound entry itself stays
			// outside the view.
			toIndex = Collections.binarySearch(entries, upperBound, comparator()); 
			if (toIndex < 0)
				// similar to above
				toIndex = -toIndex - 1;
		}
		
		return entries.subList(fromIndex, toIndex);
	}

	public int size() {
		return rangeList().size();
	}

	public Iterator iterator() {
		return rangeList().iterator();
	}

	/**
	 * Starts a ListIterator past the last element of the range and walks backwards; remove deletes
	 * through the subList, so the entry leaves the shared list too.
	 */
	public Iterator descendingIterator() {
		return new Iterator() {
			private final ListIterator cursor;
			
			{
				List list = rangeList();
				cursor= list.listIterator(list.size());
			}
			
			public boolean hasNext() {
				return cursor.hasPrevious();
			}

			public Map.Entry next() {
				return (Map.Entry) cursor.previous();
			}

			public void remove() {
				cursor.remove();
			}
		};
	}

	/**
	 * The index counts from the start of this view's range, not from the start of the whole list.
	 */
	public Map.Entry get(int i) {
		return (Map.Entry) rangeList().get(i);
	}

	public Map.Entry first() {
		if (isEmpty()) throw new NoSuchElementException();
		return (Map.Entry) rangeList().get(0);
	}

	public Map.Entry last() {
		if (isEmpty()) throw new NoSuchElementException();
		return (Map.Entry) rangeList().get(size()-1);
	}

	/**
	 * Returns null on an empty view instead of throwing; removing through the subList drops the
	 * entry for every view.
	 */
	public Map.Entry pollFirst() {
		if (isEmpty()) return null;
		Map.Entry result = first();
		rangeList().remove(0);
		return result;
	}

	public Map.Entry pollLast() {
		if (isEmpty()) return null;
		Map.Entry result = last();
		rangeList().remove(size()-1);
		return result;
	}
	
	/**
	 * Smallest entry not below o, taken as the first entry of the tail view starting at o, or
	 * null.
	 */
	public Map.Entry ceiling(Map.Entry o) {
		TreeEntrySet tail = tailSet(o);
		if (tail.isEmpty()) return null;		
		return tail.first();
	}
	
	/**
	 * If the tail at o starts with an entry that compares equal to o, that entry is returned;
	 * otherwise it falls back to the greatest entry below o.
	 */
	public Map.Entry floor(Map.Entry o) {
		TreeEntrySet tail = tailSet(o);
		if (!tail.isEmpty() && comparator().compare(tail.first(), o) == 0) return tail.first();
		return lower(o);
	}

	/**
	 * Scans the tail from o, skips entries that compare equal to o, and returns the first strictly
	 * greater one, or null.
	 */
	public Map.Entry higher(Map.Entry o) {
		for (Iterator it = tailSet(o).iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (comparator().compare(e, o) > 0) return e;
		}
		return null;
	}

	/**
	 * Greatest entry strictly below o: the last entry of the head view, which excludes o.
	 */
	public Map.Entry lower(Map.Entry o) {
		TreeEntrySet head = headSet(o);
		if (head.isEmpty()) return null;
		return head.last();
	}

	/**
	 * Each view is built against this set's own bounds, so views of views nest.
	 */
	public TreeEntrySet subSet(Map.Entry fromElement, Map.Entry toElement) {
		return navigableSubSet(fromElement, toElement);
	}

	public TreeEntrySet headSet(Map.Entry toElement) {
		return navigableHeadSet(toElement);
	}

	public TreeEntrySet tailSet(Map.Entry fromElement) {
		return navigableTailSet(fromElement);
	}

	public TreeEntrySet navigableSubSet(Map.Entry fromElement, Map.Entry toElement) {
		return new TreeEntrySet(this, fromElement, toElement);
	}

	public TreeEntrySet navigableHeadSet(Map.Entry toElement) {
		return new TreeEntrySet(this, null, toElement);
	}

	public TreeEntrySet navigableTailSet(Map.Entry fromElement) {
		return new TreeEntrySet(this, fromElement, null);
	}
	
	
	// SURROGATE METHODS FOR CASTS
	
	/* (non-Javadoc)
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	public boolean add(Object o) {
		// The Object overloads cast and pass the call to the Map.Entry versions; an element of any
		// other type fails with ClassCastException.
		return add((Map.Entry) o);
	}

	/* (non-Javadoc)
	 * @see java.util.SortedSet#tailSet(java.lang.Object)
	 */
	public SortedSet tailSet(Object fromElement) {
		return tailSet((Map.Entry) fromElement);		
	}

	/* (non-Javadoc)
	 * @see java.util.SortedSet#headSet(java.lang.Object)
	 */
	public SortedSet headSet(Object toElement) {
		return headSet((Map.Entry) toElement);	
	}

	/* (non-Javadoc)
	 * @see java.util.SortedSet#subSet(java.lang.Object, java.lang.Object)
	 */
	public SortedSet subSet(Object fromElement, Object toElement) {
		return subSet((Map.Entry) fromElement, (Map.Entry) toElement);
	}
}
