/*
 * Copies a packing configuration, removes the entry for the container that held the leftover
 * capacity, and replaces it with an entry for the full capacity, whose items are the old ones plus
 * the re-added item.
 */
package com.weltevia.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

// container that has had it's "first item" re-added; it's now packed exactly
final class ReaddedContainer extends ArrayList {
    private Map.Entry container;
    private int capacity;
    final int itemSize;

    ReaddedContainer(Collection c, Map.Entry e, int i, int i1) {
        super(c);
        this.container = e;
        this.capacity = i;
        this.itemSize = i1;
        remove(container);
        add(new AbstractMap.SimpleImmutableEntry(
            new Integer(capacity),
            Collections.unmodifiableList(new ReaddedItems(this, (Collection) container.getValue()))));

    }

}
