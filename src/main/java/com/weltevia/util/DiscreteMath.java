package com.weltevia.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Static helpers for sets, factorials and bin packing; not instantiable.
 */
public final class DiscreteMath {

    /** Our log4j <code>Logger</code>. */
    private static final Logger logger = Logger.getLogger(DiscreteMath.class);

    /** The max integer represented as a BigInteger. */
    public static final BigInteger INTEGER_MAX_VALUE = new BigInteger(Integer.toString(Integer.MAX_VALUE));
    
    /** Cached list of factorials (appended under synchronization) -
     * 0 factorial is 1 by definition, so initialize at 1
     * (therefore factorial for N is at element list[N] */
    private static final List factorialCache = new ArrayList(Arrays.asList(new BigInteger[] {BigInteger.ONE}));


    private DiscreteMath() {
    }

    /**
     * Each element of sets must be a Collection; an empty input gives an empty set.
     */
    public static Set union(Collection sets) {
        Collection result = new HashSet();
        for (Iterator setIter = sets.iterator(); setIter.hasNext();) {
            result.addAll((Collection) setIter.next());
        }

        return (Set) result;
    }

    /**
     * <p>Calculates and returns the intersection (that is, the common elements)
     * of the given <code>sets</code>.
     *
     * @param sets a set of <code>Set</code> objects
     * @return the intersection of the set's elements
     */
    public static Set intersection(final Set sets) {
        // Quick return for empty case:
        if (sets.size() == 0) {
            return Collections.emptySet();
        }

        // Remove elements from the first set that are missing from any other set:
        Set retval = null;
        // The first set is copied, so the inputs are never modified. Returns an immutable empty
        // set for no input.
        for (Iterator iter = sets.iterator(); iter.hasNext();) {
            if (retval == null) {
                // Base case - set the "common" set (ie. return value) to the first set:
                retval = (Set) new HashSet((Set) iter.next());
            } else {
                // Default case: remove all intra-set disjoint elements between
                // this set and the "common" set:
                retval.retainAll((Set) iter.next());
            }
        }

        // Debugging:

        if (logger.isDebugEnabled()) {
            logger.debug("Intersection of " + sets + " is " + retval);
        }

        return retval;
    }

    /**
     * <p>Extracts and returns the intersection (that is, the common elements)
     * of the sets contained by <code>iter</code>.
     *
     * @param setIter an iterator over a set of list
     * @return the intersection of the list's iterators' elements
     */
    public static List intersection(final Iterator setIter) {
        // Handle empty iterator case:
        if (!setIter.hasNext()){
            return Collections.emptyList();
        }

        // Loop through remaining list iterators - must appear in them all:
        List common = new LinkedList((Collection) setIter.next());
        while (setIter.hasNext()) {
            // Copied so matched occurrences can be consumed without touching the input.
            List nextList = new LinkedList((Collection) setIter.next());
            for (Iterator commonIter = common.iterator(); commonIter.hasNext();) {
                // remove() takes out one occurrence, so each duplicate in common needs its own
                // match.
                if (!nextList.remove(commonIter.next())) {
                    commonIter.remove();
                }
            }
        }

        return common;
    }

    /**
     * <p>Returns the "bang" of the given integer.
     * Returns exactly 1 for 0 or 1, which must be the case by definition.
     *
     * @param n the number to compute factorial for
     * @return the value of the "bang" operation (that is, factorial).
     */
    public static BigInteger factorial(final int n) {

        // Validate:

        if (n < 0) {
            throw new IllegalArgumentException(n + " < 0");
        }

        // are we already done?
        if (n < factorialCache.size()) {
            return (BigInteger) factorialCache.get(n);
        } else {
            // factorials require monotonically increasing cache - handle this one call at a time:
            BigInteger result;
            // The monitor is reentrant, so the recursive calls filling lower entries run under the
            // same lock.
            synchronized(factorialCache) {
                if (n < factorialCache.size()) {
                    return (BigInteger) factorialCache.get(n);
                }
                // Each level appends its own value after the lower ones; with cache [1],
                // factorial(3) appends 1, 2, 6, giving [1, 1, 2, 6].
                result = factorial(n-1).multiply(new BigInteger(Integer.toString(n)));
                factorialCache.add(result);
            }
            return result;
        }
    }

    /**
     * Returns every way to place items in containers; each configuration is a list of
     * capacity-to-item-list entries.
     */
    public static Set getPackingConfigurations(final Collection containers, final Collection items) {
        if (items.isEmpty()) {
            // With no items left, every container maps to an empty list.
            return Collections.singleton(Collections.unmodifiableList(new EntryList(containers.size(), containers)));
        }
        Set result = new HashSet();

        // A HashSet tries each distinct capacity once, so equal containers do not produce repeated
        // branches.
        Set containers2 = new HashSet(containers);
        // Only the first item in iteration order is placed at this level; the rest recurse through
        // ReducedItems.
        int largestItem = ((Integer) items.iterator().next()).intValue();
        ReducedItems lessItems = new ReducedItems(items, largestItem);
        for (Iterator contIter = containers2.iterator(); contIter.hasNext();) {
            int containerCapacity = ((Integer) contIter.next()).intValue();
            if (largestItem > containerCapacity) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Item with size " + largestItem
                        + " is too big for container with capacity " + containerCapacity);
                }
                continue;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Putting item with size " + largestItem
                    + " in container with capacity " + containerCapacity);
            }
            // Recurse with this container replaced by its leftover capacity, or dropped when
            // exactly full.
            RemainderItems rem = new RemainderItems(containers, containerCapacity, largestItem);
            for (Iterator subIter = getPackingConfigurations(rem, lessItems).iterator(); subIter.hasNext();) {
                Collection subResult = (Collection) subIter.next();
                // An exactly full container left the recursion, so it is added back holding only
                // this item.
                if (containerCapacity == largestItem) {
                    result.add(new PackedContainer(subResult, containerCapacity, largestItem));
                } else {
                    for (Iterator contIter2 = subResult.iterator(); contIter2.hasNext();) {
                        Map.Entry container = (Map.Entry) contIter2.next();
                        int containerSize = ((Integer) container.getKey()).intValue();
                        // Entries keyed by the leftover capacity are restored to the full capacity
                        // with this item added; capacity 8 and item 5 match key 3.
                        if (containerSize == containerCapacity - largestItem) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("container " + container
                                    + " is eligible to have first item (" + largestItem
                                    + ") re-added");
                            }
                            result.add(new ReaddedContainer(subResult, container, containerCapacity, largestItem));
                        }
                    }
                }
            }
        }
        // Unmodifiable; empty when no container can hold the placed item.
        return Collections.unmodifiableSet(result);
    }

    public static void main(String[] args) {
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), "System.out"));
        System.out.println("3! == " + DiscreteMath.factorial(3));
        System.out.println("4! == " + DiscreteMath.factorial(4));
        System.out.println("5! == " + DiscreteMath.factorial(5));
        System.out.println("6! == " + DiscreteMath.factorial(6));
        System.out.println("Pack [3, 4, 5] in [7, 8]:");
        for (Iterator iter = getPackingConfigurations(Arrays.asList(new Integer[] {7, 8}), Arrays.asList(new Integer[] {3, 4, 5})).iterator(); iter.hasNext();) {
            Collection pack = (Collection) iter.next();
            System.out.println(pack);
        }
    }
}
