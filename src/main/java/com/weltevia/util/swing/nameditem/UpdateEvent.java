/*
 * Describes an added, removed or changed item of a NamedItemModel by its old and new entries, at
 * least one of them present.
 */
package com.weltevia.util.swing.nameditem;

import java.util.AbstractMap;
import java.util.EventObject;
import java.util.Map;

public class UpdateEvent extends EventObject {

	private final Map.Entry oldValue;

	public Map.Entry getOldValue() {
		return oldValue;
	}
	
	private final Map.Entry newValue;
	
	public Map.Entry getNewValue() {
		return newValue;
	}
	
	public UpdateEvent(NamedItemModel source, Map.Entry oldValue, Map.Entry newValue) {
		super(source);
		// && binds tighter than ||, so this rejects a null source or a pair of null entries.
		if (source == null || oldValue == null && newValue == null)
			throw new IllegalArgumentException();
		// Copies into immutable pairs, so a later setValue on the original entries does not change
		// the event.
		this.oldValue= oldValue == null ? null : new AbstractMap.SimpleImmutableEntry(oldValue.getKey(), oldValue.getValue()); 
		this.newValue= newValue == null ? null : new AbstractMap.SimpleImmutableEntry(newValue.getKey(), newValue.getValue());
	}

	@Override
	public NamedItemModel getSource() {
		return (NamedItemModel) super.getSource();
	}
}
