/*
 * Presents a list of component lists as one modifiable list whose indexes run through each
 * component in turn. get, set and remove map an overall index to a component and an offset through
 * findEntry, and their changes write through to the component lists. Those component lists are
 * shared with the caller and can be replaced with setComponentLists. Inserts go into the component
 * that holds the element just before the target position. The iterator walks the components lazily
 * and forwards remove to the component iterator that produced the last element.
 */
package com.weltevia.util.collections;

import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

public class CompositeList extends AbstractList
{
	private static final Logger logger = Logger.getLogger(CompositeList.class);
	private List componentLists;

	public List getComponentLists()
	{
		return this.componentLists;
	}

	public void setComponentLists(List componentLists)
	{
		this.componentLists = componentLists;
	}

	public CompositeList()
	{
		this(new ArrayList());
	}

	public CompositeList(List list)
	{
		setComponentLists(list);
	}

	/**
	 * Arrays.asList keeps the caller's array as the backing list, so no components can be added or
	 * removed, though the component lists themselves can still change.
	 */
	public CompositeList(List... lists)
	{
		setComponentLists(Arrays.asList(lists));
	}

	
	/**
	 * Recomputed on each call, so elements added directly to a component list are counted.
	 */
	public int size()
	{
		int sum = 0;
		for (Iterator iter = getComponentLists().iterator(); iter.hasNext();)
		{
			sum += ((List) iter.next()).size();
		}
		return sum;
	}

	
	public Object get(int index)
	{
		Map.Entry component = findEntry(index);
		List myList = (List) component.getKey();
		int myIndex = (Integer) component.getValue();

		return myList.get(myIndex);
	}

	
	/**
	 * Inserts right after the element at index - 1. With components [a, b] and [c], add(2, x) puts
	 * x after b in the first list, not before c in the second. An index equal to size() appends to
	 * the list holding the last element.
	 */
	public void add(int index, Object element)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(new StringBuilder("Adding ").append(element).append(" at ").append(index)
					.toString());
		}

		// Index 0 has no predecessor, so the element goes to the front of the first component,
		// even if that component is empty.
		if (index == 0)
		{
			((List) this.getComponentLists().get(0)).add(0, element);
			return;
		}

		Map.Entry component = this.findEntry(index - 1);
		List myList = (List) component.getKey();
		int myIndex = (Integer) component.getValue();

		myList.add(myIndex + 1, element);
	}

	
	public Object remove(int index)
	{
		Map.Entry component = findEntry(index);
		List myList = (List) component.getKey();
		int myIndex = (Integer) component.getValue();

		return myList.remove(myIndex);
	}

	
	public Object set(int index, Object element)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(new StringBuilder("Setting ").append(index).append(" to ").append(element)
					.toString());
		}
		Map.Entry component = findEntry(index);
		List myList = (List) component.getKey();
		int myIndex = (Integer) component.getValue();

		return myList.set(myIndex, element);
	}

	
	public Iterator iterator()
	{

		return new Iterator()
		{
			// current starts as a placeholder that is always exhausted, so the first hasNext pulls
			// in the first component.
			private final Iterator componentIterator = getComponentLists().iterator();
			private Iterator current;
			private Iterator lastIterator;

			{
				this.current = new Iterator()
				{
					
					public boolean hasNext()
					{

						return false;
					}
					
					public Object next()
					{

						throw new NoSuchElementException();
					}
					
					public void remove()
					{

						throw new RuntimeException("Should never reach this");
					}
				};

			}

			
			// Moves current forward as a side effect, which is why next calls it. It returns false
			// only once every component is used up.
			public boolean hasNext()
			{
				// If the current doesn't have anymore elements, move to the
				// next iterator

				while (!this.current.hasNext())
				{
					if (!this.componentIterator.hasNext())
					{
						// no more elements in anymore component lists
						return false;
					}

					this.current = ((List) this.componentIterator.next()).iterator();
				}

				return true;
			}

			
			// The return value is ignored; when nothing remains, current.next() is called on an
			// exhausted iterator and throws NoSuchElementException.
			public Object next()
			{
				this.hasNext();

				// Recorded before current can move on, so remove acts on the list that supplied
				// this element.
				this.lastIterator = this.current;
				return this.current.next();

			}

			
			public void remove()
			{
				// Acts on the iterator that returned the last element, even if hasNext has since
				// moved current to the next list.
				(this.lastIterator != null ? this.lastIterator : this.current).remove();

			}
		};
	}

	
	/**
	 * Empties every component but keeps each one in the component list.
	 */
	public void clear()

	{
		for (Iterator iter = getComponentLists().iterator(); iter.hasNext();)
		{
			List myList;
			(myList = (List) iter.next()).clear();
		}
	}

	/**
	 * Finds the component list holding the given overall index.
	 * 
	 * @param index
	 * @return the component list and the index within it
	 */
	private Map.Entry<List, Integer> findEntry(int index)
	{

		// With component sizes 2 and 3 and index 3: 0 + 2 > 3 fails, so sum becomes 2; then 2 + 3
		// > 3 holds, giving the second list with offset 1. An empty component is never chosen.
		int sum = 0;
		for (Iterator iter = getComponentLists().iterator(); iter.hasNext();)
		{
			List myList;
			if (sum + (myList = (List) iter.next()).size() > index)
			{

				return new AbstractMap.SimpleImmutableEntry(myList, index - sum);
			}
			sum += myList.size();
		}

		// not found
		throw new IndexOutOfBoundsException(new StringBuilder().append(index).append(" >= ")
				.append(this.size()).toString());
	}
}
