/*
 * Copies the given children into a set ordered by the comparator, so iteration yields them in
 * sorted order; children the comparator ranks as equal collapse into one.
 */
package com.weltevia.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

class SortedChildSet extends TreeSet {
    private DefaultSortedTreeModel model;

    /** The unsorted collection of children. */
    private Collection children;

    SortedChildSet(DefaultSortedTreeModel model, Comparator comp, Collection children) {
        super(comp);
        this.children = children;
        this.addAll(children);

    }
}
