/*
 * Builds a list with one immutable entry per container capacity, each paired with an empty item
 * list; packing returns this when no items remain.
 */
package com.weltevia.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

final class EntryList extends ArrayList {
    private Collection items;

    EntryList(int i, Collection c) {
        super(i);
        this.items = c;
        for (Iterator iter = c.iterator(); iter.hasNext();) {
            add(new AbstractMap.SimpleImmutableEntry(((Integer) iter.next()), Collections.emptyList()));
        }
    }
}
