/*
 * Chains several list iterators into one traversal, in the order given to the constructor. A
 * single cursor, currentIndex, names the iterator that serves next, previous, add, remove and set.
 * next moves the cursor forward past iterators with nothing left, and previous moves it back past
 * iterators with nothing before them. Positions are totalled across the iterators from the first
 * up to the cursor.
 */
package com.weltevia.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public class CompositeListIterator implements ListIterator {
	private final List iterators;
	private int currentIndex = 0;


	public CompositeListIterator(ListIterator... iterators) {
		// Copies the array into a fixed list, so later changes to the caller's array do not change
		// the chain.
		this.iterators = Collections.unmodifiableList(new ArrayList(Arrays.asList(iterators)));
	}

	public void add(Object o) {
        ((ListIterator) iterators.get(currentIndex)).add(o);
	}

	public boolean hasNext() {
		for(int index = currentIndex; index < iterators.size(); index++)
			if (((ListIterator) iterators.get(index)).hasNext())
				return true;
		return false;
	}

	public boolean hasPrevious() {
        for(int index = currentIndex; index >= 0; index--)
            if (((ListIterator) iterators.get(index)).hasPrevious())
                return true;
        return false;
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();

		// This loop ends because hasNext found an iterator at or after the cursor that still has
		// an element.
		while(!((ListIterator) iterators.get(currentIndex)).hasNext())
			currentIndex++;

		return ((ListIterator) iterators.get(currentIndex)).next();

	}

	public int nextIndex() {
		int sum = 0;
		// next moves the cursor off an iterator only once it has no next element, so each iterator
		// before the cursor adds its full count. With lengths 2 and 3 and one element read from
		// the second, the sum is 2 + 1 = 3.
		for(int i = 0; i <= currentIndex; i++)
			sum += ((ListIterator) iterators.get(i)).nextIndex();
		return sum;
	}

	public Object previous() {
        if (!hasPrevious())
			throw new NoSuchElementException();

		while(!((ListIterator) iterators.get(currentIndex)).hasPrevious())
			currentIndex--;

		return ((ListIterator) iterators.get(currentIndex)).previous();
	}

	public int previousIndex() {
        return nextIndex() - 1;
	}

	public void remove() {
		((ListIterator) iterators.get(currentIndex)).remove();
	}

	public void set(Object o) {
		((ListIterator) iterators.get(currentIndex)).set(o);
	}

}
