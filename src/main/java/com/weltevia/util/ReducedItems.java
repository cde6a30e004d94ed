/*
 * Copies the item sizes and removes the first one equal to the given size.
 */
package com.weltevia.util;

import java.util.ArrayList;
import java.util.Collection;

final class ReducedItems extends ArrayList {
    private int size;

    ReducedItems(Collection c, int i) {
        super(c);
        this.size = i;
        remove(new Integer(size));
    }
}
