package com.weltevia.util.undo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.Logger;

/**
 * An UndoManager that also acts as a ListModel over its own edits, so a list view can show the
 * history; list listeners are notified after each add, undo and redo.
 */
public class IamsoftUndoManager extends UndoManager implements ListModel {
	private static final Logger log = Logger.getLogger(IamsoftUndoManager.class);
	
	private boolean acceptingEdits = true;

	public boolean isAcceptingEdits() {
		return acceptingEdits;
	}
	
	public void setAcceptingEdits(boolean acceptingEdits) {
		this.acceptingEdits = acceptingEdits;
	}
	
	/**
	 * The <i>ListModel</i> listeners interested in tracking
	 * our contents.
	 */
	private final Set listDataListeners = new HashSet();
	private Set getListDataListeners() {
		return listDataListeners;
	}

	/**
	 * Employed to record the date at which each edit was added.
	 */
	private final Map editDates = new HashMap();
	
	/**
	 * Get the position just after the edit to be undone.
	 * 
	 * @return
	 * 		One more than the index of <i>editToBeUndone()</i>,
	 * 		or zero if no edit can be undone.
	 */
	public int getIndex() {
		// Example: with edits A, B, C and C undone, the edit to undo is B at index 1, so this
		// returns 2.
		if (editToBeUndone() == null) return 0;
		else return edits.indexOf(editToBeUndone()) + 1;
	}
	
	/**
	 * Returns true whenever edits are being accepted, whatever super.addEdit itself returned.
	 */
	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
		// A rejected edit gets no date and fires no event.
		if (!isAcceptingEdits()) {
			return false;
		}
		
		// The date is recorded before super.addEdit and keyed by the edit itself, so even an edit
		// absorbed by the previous one gets an entry.
		editDates.put(edit, new Date());
		
		// get the size before we add the edit
		int sizeBefore = getSize();
		super.addEdit(edit);
		
		int sizeAfter = -1;
		// Adding can shrink the list, because redoable edits past the cursor are discarded, or
		// leave its size unchanged when the last edit absorbs the new one. Example: 5 edits with 2
		// undone leave 4 after the add, reported as index 4 removed.
		if ((sizeAfter = getSize()) < sizeBefore)
			fireIntervalRemoved(sizeAfter, sizeBefore-1);
		else if (sizeAfter > sizeBefore)
			fireIntervalAdded(sizeBefore, sizeAfter-1);
		else
			fireContentsChanged(sizeAfter-1, sizeAfter-1);
		
		return true;
	}
	
	public Date getDateForEdit(UndoableEdit edit) {
		return (Date) editDates.get(edit);
	}
	
	@Override
	public UndoableEdit editToBeUndone() {
		return super.editToBeUndone();
	}
	
	@Override
	public UndoableEdit editToBeRedone() {
		return super.editToBeRedone();
	}

	@Override
	public synchronized void undo() {
		// The null check only guards the log message; super.undo throws CannotUndoException when
		// nothing can be undone.
		if (log.isDebugEnabled() && editToBeUndone() != null)
			log.debug("About to perform undo: " + editToBeUndone().getPresentationName());
		
		super.undo();
		
		if (log.isDebugEnabled())
			log.debug("Finished undo: " + editToBeRedone().getPresentationName() + ".  About to fire UndoOrRedoEvent.");
		
		// After an undo, getIndex() is the row of the edit just undone. Example: undoing the third
		// of three edits gives row 2.
		fireContentsChanged(getIndex(), getIndex());
	
		if (log.isDebugEnabled())
			log.debug("Finished event handling: " + editToBeRedone().getPresentationName());
	}
	
	@Override
	public void undoTo(UndoableEdit edit) {
		int before = getIndex();
		super.undoTo(edit);
		// Tells the listeners of the rows undone; undo() comes through here too and tells them again.
		fireContentsChanged(getIndex(), before - 1);
	}
	
	@Override
	public synchronized void redo() {
		if (log.isDebugEnabled() && editToBeRedone() != null)
			log.debug("About to perform redo: " + editToBeRedone().getPresentationName());
		
		super.redo();
		
		if (log.isDebugEnabled())
			log.debug("Finished redo: " + editToBeUndone().getPresentationName() + ".  About to fire UndoOrRedoEvent.");

		// After a redo, getIndex()-1 is the row of the edit just redone. Example: redoing the
		// third edit gives getIndex() 3, so row 2.
		fireContentsChanged(getIndex()-1, getIndex()-1);
		
		if (log.isDebugEnabled())
			log.debug("Finished event handling: " + editToBeUndone().getPresentationName());
	}
	
	@Override
	public void redoTo(UndoableEdit edit) {
		int before = getIndex();
		super.redoTo(edit);
		// Tells the listeners of the rows redone; redo() comes through here too and tells them again.
		fireContentsChanged(before, getIndex() - 1);
	}
	
	@Override
	public UndoableEdit getElementAt(int index) {
		return edits.elementAt(index);
	}

	@Override
	public int getSize() {
		return edits.size();
	}

	@Override
	public void addListDataListener(ListDataListener l) {
		listDataListeners.add(l);
	}

	@Override
	public void removeListDataListener(ListDataListener l) {
		listDataListeners.remove(l);
	}
	
	/**
	 * Makes a public link to the <i>fireContentsChanged(int, int)</i>
	 * internal method, notifying the listeners that the most recent
	 * edit in the list has changed.
	 */
	public void fireLastEditChanged() {
		// On an empty list this is -1, and the event carries -1 for both bounds.
		int lastIndex = getSize() - 1;
		
		fireContentsChanged(lastIndex, lastIndex);
	}
	
	private void fireContentsChanged(int startIndex, int endIndex) {
		ListDataEvent evt = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, startIndex, endIndex);

		// Iterating a copy lets a listener add or remove listeners during notification without a
		// ConcurrentModificationException.
		Iterator listeners = new ArrayList(listDataListeners).iterator();
		ListDataListener listener = null;
		
		while (listeners.hasNext()) {
			(listener = (ListDataListener) listeners.next()).contentsChanged(evt);
		}
	}

	private void fireIntervalAdded(int startIndex, int endIndex) {
		ListDataEvent evt = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, startIndex, endIndex);

		Iterator listeners = new ArrayList(listDataListeners).iterator();
		ListDataListener listener = null;
		
		while (listeners.hasNext())
			(listener = (ListDataListener) listeners.next()).intervalAdded(evt);			
	}

	private void fireIntervalRemoved(int startIndex, int endIndex) {
		ListDataEvent evt = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, startIndex, endIndex);

		Iterator listeners = new ArrayList(listDataListeners).iterator();
		ListDataListener listener = null;
		
		while (listeners.hasNext())
			(listener = (ListDataListener) listeners.next()).intervalRemoved(evt);						
	}
}
