package com.weltevia.util;

import java.util.ArrayList;
import java.util.Collection;

// the container's items plus the re-added item
class ReaddedItems extends ArrayList {
    private ReaddedContainer owner;

    /**
     * Appends the owner's itemSize after the container's existing items.
     */
    ReaddedItems(ReaddedContainer container, Collection c) {
        super(c);
        this.owner = container;
        add(new Integer(owner.itemSize));
    }
}
