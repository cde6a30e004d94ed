package com.weltevia.util.setmodel;

import com.weltevia.util.collections.IndexedSet;

/**
 * An {@link com.weltevia.util.collections.IndexedSet IndexedSet} which informs
 * listeners of changes to its elements.
 * 
 */
public interface IndexedSetModel extends IndexedSet, SetModel {
   
}
