package com.weltevia.monique.util;

import com.weltevia.util.collections.CombinationsSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections15.set.CompositeSet;
import org.apache.log4j.Logger;

/**
 * Utility class for discrete math operations.
 */
public class DiscreteMath {
    private static final Logger logger = Logger.getLogger(DiscreteMath.class);

    private DiscreteMath(){}

    /**
     * Returns a recursive set of disjoint groups within the input set of sets.  For example if
     * the input is <code>{@literal {{1,2},{2,3},{4,5},{5,6}}}</code> the groups <code>{@literal {{1,2},{2,3}}}</code>
     * and <code>{@literal {{4,5},{5,6}}}</code> will be returned.  However, if the input is <code>{@literal {{1,2},{2,3},{3,4}}}</code>
     * the input set will be returned as the only group because all of the sets overlap.
     */
    public static Set getDisjointGroups(Set sets){
        if(logger.isDebugEnabled()){
            logger.debug("input " + sets);
        }

        // Size of the union of all input sets; a split is disjoint exactly when the unions of its
        // two halves add up to this size.
        final int totalSize = com.weltevia.util.DiscreteMath.union(sets).size();

        // we're going to test all possible subsets (which go up to the halfway point)
        for(int subsetSize = 1; subsetSize <= sets.size()>>1; subsetSize++){
            if(logger.isDebugEnabled()){
                logger.debug("Evaluating subsets of size " + subsetSize  + " (out of " + sets.size()+ ')' );
            }

            for(Iterator iter = CombinationsSet.combinations(sets, subsetSize).iterator(); iter.hasNext();){
                Set subset = (Set) iter.next();

                Set complement = new HashSet(sets);
                complement.removeAll(subset);

                assert subset.size() + complement.size() == sets.size();

                final int subsetSize2 = com.weltevia.util.DiscreteMath.union(subset).size();
                final int complementSize2 = com.weltevia.util.DiscreteMath.union(complement).size();
                // Elements shared by both halves are counted twice, so the sum can only exceed the
                // total, never fall short of it.
                assert subsetSize2 + complementSize2 >= totalSize;

                if(subsetSize2 + complementSize2 == totalSize){
                    // Both sides are split again, so the result holds every disjoint group found.
                    return new CompositeSet(getDisjointGroups(subset), getDisjointGroups(complement));
                }

            }
        }

        // Also reached for zero or one input set, where the loop never runs.
        return Collections.singleton(sets);  // no disjoint subsets
    }


    /**
     * Removes every item contained in another item; items must be collections and the iterator
     * must support remove. Of two equal but distinct items, the earlier is removed and the later
     * kept.
     */
    public static void eliminateSubsets(Collection items){
        for(Iterator iter = items.iterator(); iter.hasNext();){
            Collection item = (Collection) iter.next();

            for(Iterator iterator2 = items.iterator(); iterator2.hasNext();){
                Collection superset = (Collection) iterator2.next();

                if(superset != item && superset.containsAll(item)){
                    if(logger.isDebugEnabled()){
                        logger.debug(item + " is a subset of " + superset);
                    }

                    iter.remove();
                    break;
                }
            }
        }
    }
}
