/*
 * Stores every node change event in a caller's collection for a test to inspect.
 */
package com.weltevia.util.preferences;

import java.util.Collection;
import java.util.prefs.NodeChangeEvent;
import java.util.prefs.NodeChangeListener;

final class NodeEventCollector implements NodeChangeListener {

	private Collection events;

	NodeEventCollector(final Collection events) {
		this.events = events;
	}

	public final void childAdded(final NodeChangeEvent evt) {
		events.add(evt);
	}

	/**
	 * Additions and removals share one collection; the event does not say which kind it was.
	 */
	public final void childRemoved(final NodeChangeEvent evt) {
		events.add(evt);
	}
}
