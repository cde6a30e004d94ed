/*
 * Fixture map of six mixed-case character keys with integer values; under the case-insensitive
 * comparator they sort c, D, e, F, g, H, while natural order puts upper case first: D, F, H, c, e,
 * g.
 */
package com.weltevia.util.collections;

import java.util.HashMap;

class IndexedNavigableMapImplTest$2 extends HashMap {
    private IndexedNavigableMapImplTest owner;

    IndexedNavigableMapImplTest$2(IndexedNavigableMapImplTest test) {
        super();
        this.put(Character.valueOf('c'), Integer.valueOf(0));
        this.put(Character.valueOf('D'), Integer.valueOf(1));
        this.put(Character.valueOf('e'), Integer.valueOf(1));
        this.put(Character.valueOf('F'), Integer.valueOf(2));
        this.put(Character.valueOf('g'), Integer.valueOf(3));
        this.put(Character.valueOf('H'), Integer.valueOf(4));
    }
}
