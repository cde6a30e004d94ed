package com.weltevia.util.swing.mdi;

import com.weltevia.util.collections.IndexedSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <p>
 * Translation of <code>JInternalFrame</code>s in a <code>ListModel</code>
 * into an <code>IndexedSet</code> of frames ordered by the order in which they
 * were added to the underlying model. The set is read-only and follows the
 * model through a <code>ListDataListener</code>.
 * </p>
 * <p>
 * <code>#equals()</code> and <code>#hashCode()</code> delegate to an
 * instance of <code>HashSet</code> built from the elements.
 * </p>
 * 
 * @param <T> superclass of internal frame classes provides by model
 *         implementation
 */

public class AddOrderedInternalFrameSet<T> implements IndexedSet<T>
{
	/**
	 * Implementation of set elements list ordered by order of addition to
	 * underlying internal frame list model
	 */
	private final List<T> orderedItems;
	
	/** List of items */
	private final List<T> items;

	/**
	 * Constructor
	 * 
	 * @param pFrameListModel
	 *            the internal frame list model to track
	 */
	public AddOrderedInternalFrameSet(
			final ListModel pFrameListModel)
	{
		// orderedItems mirrors the model's index order, while items keeps the order of addition.
		// Both start empty and are filled below.
		this.orderedItems = new ArrayList(pFrameListModel.getSize());
		this.items = new ArrayList(pFrameListModel.getSize());
		final ListDataListener listener = new ListDataListener()
		{
			// A contentsChanged event is read as a move of the element at index1 to index0, e.g. 0
			// and 2 bring the third frame to the front. items is not touched.
			public final void contentsChanged(final ListDataEvent pEvt)
			{
				/* Use contentsChanged to reorder */
				orderedItems.add(pEvt.getIndex0(),
						orderedItems.remove(pEvt.getIndex1()));
			}

			public final void intervalAdded(final ListDataEvent pEvt)
			{
				// The interval is inclusive. Each frame goes in at its model position in
				// orderedItems and is appended to items, so items keeps addition order.
				for (int i = pEvt.getIndex0(); i <= pEvt.getIndex1();
						i ++)
				{
					final T item = (T) pFrameListModel.getElementAt(i);
					orderedItems.add(i, item);
					items.add(item);
				}
			}

			public final void intervalRemoved(final ListDataEvent pEvt)
			{
				/* Each removal shifts the rest of the interval down to index0 */
				for (int i = pEvt.getIndex0(); i <= pEvt.getIndex1();
						i ++)
				{
					// The frame taken out by position is then removed from items by equality.
					// Example: removing 1..2 removes at index 1 twice.
					items.remove(orderedItems.remove(pEvt.getIndex0()));
				}
			}
		};
		pFrameListModel.addListDataListener(listener);
		// Existing frames are loaded as one add of 0..size-1 (size 3 gives 0..2) through the same
		// listener, so both lists fill the same way.
		if (pFrameListModel.getSize() > 0)
		{
			/* Populate list */
			listener.intervalAdded(new ListDataEvent(pFrameListModel,
					ListDataEvent.INTERVAL_ADDED,
					0, pFrameListModel.getSize() - 1));
		}
	}

	/**
	 * @see java.util.Collection#add(java.lang.Object)
	 */
	public boolean add(final T pElement)
	{
		// Every mutator throws: the contents change only through the model.
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.util.Collection#addAll(java.util.Collection)
	 */
	public boolean addAll(final Collection<? extends T> pCollection)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.util.Collection#clear()
	 */
	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.util.Collection#contains(java.lang.Object)
	 */
	public boolean contains(final Object pObj)
	{
		return this.items.contains(pObj);
	}

	/**
	 * @see java.util.Collection#containsAll(java.util.Collection)
	 */
	public boolean containsAll(final Collection<?> pCollection)
	{
		return this.items.containsAll(pCollection);
	}

	/**
	 * @see java.util.Collection#equals(java.lang.Object)
	 */
	public boolean equals(final Object pObj)
	{
		// Compares against a fresh HashSet copy, so order is ignored and a plain Set with the same
		// frames compares equal.
		return (new HashSet<T>(this.items)).equals(pObj);
	}

	/**
	 * @see IndexedSet#get(int)
	 */
	public T get(final int pIdx)
	{
		// Indexes by addition order, not by model position.
		return this.items.get(pIdx);
	}

	/**
	 * @see java.util.Collection#hashCode()
	 */
	public int hashCode()
	{
		// Built the same way as equals, so equal sets give equal hashes. Each call copies all
		// elements.
		return (new HashSet<T>(this.items)).hashCode();
	}

	/**
	 * @see IndexedSet#indexOf(Object)
	 */
	public int indexOf(final Object pObj)
	{
		return this.items.indexOf(pObj);
	}

	/**
	 * @see java.util.Collection#isEmpty()
	 */
	public boolean isEmpty()
	{
		return this.items.isEmpty();
	}

	/**
	 * @see java.lang.Iterable#iterator()
	 */
	public ListIterator<T> iterator()
	{
		return Collections.unmodifiableList(this.items).listIterator();
	}

	/**
	 * @see java.util.Collection#remove(java.lang.Object)
	 */
	public boolean remove(final Object pObj)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.util.Collection#removeAll(java.util.Collection)
	 */
	public boolean removeAll(final Collection<?> pCollection)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.util.Collection#retainAll(java.util.Collection)
	 */
	public boolean retainAll(final Collection<?> pCollection)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * @see java.util.Collection#size()
	 */
	public int size()
	{
		return this.items.size();
	}

	/**
	 * @see java.util.Collection#toArray()
	 */
	public Object[] toArray()
	{
		return this.items.toArray();
	}

	/**
	 * @see java.util.Collection#toArray(T[])
	 */
	public <T2> T2[] toArray(final T2[] pAry)
	{
		return this.items.toArray(pAry);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return this.items.toString();
	}
}
