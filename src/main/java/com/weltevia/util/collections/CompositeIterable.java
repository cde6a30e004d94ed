/*
 * Chains several Iterables into one: each call to iterator asks every component, in constructor
 * order, for a fresh iterator and hands them to a CompositeIterator, which drains them one after
 * another.
 */
package com.weltevia.util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CompositeIterable implements Iterable
{

	private final Iterable iterables;

	public CompositeIterable(Iterable... iterables)
	{
		this.iterables = Collections.unmodifiableList(new ArrayList(Arrays.asList(iterables)));
	}

	
	public Iterator iterator()
	{
		List myIterators = new ArrayList();
		for (Iterator iter = this.iterables.iterator(); iter.hasNext();)
		{
			Iterable myIterable;
			myIterators.add((myIterable = (Iterable) iter.next()).iterator());
		}
		return new CompositeIterator(myIterators);
	}

}
