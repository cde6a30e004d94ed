/*
 * Presents a DelayManager's stored preferences as its entry set: size counts the preference keys,
 * and iteration uses a KeyIterator over a snapshot of them. Backing store failures become
 * unchecked RuntimeExceptions, because Set methods cannot declare them.
 */
package com.weltevia.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.prefs.BackingStoreException;

class EntrySet extends AbstractSet {
    final DelayManager manager;

    EntrySet(DelayManager manager) {
        this.manager = manager;
    }

    public Iterator iterator() {
        try {
            return new KeyIterator(this);
        } catch (BackingStoreException e) {
            throw new RuntimeException("Prefs error", e);
        }
    }

    public int size() {
        try {
            return manager.prefs.keys().length;
        } catch (BackingStoreException e) {
            throw new RuntimeException("Failed to get data", e);
        }
    }
}
