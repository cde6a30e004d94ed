package com.weltevia.util;

import java.util.ArrayList;
import java.util.Collection;

// containers, with the chosen one replaced by its remaining capacity
final class RemainderItems extends ArrayList {
    private int capacity, itemSize;

    RemainderItems(Collection c, int i, int i1) {
        super(c);
        this.capacity = i;
        this.itemSize = i1;
        // Boxing removes one container of that capacity rather than an index.
        remove(new Integer(capacity));
        // An exactly filled container is not kept as zero capacity; [7, 8] with capacity 8 and
        // item 5 becomes [7, 3].
        if (itemSize != capacity) {
            add(new Integer(capacity - itemSize));
        }
    }
}
