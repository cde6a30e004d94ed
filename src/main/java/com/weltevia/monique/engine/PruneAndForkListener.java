/*
 * Callback notified when a branch is accepted, tabled or discarded.
 */
package com.weltevia.monique.engine;

import java.util.EventListener;

public interface PruneAndForkListener extends EventListener {
	void accepted(PruneAndForkEvent event);
	void tabled(PruneAndForkEvent event);
	void discarded(PruneAndForkEvent event);
}
