package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * A simple implementation of the sorted set, backed by a set and a comparator.
 * Bounded views (sub, head and tail sets) share the backing set and are
 * computed by scanning its elements.
 */
public class SortedSetImpl<T> extends AbstractSet<T> implements SortedSet<T> {
	
	private final Set<T> data;
	private final Comparator<? super T> order;

	/**
	 * The lower bound is inclusive and the upper bound exclusive, as add and boundedView check.
	 */
	private final boolean hasLowerBound;
	private final boolean hasUpperBound;
	
	private final T lowerBound;
	private final T upperBound;
	
	public SortedSetImpl(Set<T> pData, Comparator<? super T> pComparator) {
		this(pData, pComparator, false,false, null,null);
	}
	
	private SortedSetImpl(Set<T> pData, Comparator<? super T> pComparator, boolean pLowerBoundFlag, boolean pUpperBoundFlag, T pLowerBound, T pUpperBound) {
		this.data = pData;
		this.order = pComparator;
		this.hasLowerBound = pLowerBoundFlag;
		this.hasUpperBound = pUpperBoundFlag;
		this.lowerBound = pLowerBound;
		this.upperBound = pUpperBound;
		assert  (hasLowerBound || lowerBound== null);
		assert (hasUpperBound || upperBound == null);
	}

	private List<T> boundedView() {
		// The scans rely on the copy being in comparator order, so it is sorted here.
		List<T> lst = new ArrayList<T>(data);
		Collections.sort(lst, comparator());
		//first, take away lower values, using direct search.
		int startIndex;
		if (hasLowerBound==false) {
			startIndex =0;
		} else {
			int i=0;
			for (i=0; i < data.size(); i++) {
				// Stops at the first element not below lowerBound; if there is none, startIndex is
				// the size and the view is empty.
				if (comparator().compare(lst.get(i), lowerBound) >= 0) {
					break;
				}
			}
			startIndex = i;
		}
		int endIndex;
		if (hasUpperBound == false) {
			endIndex = data.size();
		} else {
			int i=0;
			// Scans down from the end to the last element below upperBound. Example: [1,3,5,7]
			// with bounds 3 and 7 gives indices 1 to 3, i.e. [3,5].
			for (i=data.size(); i > 0; i--) {
				if (comparator().compare(lst.get(i-1), upperBound) < 0) {
					break;
				}
			}
			endIndex=i;
		}
		//use sublist to get the rest
		return lst.subList(startIndex, endIndex);
	}
	
	@Override
	public Iterator<T> iterator() {
		//return iterator over bounded view
		return new Iterator<T>() {
			// Iterates a snapshot; remove drops the element from the snapshot and from data.
			private final Iterator<T> delegate = boundedView().iterator();
			private T last;
			
			@Override
			public final boolean hasNext() {
				return delegate.hasNext();
			}

			@Override
			public final T next() {
				last = delegate.next();
				return last;
			}

			@Override
			public final void remove() {
				delegate.remove();
				data.remove(last);
				last = null;
			}
		};
	}

	@Override
	public int size() {
		return boundedView().size();
	}

	@Override
	public boolean add(T pElement) {
		// && binds tighter than ||, so each bound is checked only when present.
		if (hasLowerBound
			&& comparator().compare(pElement, lowerBound) < 0
			|| hasUpperBound
			&& comparator().compare(pElement, upperBound) >= 0) {
			throw new IllegalArgumentException("Entry out of bounds");
		} else {	
			return data.add(pElement);
		}
	}

	@Override
	public Comparator<? super T> comparator() {
		return order;
	}

	@Override
	public T first() {
		return iterator().next();
	}

	@Override
	public T last() {
		List<T> lst;
		// Throws IndexOutOfBoundsException when the view is empty; first() throws
		// NoSuchElementException instead.
		return (lst = boundedView()).get(lst.size() - 1);
	}

	@Override
	public SortedSetImpl<T> subSet(T pFromElement, T pToElement) {
		// Keeps the tighter of each pair: the higher lower bound and the lower upper bound.
		// Example: view [3,10) with subSet(5,20) gives [5,10).
		return new SortedSetImpl<T>(data, comparator(),
				true, //We now have a sub-set
				true, //So needs an upper and lower end
				(hasLowerBound) /* if we had a lower then need to choose */ ? comparator().compare(lowerBound, pFromElement) > 0 /*the 'tighter limit' for lower bounds is higher*/? lowerBound : pFromElement : pFromElement /*We don't have one, but want to, so use this one*/ ,
				(hasUpperBound) /* repeat for upper end */ ? comparator().compare(upperBound, pToElement) < 0 /*the 'tighter limit' for upper bounds is lower*/? upperBound : pToElement :pToElement);
	}

	@Override
	public SortedSetImpl<T> headSet(T pToElement) {
		return new SortedSetImpl<T>(data, comparator(), hasLowerBound, true,
				(hasLowerBound) ? lowerBound : null,
				(hasUpperBound) /* we want bounds to be strict */ ? comparator().compare(upperBound, pToElement) < 0 /*the 'tighter limit' for upper bounds is lower*/ ? upperBound : pToElement :pToElement);
	}

	@Override
	public SortedSetImpl<T> tailSet(T pFromElement) {
		return new SortedSetImpl<T>(data, comparator(), true, hasUpperBound,
				(hasLowerBound) /* the 'tighter limit' for lower bounds is higher */ ? comparator().compare(lowerBound, pFromElement) > 0 ? lowerBound : pFromElement : pFromElement,
				(hasUpperBound) ? upperBound : null);
	}

}
