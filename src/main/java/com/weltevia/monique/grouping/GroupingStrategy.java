package com.weltevia.monique.grouping;

import com.weltevia.util.collections.IndexedSet;

import java.util.Set;

/**
 * Groups solicitors by some related property.
 */
public interface GroupingStrategy {

    /**
     * Attempts to group the solicitors in the specified set.
     */
    public Set findExclusiveGroups(IndexedSet solicitors);
    
}
