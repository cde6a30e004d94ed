/*
 * Walks a sequence of iterators as one, taking elements from each until it runs out and then
 * moving to the next. current starts as an empty iterator, so the first hasNext or next pulls in a
 * component. remove is forwarded to whichever iterator returned the last element.
 */
package com.weltevia.util.collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class CompositeIterator implements Iterator
{

	
	private final Iterator iterators;
	private Iterator lastIterator;

	public CompositeIterator(Collection iterators)
	{
		super();
		this.iterators = iterators.iterator();
	}

	public CompositeIterator(Iterator... iterators)
	{
		super();
		this.iterators = Arrays.asList(iterators).iterator();
	}

	private Iterator current = Collections.emptySet().iterator();

	
	public boolean hasNext()
	{

		this.advance();

		return this.current.hasNext();
	}

	
	public Object next()
	{
		this.advance();

		Object object = this.current.next();

		this.lastIterator = this.current;

		return object;
	}

	
	public void remove()
	{
		if (this.lastIterator == null)
		{
			throw new IllegalStateException();
		}

		this.lastIterator.remove();

	}

	/**
	 * Skips components that have no elements, so current holds an element whenever any remaining
	 * component does.
	 */
	private void advance()
	{
		while (!this.current.hasNext() && this.iterators.hasNext())
		{
			this.current = (Iterator) this.iterators.next();
		}
	}

}
