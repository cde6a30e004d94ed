/*
 * Lists every subset of a given size drawn from an IndexedSet without storing any of them. A
 * CombinationsSet over the source positions 0 to size - 1 supplies the index sets. Each get wraps
 * one of those index sets in an IndexDerivedSet built on source, so element i here corresponds to
 * element i of the CombinationsSet. Mutating calls go to AbstractList's default implementations.
 */
package com.weltevia.util.collections;

import java.util.AbstractList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

final class SubsetCombinations implements IndexedSet
{
	final IndexedSet source;
	final int subsetSize;
	private final List list;

	SubsetCombinations(IndexedSet source, int subsetSize)
	{
		this.source = source;
		this.subsetSize = subsetSize;
		this.list = new AbstractList()
		{
			// Uses the source size at construction, so later growth of source is not seen.
			// CombinationsSet throws IllegalArgumentException when subsetSize is negative or
			// larger than that size.
			private final CombinationsSet indexSets = new CombinationsSet(source.size(), subsetSize);

			public Set get(int index)
			{
				return new IndexDerivedSet(source, indexSets.get(index));
			}

			public int size()
			{
				return indexSets.size();

			}
		};

	}

	public final boolean add(Set o)
	{
		return this.list.add(o);
	}

	public final boolean addAll(Collection c)
	{
		return this.list.addAll(c);
	}

	public final
	void clear()
	{
		this.list.clear();
	}

	public final
	boolean isEmpty()
	{
		return this.list.isEmpty();
	}

	public final ListIterator iterator()
	{
		return this.list.listIterator();
	}

	public final boolean remove(Object o)
	{
		return this.list.remove(o);
	}

	public final boolean removeAll(Collection c)
	{
		return this.list.removeAll(c);
	}

	public final boolean retainAll(Collection c)
	{
		return this.list.retainAll(c);
	}

	public final
	int size()
	{
		return this.list.size();
	}

	public final Set get(int index)
	{
		return (Set) this.list.get(index);
	}

	public final int indexOf(Object o)
	{
		return this.list.indexOf(o);
	}

	public final
	Object[] toArray()
	{
		return this.list.toArray();
	}

	public final
	Object[] toArray(Object[] a)
	{
		return this.list.toArray(a);
	}

	/**
	 * Decided by shape rather than by searching: a Set of subsetSize elements, all in source, is a
	 * member. With source {a, b, c} and size 2, {a, c} is contained and {a} is not.
	 */
	public final
	boolean contains(Object object)
	{
		return object instanceof Set && ((Set) object).size() == this.subsetSize
				&& this.source.containsAll((Set) object);
	}

	public final boolean containsAll(Collection c)
	{
		for (Iterator iter = c.iterator(); iter.hasNext();)
		{
			if (!this.contains(iter.next()))
			{
				return false;
			}
		}
		return true;
	}

	public final
	String toString()
	{
		return new LinkedHashSet(this).toString();
	}

	/**
	 * Copies every generated subset into a HashSet, so the cost grows with the number of
	 * combinations.
	 */
	public final
	boolean equals(Object obj)
	{
		return new HashSet(this).equals(obj);
	}

	public final
	int hashCode()
	{
		return new HashSet(this).hashCode();
	}

	
	public final boolean add(Object o)
	{
		return this.add((Set) o);
	}

}
