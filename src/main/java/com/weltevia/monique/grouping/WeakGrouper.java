package com.weltevia.monique.grouping;

import com.weltevia.monique.MnemSolicitor;
import com.weltevia.util.collections.IndexedSet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Buckets solicitors by parent path.
 */
public class WeakGrouper implements GroupingStrategy {
    
    public static final WeakGrouper SINGLETON = new WeakGrouper();
    
    /**
     * @see #SINGLETON
     */
    private WeakGrouper() {
        super();
    }
       
    /**
     * Answers a set of Set of MnemSolicitor, where each inner set is a
     * group of solicitors sharing a parent path.
     */
    public Set findExclusiveGroups(IndexedSet solicitors) {        
    
        // The initial capacity assumes about two solicitors per parent path.
        Map clustersByParentPath = new HashMap(solicitors.size() >> 1);
        for (Iterator r = solicitors.iterator(); r.hasNext(); ) {
            MnemSolicitor solicitor;
            Set cluster;
            // The parent path list is the map key, so paths with equal contents share a cluster
            // through List equals and hashCode.
            List parentPath =(solicitor = (MnemSolicitor)r.next()).getParentPath();
            if ((cluster = (Set)clustersByParentPath.get(parentPath)) == null) {
                clustersByParentPath.put(parentPath, cluster = new HashSet());
            }
            cluster.add(solicitor);
        }
    
        // Every solicitor lands in exactly one cluster. An empty input gives an empty set.
        return new HashSet(clustersByParentPath.values());
    }
    
}
