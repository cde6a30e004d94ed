package com.weltevia.util.collections;

import java.util.ListIterator;

/**
 * Reverses the wrapped iterator: next() calls base.previous() and previous() calls base.next().
 */
public class ReverseListIterator<T> implements ListIterator<T> {
	
	private final ListIterator<T> base;
	private Integer knownSize;
	private final boolean sizeUnknown;

	private Boolean iterated;
	
	public ReverseListIterator(ListIterator<T> pIterator) {
		this(pIterator, null);
	}
	
	public ReverseListIterator(ListIterator<T> pIterator, Integer pSize) {
		base = pIterator;
		knownSize = pSize;
		sizeUnknown = knownSize == null;
		// Counted now: the counting walk moves the base, which changes the element that a later
		// remove or set acts on.
		ensureSize();
	}
	
	@Override
	public void add(T pElement) {
		base.add(pElement);
		// Steps back so previous() returns the new element and next() is unaffected.
		base.previous();
		if (knownSize != null) {
			knownSize++;
		}
	}

	@Override
	public boolean hasPrevious() {
		return base.hasNext();
	}

	@Override
	public boolean hasNext() {
		return base.hasPrevious();
	}

	@Override
	public T previous() {
		T ret = base.next();
		iterated=true;
		return ret;
	}

	@Override
	public T next() {
		T ret = base.previous();
		iterated=true;
		return ret;
	}

	@Override
	public int previousIndex() {
		return knownSize-base.nextIndex()-1;
	}

	@Override
	public int nextIndex() {
		return knownSize-base.nextIndex();
	}

	@Override
	public void set(T pElement) {
		base.set(pElement);
	}

	@Override
	public void remove() {
		// Throws only before any next() or previous() call, and only when no size was given.
		if (iterated==null && sizeUnknown) {
			throw new IllegalStateException();
		} else {
			base.remove();
			if (knownSize != null) {
				knownSize--;
			}
		}
	}

	private void ensureSize() {
		// Counts the elements before the cursor, then walks from the cursor to the end and steps
		// back as many times so the cursor is unchanged.
		if (knownSize==null) {
			final int cursor = base.nextIndex();
			knownSize = cursor;
			while (base.hasNext()) {
				base.next();
				knownSize++;
			}
			for (int i=cursor; i < knownSize; i++) {
				base.previous();
			}
		}
	}

}
