package com.weltevia.monique.grouping;

import com.weltevia.monique.MnemSolicitor;
import com.weltevia.monique.util.DiscreteMath;
import com.weltevia.util.collections.IndexedSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Groups such that all solicitors in a group can be seen *somewhere*
 * in the problem space.  Deeply nested problem spaces make for small
 * groups.
 */
public class SimultaneousVisibilityGrouper implements GroupingStrategy {

    private static final Logger logger = Logger.getLogger(SimultaneousVisibilityGrouper.class);

    /**
     * The grouper holds no state, so one shared instance serves all callers.
     */
    public static final SimultaneousVisibilityGrouper SINGLETON = new SimultaneousVisibilityGrouper();
    
    /**
     * @see #SINGLETON
     */
    private SimultaneousVisibilityGrouper() {
        super();
    }
       
    /**
     * Answers a set of Set of MnemSolicitor, where each inner set is a
     * group of related listeners, and the minimum complete set of
     * mutually exclusive groups.
     */
    public Set findExclusiveGroups(IndexedSet solicitors) {        
        
        // Groups of simultaneously visible solicitors.
        Set groups = new HashSet(solicitors.size());
        // A list gives indexed access, and pathAt looks at the neighbour at i + 1, so the results
        // depend on the set's iteration order.
        List solicitorList = new ArrayList(solicitors);
        
        // We're aggregating based on each solicitor; we'll then
        // dedupe at the end.
        solicitorLoop:
        for (int i = 0; i < solicitorList.size(); ++i) {
            Set group = new HashSet(solicitorList.size());
        
            // Path elements are compared with != below, so two paths only match where they hold
            // the same element instances.
            List path = pathAt(i, solicitorList);
            for (int j = 0; j < solicitorList.size(); ++j) {
                List testPath = pathAt(j, solicitorList);
                
                // Compare both paths from the element before the
                // shorter path's last one back to the start.  A miss
                // skips j; a full match with a longer path for j
                // abandons this group.
                int k = Math.min(path.size(), testPath.size()) - 2;
                // Example: for [a,b,c] against [a,b,d], k starts at 1 and both b and a match, so
                // they are grouped as siblings. Against [a,b], k starts at 0 and a matches.
                for ( ; k >= 0; --k) {
                    if (path.get(k) != testPath.get(k)) {
                        break;
                    }
                }
            
                // k >= 0 means an element differed before the start was reached.
                if (k >= 0) {
                    continue;
                }
                // A longer matching path means solicitor i is not the deepest on its line. Its
                // group is dropped; the deeper solicitor's own pass builds the group instead.
                if (testPath.size() > path.size()) {
                    continue solicitorLoop;
                } 
            
                // Solicitor i always joins its own group, since its path matches itself.
                group.add(solicitorList.get(j));
            }
        
            if (logger.isDebugEnabled()) {
                logger.debug(solicitorList.get(i) + ": " + group);
            }
            groups.add(group);
        }
        
        // Groups with equal contents have already merged in the HashSet. Any further reduction
        // happens here.
        DiscreteMath.eliminateSubsets(groups);
        
        if (logger.isInfoEnabled()) {
            logger.info(groups.size() + " exclusive group(s): " + groups);
        }
        return groups;
        
    }
    
    /**
     * Answers the path appropriate for the specified solicitor.
     * For deep problem spaces, this is the solicitor's path; for
     * shallow ones, a pair marked with a null, so solicitors with
     * short paths get grouped.
     */
    private static List pathAt(int i, List solicitorList) {
        // Example: for consecutive paths [x] and [y], both become [null, x] and [null, y]. The
        // compare then starts at the shared null, so the two are grouped together.
        if (((MnemSolicitor)solicitorList.get(i)).getPath().size() > 1 ||
                (i + 1 < solicitorList.size() &&
                        ((MnemSolicitor)solicitorList.get(i + 1)).getPath().size() > 1)) {            
            return ((MnemSolicitor)solicitorList.get(i)).getPath();
        } else {
            return Arrays.asList(new String[] { 
                    null, (String)((MnemSolicitor)solicitorList.get(i)).getPath().get(0) 
            });
        }
    }
    
    /**
     * Answers whether the problem space is deep at the specified index.
     */
    private static boolean isDeepAt(int i, List solicitorList) {
        return (((MnemSolicitor)solicitorList.get(i)).getPath().size() > 1 ||
                (i + 1 < solicitorList.size() && 
                ((MnemSolicitor)solicitorList.get(i + 1)).getPath().size() > 1));            
    }
    
}
