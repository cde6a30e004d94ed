/*
 * Keeps a set of PruneAndForkListener objects and broadcasts accepted, tabled and discarded events
 * to each of them. Subclasses call the protected notify methods. PruneAndForkStrategy overrides
 * these methods to update its counters first, then calls them here to deliver the event.
 */
package com.weltevia.monique.engine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

class PruneAndForkSupport {
	
    /**
     * A HashSet, so listeners are called in no fixed order, and adding the same listener twice has
     * no effect. addListener, removeListener and the notify methods all lock this
     * instance.
     */
    private final Set listeners = new HashSet();

    private static Logger log;

    static {
        Logger.getLogger(PruneAndForkSupport.class);
    }

    protected PruneAndForkSupport() {
    }

    public synchronized void addListener(PruneAndForkListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(PruneAndForkListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each notify method holds this instance's lock while it calls listeners, so other threads
     * block until delivery finishes. If a listener on the same thread adds or removes a listener
     * here, the HashSet iterator may throw ConcurrentModificationException.
     */
    protected synchronized void notifyAccepted(PruneAndForkEvent event) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            PruneAndForkListener listener;
            (listener = (PruneAndForkListener) iterator.next())
                    .accepted(event);
        }
    }

    protected synchronized void notifyTabled(PruneAndForkEvent event) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            PruneAndForkListener listener;
            (listener = (PruneAndForkListener) iterator.next()).tabled(event);
        }
    }

    protected synchronized void notifyDiscarded(PruneAndForkEvent event) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            PruneAndForkListener listener;
            (listener = (PruneAndForkListener) iterator.next())
                    .discarded(event);
        }
    }
}
