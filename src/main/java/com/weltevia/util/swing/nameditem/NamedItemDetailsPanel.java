/*
 * Abstract base for the details editor: subclasses load and return key-to-value maps and call
 * fireStateChanged after edits. Listeners are kept in a HashSet, so duplicates are ignored and
 * order is unspecified. Dispatch iterates over a copy, letting a listener detach or reattach
 * itself while being notified.
 */
package com.weltevia.util.swing.nameditem;

import java.awt.LayoutManager;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class NamedItemDetailsPanel extends JPanel
{
	protected NamedItemDetailsPanel(LayoutManager layout)
	{ super(layout); }

	public abstract void setValues(Map data);

	protected abstract Map getValues();

	protected static String getDescription()
	{ return null; }

	private final Set changeListeners = new HashSet();

	public void addChangeListener(ChangeListener changeListener)
	{ changeListeners.add(changeListener); }

	public void removeChangeListener(ChangeListener changeListener)
	{ changeListeners.remove(changeListener); }

	protected void fireStateChanged()
	{
		ChangeEvent changeEvent = new ChangeEvent(this);

		for (Object changeListener : new HashSet(changeListeners))
		{
			((ChangeListener) changeListener).stateChanged(changeEvent);
		}
	}
}
