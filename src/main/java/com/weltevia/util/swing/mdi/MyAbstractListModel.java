package com.weltevia.util.swing.mdi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Subclasses supply getSize and getElementAt and fire the change events after updating their data.
 */
abstract class MyAbstractListModel implements Serializable, ListModel {

    /**
     * In this insertion-ordered set, a listener added twice is registered only once. Listeners are
     * notified in the order they were first added.
     */
    private final Set listeners = new LinkedHashSet();

    /**
     * Adds a listener to the list that's notified each time a change
     * to the data model occurs.
     *
     * @param	l		the <code>ListDataListener</code> to be added
     */
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    /**
     * Removes a listener from the list that's notified each time a
     * change to the data model occurs.
     *
     * @param	l		the <code>ListDataListener</code> to be removed
     */
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.
     *
     * @param source the <code>ListModel</code> that changed, typically "this"
     * @param index0 one end of the new interval
     * @param index1 the other end of the new interval
     */
    protected final void fireContentsChanged(Object source, int index0, int index1) {
        ListDataEvent evt = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
        // Iterates over a copy, so a listener may add or remove listeners during dispatch. Such
        // changes apply from the next event.
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
            ListDataListener listener = (ListDataListener) iterator.next();
            listener.contentsChanged(evt);
        }
    }
    
    protected final void fireIntervalAdded(Object source, int index0, int index1) {
        ListDataEvent evt = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, index0, index1);
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
            ListDataListener listener = (ListDataListener) iterator.next();
            listener.intervalAdded(evt);
        }
    }
    
    protected final void fireIntervalRemoved(Object source, int index0, int index1) {
        ListDataEvent evt = new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED, index0, index1);
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
            ListDataListener listener = (ListDataListener) iterator.next();
            listener.intervalRemoved(evt);
        }
    }
}
