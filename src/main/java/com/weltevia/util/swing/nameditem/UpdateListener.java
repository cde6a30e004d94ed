/*
 * Callbacks for the removal, addition or change of an item, each one given an UpdateEvent.
 */
package com.weltevia.util.swing.nameditem;

import java.util.EventListener;

public interface UpdateListener extends EventListener{
	void itemRemoved(UpdateEvent ev);
	void itemAdded(UpdateEvent ev);
	void itemChanged(UpdateEvent ev);
}
