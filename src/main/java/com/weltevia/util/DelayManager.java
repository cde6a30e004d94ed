package com.weltevia.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * Map from preference key to a min/max delay entry, stored as "min,max" strings and read straight
 * from the Preferences.
 */
public class DelayManager extends AbstractMap {
    /** Our log4j <code>Logger</code>. */
    static final Logger logger = Logger.getLogger(DelayManager.class);

    /** Separator between the min and max values in a stored preference. */
    private static final String SEPARATOR = ",";

    /**
     * The Preferences to load from/save to; see
     * {@link #DelayManager(Preferences)}.
     */
    final Preferences prefs;

    /**
     * Live view over the preference keys; nothing is cached here.
     */
    private final Set entries;

    /**
     * Creates a new instance backed by the given {@link Preferences} object.
     */
    public DelayManager(Preferences prefs) {
        this.prefs = prefs;
        this.entries = new EntrySet(this);
    }

    /** Returns our entry set. */
    public Set entrySet() {
        return entries;
    }

    /**
     * Sets the min/max delay for <code>key</code>.
     * 
     * @param key
     *            the key to set
     * @param value
     *            min/max delays, or null to store an empty value
     * @return the previous min/max delays for <code>key</code>
     * @throws NullPointerException
     *             if <code>key</code> is null, or either element of
     *             <code>value</code> is null
     * @throws IllegalArgumentException
     *             if <code>value.getKey() &lt; 0</code>,
     *             <code>value.getValue() &lt; 0</code>, or
     *             <code>value.getValue() &lt; value.getKey()</code>
     */
    public Entry put(String key, Entry value) {

        // Read before overwriting so the previous value can be returned; AbstractMap.get scans the
        // entry set.
        Entry old = (Entry) get(key);
        if (value == null) {
            // An empty string reads back through the iterator as a null value.
            prefs.put(key, "");
        } else {
            int min = ((Integer) value.getKey()).intValue();
            int max = ((Integer) value.getValue()).intValue();
            // For example, (5, 3) is rejected and (0, 0) accepted.
            if (min < 0 || max < 0 || min > max) {
                throw new IllegalArgumentException("Invalid min/max");
            }
            // For example, min 2 and max 10 are stored as "2,10".
            prefs.put(key, min + SEPARATOR + max);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Added " + get(key));
        }

        return old;
    }

    /**
     * Casts the arguments and delegates to {@link #put(String, Map.Entry)}.
     */
    public Object put(Object key, Object value) {
        // Throws ClassCastException unless key is a String and value an Entry.
        return put((String) key, (Entry) value);
    }

}
