package com.weltevia.util;

import com.weltevia.util.swing.GenericListModel;
import com.weltevia.util.swing.ReorderableListModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

/**<p>
 * Extension of {@link DefaultListModel Java's default list model} that
 * adds and removes items in bulk.  Additionally, this class lets you move
 * items around in the list model either one-by-one or in coordinated
 * fashion.
 * </p>
 **/

public class EnhancedListModel extends DefaultListModel<Object> implements
        ReorderableListModel, GenericListModel<Object> {

	/**<p>
	 * Convenience class for logging.
	 * </p>
	 **/

	private static final Logger logger =
		Logger.getLogger(EnhancedListModel.class);

	/**<p>
	 * Specifies the direction in which to move items in the list image.
	 * </p>
	 **/

	public enum Direction {
		UP, DOWN
	}

	/**
	 * While false, the fire overrides below drop every event, so bulk operations can send one
	 * combined event instead of one per element.
	 */
	private boolean eventFiring = true;
    protected boolean isEventFiringEnabled() {
    	return eventFiring;
    }

	protected void setEventFiringEnabled(boolean pEventFiringEnabled) {
		this.eventFiring = pEventFiringEnabled;
	}

	/**<p>
	 * Constructor.
	 * </p>
	 **/

	public EnhancedListModel() {

	}

	/**<p>
	 * Constructor that prepopulates the list with a collection.
	 * </p>
	 *
	 * @param      pContents {@link Collection Collection} of items with
	 *             which the list will be prepopulated.
	 **/

	public EnhancedListModel(Collection<? extends Object> pContents) {
		addAll(pContents);
	}

	/**<p>
	 * Moves all indicated objects in the given direction in the list.
	 * </p>
	 *
	 * @param      pIndices Indices of objects to be moved.
	 *
	 * @param      pDir Direction in which to move objects.
	 **/

	@Override
	public void moveAll(int[] pIndices, Direction pDir) {

		if (pIndices.length == 0) {
			return;
		}

		// Keep the previous setting and restore it afterwards, so a call made while firing is
		// already off leaves it off.
		boolean eventFiringEnabled = isEventFiringEnabled ();
		setEventFiringEnabled (false);

		// Work on a sorted copy; the caller's array keeps its order.
		pIndices = sortedCopy(pIndices);

		// Entries of -1 (absent objects) sort first and are skipped, as in removeAll.
		int first = 0;
		while (first < pIndices.length && pIndices[first] == -1) {
			first++;
		}
		pIndices = Arrays.copyOfRange(pIndices, first, pIndices.length);
		if (pIndices.length == 0) {
			setEventFiringEnabled (eventFiringEnabled);
			return;
		}
        
		String description = null;
		if (logger.isInfoEnabled()) {
			description = Arrays.toString(pIndices) + ' ' + pDir;
			logger.info("About to move " + description);
		}

		// UP walks the indices in ascending order and DOWN in descending order, so each item swaps
		// with an unselected neighbour or with one already moved. E.g. {2,3} UP: 2 swaps with 1,
		// then 3 swaps with 2, so the block ends up at 1..2.
		for (int i = pDir == Direction.UP ? 0 : pIndices.length - 1;
				i >= 0 && i < pIndices.length; i+= pDir == Direction.UP ? 1 : -1)
		{
			if (logger.isDebugEnabled()) {
				logger.debug("About to move " + pIndices[i] + ' ' + pDir);
			}
			// Swap the item with its neighbour in the given direction
			int target = pIndices[i] + (pDir == Direction.UP ? -1 : 1);
			Object moved = get(pIndices[i]);
			set(pIndices[i], get(target));
			set(target, moved);
		}

		if (logger.isInfoEnabled()) {
			logger.info("Finished moving " + description);
		}

		setEventFiringEnabled (eventFiringEnabled);

		// One event covers every touched slot: {2,3} UP reports 1..3, and {2,3} DOWN reports 2..4.
		this.fireContentsChanged (this, pIndices[0] - (pDir == Direction.UP ? 1 : 0),
				pIndices[pIndices.length-1] + (pDir == Direction.DOWN ? 1 : 0));

	}

	/**<p>
	 * Moves all specified objects in the given direction in the list.
	 * </p>
	 *
	 * @param      pObjects Objects to be moved.
	 *
	 * @param      pDir Direction in which to move objects.
	 **/

	public void moveAll(Collection<? extends Object> pObjects, Direction pDir) {
		// Each object maps to its first occurrence only.
		moveAll(getIndices(pObjects), pDir);
	}

	/**<p>
	 * Moves a specified object in the given direction in the list.
	 * </p>
	 *
	 * @param      pObject Object to be moved.
	 *
	 * @param      pDir Direction in which to move the object.
	 **/

	public void move(Object pObject, Direction pDir) {
		moveAll(Arrays.asList(pObject), pDir);
	}

	/**<p>
	 * Converts a collection of objects into their indices within the list.
	 * </p>
	 *
	 * @param      pColl Collection of objects to be converted.
	 *
	 * @return     Array of indices of specified objects.
	 **/

	public int[] getIndices(Collection<? extends Object> pColl) {

		// indexOf gives the first match, or -1 for an absent object; the result follows the
		// collection's iteration order.
		int[] ret = new int[pColl.size()];
		int i=0;

		for (Object _obj : pColl) {
			ret[i++] = indexOf(_obj);
		}

		return ret;
	}

	/**<p>
	 * Returns a sorted copy of the provided array.
	 * </p>
	 *
	 * @param     pIndices Array to be sorted.
	 *
	 * @return    A sorted copy of the provided array.
	 **/

	private static int[] sortedCopy(int[] pIndices) {

		int[] ret = new int[pIndices.length];
		System.arraycopy(pIndices, 0, ret, 0, pIndices.length);

		Arrays.sort(ret);

		return ret;
	}

	/**<p>
	 * Adds all objects in a collection to the end of the list.
	 * </p>
	 *
	 * @param      pObjects Collection of objects to be added.
	 **/

	public void addAll(Collection<? extends Object> pObjects) {

		if (pObjects.size() == 0) {
			return;
		}

		boolean eventFiringEnabled = isEventFiringEnabled();
		// Read before adding, so the event starts at the first new element: 3 items added to a
		// list of 5 report 5..7.
		int offset = this.getSize();
		setEventFiringEnabled (false);

		for (Object _obj : pObjects) {
			this.addElement (_obj);
		}

		setEventFiringEnabled (eventFiringEnabled);

		this.fireIntervalAdded(this, offset, offset + pObjects.size()-1);

	}

	public void insertAll(Collection<? extends Object> pObjects, int pIdx) {

		// Appending at the end goes through addAll; an empty collection returns before any event.
		if (pIdx == size()) {
			addAll(pObjects);
			return;
		}

		if (pObjects.size() == 0) {
			return;
		}

		boolean eventFiringEnabled = isEventFiringEnabled();
		setEventFiringEnabled (false);

		int i = pIdx;
		for (Object _obj : pObjects) {
			this.insertElementAt(_obj, i++);
		}

		setEventFiringEnabled (eventFiringEnabled);

		this.fireIntervalAdded(this, pIdx, i-1);

	}

	/**<p>
	 * Removes items in the list at the specified indices.
	 * </p>
	 *
	 * @param      pIndices Indices of items to be removed.
	 **/

	public void removeAll(int[] pIndices) {

		if (pIndices.length == 0) {
			return;
		}

		pIndices = sortedCopy(pIndices);

		int idx;
		// Runs from the highest index down, so each removal leaves the lower indices still valid.
		// Sorting puts -1 entries first, so they end the loop and nothing is removed for them.
		for (int i = pIndices.length-1; i >= 0 && (idx=pIndices[i]) != -1; i--) {
			// Extend down over consecutive or repeated indices so each run goes in one removeRange call:
			// {2,3,4,7} removes 7..7, then 2..4.
			while (i > 0 && pIndices[i-1] != -1 && pIndices[i-1] >= pIndices[i]-1) {
				i--;
			}
			removeRange(pIndices[i], idx);
		}

	}

	/**<p>
	 * Removes items in the list corresponding to objects in the given
	 * collection.
	 * </p>
	 *
	 * @param      pColl {@link Collection Collection} of objects to be
	 *             removed.
	 *
	 * @return     <b>true</b> if a change was made to the list as a
	 *             result of this operation, otherwise <b>false</b>.
	 **/

	public boolean removeAll(Collection<?> pColl) {

		if (getSize() == 0) {
			return false;
		}

		boolean ret = false;
		Iterator<?> iter = pColl.iterator();
		while (iter.hasNext() && ! (ret = contains(iter.next())));
		removeAll(getIndices(pColl));

		return ret;

	}

	/**<p>
	 * Returns an array of the contents of this list, preserving the type.
	 * </p>
	 *
	 * @param      pType Type of array to return.
	 *
	 * @return     Contents of this list as an array of the
	 *             type indicated by <em>pType</em>.
	 **/

	public Object[] toArray(Object[] pType) {
		// The returned array has the runtime type of pType.
		return Arrays.asList(toArray()).toArray(pType);
	}

	// Events are suppressed while event firing is disabled.

	@Override
	public void fireContentsChanged(Object pSrc, int pIdx0, int pIdx1) {
		if(isEventFiringEnabled()) {
			super.fireContentsChanged (pSrc, pIdx0, pIdx1);
		}
	}

	@Override
	protected void fireIntervalAdded(Object pSrc, int pIdx0, int pIdx1) {
		if(isEventFiringEnabled()) {
			super.fireIntervalAdded(pSrc, pIdx0, pIdx1);
		}
	}

	@Override
	protected void fireIntervalRemoved(Object pSrc, int pIdx0, int pIdx1) {
		if(isEventFiringEnabled()) {
			super.fireIntervalRemoved(pSrc, pIdx0, pIdx1);
		}
	}

}
