/*
 * Joins several IndexedSets into one read-only indexed set whose positions run through the first
 * component, then the second, and so on. Index lookups walk the components and subtract each size
 * until the index falls inside one. The list iterator keeps one iterator per component plus the
 * position of the component it is in. Size, membership, emptiness and hash code are worked out
 * from the components each time they are asked for, and the mutators throw
 * UnsupportedOperationException.
 */
package com.weltevia.util.collections;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class CompositeIndexedSet implements IndexedSet
{
	private final List sets;

	public CompositeIndexedSet(IndexedSet... sets)
	{

		this.sets = new ArrayList(Arrays.asList(sets));
	}

	private void addSet(IndexedSet set)
	{
		this.sets.add(set);
	}

	/**
	 * With components of sizes 2 and 3 and index 4: 4 is not below 2, so run becomes 2; 2 is below
	 * 3, so the third element of the second set is returned. An index at or past size() passes
	 * every component and ends in IndexOutOfBoundsException.
	 */
	public Object get(int index)
	{
		int run = index;
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{
			IndexedSet myIndexedSet;
			if (run < (myIndexedSet = (IndexedSet) iter.next()).size())
			{
				return myIndexedSet.get(run);
			}
			run -= myIndexedSet.size();
		}

		throw new IndexOutOfBoundsException();
	}

	/**
	 * The result is the match's position offset by the sizes of the earlier components: with sizes
	 * 2 and 3, an object at index 1 of the second set gives 3. The earliest component holding the
	 * object wins, and -1 means none does.
	 */
	public int indexOf(Object obj)
	{
		int sum = 0;
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{
			IndexedSet myIndexedSet;
			int index;
			if ((index = (myIndexedSet = (IndexedSet) iter.next()).indexOf(obj)) != -1)
			{
				return sum + index;
			}
			else
			{
				sum += myIndexedSet.size();

			}
		}
		return -1;
	}

	/**
	 * Each call creates fresh component iterators. The index field marks the component the cursor
	 * is in: next moves it forward past exhausted components, and previous moves it back past
	 * components that have nothing before their cursor.
	 */
	public ListIterator iterator()
	{
		final List iterators = new ArrayList(this.sets.size());
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{

			iterators.add(((IndexedSet) iter.next()).iterator());
		}

		return new ListIterator()
		{
			private int index = 0;

			public void add(Object element) throws UnsupportedOperationException
			{
				throw new UnsupportedOperationException();
			}

			public boolean hasNext()
			{
				// Scans from the current component onward without moving index, so hasNext has no
				// effect on the position.
				for (int i = this.index; i < iterators.size(); i++)
				{
					if (((ListIterator) iterators.get(i)).hasNext())
					{
						return true;
					}
				}

				return false;
			}

			public boolean hasPrevious()
			{
				// Checks the current component and every earlier one, because previous may have to
				// step back across components.
				for (int i = this.index; i >= 0; i--)
				{
					if (((ListIterator) iterators.get(i)).hasPrevious())
					{
						return true;
					}
				}
				return false;
			}

			public Object next()
			{
				ListIterator myIterator = null;

				// Skips forward over exhausted components. On the last component it throws
				// NoSuchElementException rather than moving index past the list.
				while (!(myIterator = (ListIterator) iterators.get(this.index)).hasNext())
				{
					if (this.index == iterators.size() - 1)
					{
						throw new NoSuchElementException();
					}

					this.index++;
				}
				return myIterator.next();
			}

			// Components before index have been fully consumed, so adding their cursors gives the
			// overall position. With sizes 2 and 3, after three calls to next, index is 1 and the
			// sum is 2 + 1 = 3.
			public int nextIndex()
			{
				int sum = 0;
				for (int i = 0; i <= this.index; i++)
				{
					sum += ((ListIterator) iterators.get(i)).nextIndex();
				}
				return sum;
			}

			public Object previous()
			{
				ListIterator myIterator = null;

				// Mirrors next: steps back over components with nothing before their cursor, and
				// stops at the first component.
				while (!(myIterator = (ListIterator) iterators.get(this.index)).hasPrevious())
				{
					if (this.index == 0)
					{
						throw new NoSuchElementException();
					}

					this.index--;
				}
				return myIterator.previous();
			}

			public int previousIndex()
			{
				return this.nextIndex() - 1;

			}

			public void remove()
			{
				throw new UnsupportedOperationException();

			}

			public void set(Object element)
			{
				throw new UnsupportedOperationException();

			}

		};
	}

	
	public boolean add(Object obj)
	{
		throw new UnsupportedOperationException();
	}

	
	public boolean addAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	
	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	
	public boolean contains(Object object)
	{
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{
			IndexedSet myIndexedset;
			if ((myIndexedset = (IndexedSet) iter.next()).contains(object))
			{
				return true;
			}
		}
		return false;
	}

	
	public boolean containsAll(Collection c)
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

	
	public boolean isEmpty()
	{
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{
			IndexedSet myIndexedSet;
			if (!(myIndexedSet = (IndexedSet) iter.next()).isEmpty())
			{
				return false;
			}

		}

		return true;
	}

	
	public boolean remove(Object obj)
	{
		throw new UnsupportedOperationException();
	}

	
	public boolean removeAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	
	public boolean retainAll(Collection c)
	{
		throw new UnsupportedOperationException();
	}

	
	public int size()
	{
		int sum = 0;
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{
			sum += ((IndexedSet) iter.next()).size();
		}
		return sum;
	}

	
	public Object[] toArray()
	{
		return asCollection().toArray();
	}

	
	public Object[] toArray(Object[] array)
	{
		return asCollection().toArray(array);
	}

	
	/**
	 * Wraps this set in an AbstractSet view to get the standard bracketed formatting, in iteration
	 * order.
	 */
	public String toString()
	{
		Set temp = new AbstractSet()
		{

			public Iterator iterator()
			{

				return CompositeIndexedSet.this.iterator();
			}

			public int size()
			{
				return CompositeIndexedSet.this.size();
			}

		};
		return temp.toString();
	}

	
	/**
	 * Equal when obj is a Set of the same size whose every element is found in some component.
	 */
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof Set))
		{
			return false;
		}

		if (((Set) obj).size() != this.size())
		{
			return false;
		}

		return this.containsAll((Set) obj);

	}

	
	/**
	 * Sums the components' hash codes instead of iterating the elements.
	 */
	public int hashCode()
	{
		int sum = 0;
		for (Iterator iter = this.sets.iterator(); iter.hasNext();)
		{
			sum += ((IndexedSet) iter.next()).hashCode();
		}
		return sum;
	}

	/**
	 * A minimal view over the composite iterator and size, so toArray can reuse
	 * AbstractCollection's copying.
	 */
	private Collection asCollection()
	{
		return new AbstractCollection()
		{
			
			public Iterator iterator()
			{
				return CompositeIndexedSet.this.iterator();
			}

			
			public int size()
			{
				return CompositeIndexedSet.this.size();
			}
		};
	}

}
