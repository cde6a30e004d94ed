/*
 * Keeps a registry of list data listeners and delivers Swing list change events to them, so
 * subclasses only supply the ListModel size and element lookups and call the protected fire
 * methods after each change to their contents. Listeners sit in an insertion-ordered set, so each
 * is notified once per event, in the order it was first added.
 */
package com.weltevia.util.swing.mdi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Common logic implementation for supporting LDLs
 */
abstract class AbstractListEventModel
    implements Serializable, ListModel

{

    /**
     * Being a set, adding the same listener twice registers it once, and one remove call detaches
     * it fully.
     */
    private final Set<ListDataListener> listeners = new LinkedHashSet<ListDataListener> ();
    
    public void addListDataListener ( ListDataListener pListener )
    {
        listeners.add ( pListener );
    }

    public void removeListDataListener ( ListDataListener pListener )
    {
        listeners.remove ( pListener );
    }
    
    /**
     * The indices are passed to the event as given, so callers must report the changed range
     * themselves, for example 0 and size minus one for a full refresh.
     */
    protected void fireContentsChanged ( Object pSrc, int pIdx0, int pIdx1 )
    {
        ListDataEvent evt = new ListDataEvent (
                    pSrc,
                    ListDataEvent.CONTENTS_CHANGED,
                    pIdx0,
                    pIdx1 );
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException; such changes apply from the next event on.
        for ( ListDataListener ldl: new ArrayList<ListDataListener>( listeners ) )
        {
            ldl.contentsChanged ( evt );
        }
    }

    protected void fireIntervalAdded ( Object pSrc, int pIdx0, int pIdx1 )
    {
        ListDataEvent evt = new ListDataEvent (
                    pSrc,
                    ListDataEvent.INTERVAL_ADDED,
                    pIdx0,
                    pIdx1 );
        for ( ListDataListener ldl: new ArrayList<ListDataListener> ( listeners ) )
        {
            ldl.intervalAdded ( evt );
        }
    }

    protected void fireIntervalRemoved ( Object pSrc, int pIdx0, int pIdx1 )
    {
        ListDataEvent evt = new ListDataEvent (
                    pSrc,
                    ListDataEvent.INTERVAL_REMOVED,
                    pIdx0,
                    pIdx1 );
        for ( ListDataListener ldl: new ArrayList<ListDataListener> ( listeners ) )
        {
            ldl.intervalRemoved ( evt );
        }
    }
}
