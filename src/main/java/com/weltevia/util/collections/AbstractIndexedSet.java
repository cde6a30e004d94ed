/*
 * Makes a set that can be read by position iterable by walking indices 0 to size()-1 through a
 * list view over get(i).
 */
package com.weltevia.util.collections;

import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ListIterator;

public abstract class AbstractIndexedSet extends AbstractSet implements IndexedSet {

    public ListIterator iterator() {
        return new ListView(this).listIterator();
    }

    private static class ListView extends AbstractList {
        private AbstractIndexedSet set;

        ListView(AbstractIndexedSet set) {
            this.set = set;
        }

        public Object get(int i) {
            return set.get(i);
        }

        public int size() {
            return set.size();
        }
    }
}
