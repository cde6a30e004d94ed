/*
 * Copies a packing configuration and appends an entry for a container whose capacity equals the
 * one item placed in it, so that container is filled exactly.
 */
package com.weltevia.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

// container packed exactly
final class PackedContainer extends ArrayList {
    private int capacity, itemSize;

    PackedContainer(Collection c, int i, int i1) {
        super(c);
        this.capacity = i;
        this.itemSize = i1;
        add(new AbstractMap.SimpleImmutableEntry(
            new Integer(capacity),
            Collections.singletonList(new Integer(itemSize))));
    }

}
