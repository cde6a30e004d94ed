/*
 * Stores every preference change event in a caller's collection so a test can check them
 * afterwards.
 */
package com.weltevia.util.preferences;

import java.util.Collection;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

final class PreferenceEventCollector implements PreferenceChangeListener {
	private Collection events;

	PreferenceEventCollector(final Collection events) {
		this.events = events;
	}

	/**
	 * A removed key arrives with a null new value.
	 */
	public final void preferenceChange(final PreferenceChangeEvent evt) {
		events.add(evt);
	}
}
