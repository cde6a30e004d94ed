package com.weltevia.util;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.prefs.BackingStoreException;

/**
 * Iterates a snapshot of keys taken at construction; values are read from the Preferences on each
 * next().
 */
class KeyIterator implements Iterator {
    /**
     * The key values for the managed {@link java.util.prefs.Preferences} instance, obtained
     * during this instance's creation (ie. the constructor).
     */
    private final String[] keys;

    /**
     * The index of the next key value
     */
    private int index;

    /**
     * When true, indicates that {@link #next()} has been called but not
     * {@link #remove()}
     */
    private boolean canRemove;

    private EntrySet owner;

    KeyIterator(EntrySet owner) throws BackingStoreException {
        this.owner = owner;
        // Keys added later are not seen; a key removed since gives a null value.
        this.keys = owner.manager.prefs.keys();
        this.index = 0;
        this.canRemove = false;
    }

    public boolean hasNext() {
        return index < keys.length;
    }

    public Map.Entry next() {
        String key;
        try {
            key = keys[index];
        } catch (IndexOutOfBoundsException e) {
            // Out of range is NoSuchElementException, as the Iterator contract requires.
            throw new NoSuchElementException();
        }
        String val = owner.manager.prefs.get(key, null);
        Map.Entry value = null;
        String[] tokens;
        // Only exactly two comma-separated tokens give a value; "" or other shapes give null,
        // non-numeric tokens throw NumberFormatException.
        if (val != null && (tokens = val.split(",")).length == 2) {
            value = new AbstractMap.SimpleImmutableEntry(Integer.valueOf(Integer.parseInt(tokens[0])),
                    Integer.valueOf(Integer.parseInt(tokens[1])));
        }
        canRemove = true;
        ++index;
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    public void remove() {
        if (canRemove) {
            // index has already moved past the last returned key, so index-1 is that key.
            owner.manager.prefs.remove(keys[index-1]);
            // A second remove() without next() then throws IllegalStateException.
            canRemove = false;
            if (DelayManager.logger.isDebugEnabled()) {
                DelayManager.logger.debug("Removed " + keys[index-1]);
            }
        } else {
            throw new IllegalStateException();
        }
    }
}
