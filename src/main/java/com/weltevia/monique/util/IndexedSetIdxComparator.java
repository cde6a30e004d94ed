package com.weltevia.monique.util;

import com.weltevia.util.collections.IndexedSet;

import java.util.Comparator;

/**
 * Sorts the supplied objects according to their indexes in the specified
 * set.
 */
public class IndexedSetIdxComparator implements Comparator{
    private final IndexedSet indexedSet;

    public IndexedSetIdxComparator(IndexedSet indexedSet){
        this.indexedSet = indexedSet;
    }

    public int compare(Object o1, Object o2){
        // Orders by position in the indexed set; negative when o1 comes first.
        return indexedSet.indexOf(o1) - indexedSet.indexOf(o2);
    }
}
