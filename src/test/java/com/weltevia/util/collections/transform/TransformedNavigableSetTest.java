/*
 * Drives TransformedNavigableSet over a TreeSet. Elements are read out through one transformer,
 * and navigation and range arguments are mapped back through the other before they reach the
 * stored set. The first test checks lookups, range views, the descending view and pollFirst
 * against stored 1, 3, 7, which read as 3, 5, 9. The second checks that the view's comparator
 * orders view elements the way the backing comparator orders them, natural or reversed.
 */
package com.weltevia.util.collections.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The navigable view that MnemAssignmentBranchUtil puts over option sets: stored 1 and 3 read as
 * 3 and 5, and lookups map their argument back. No anonymous classes here: their class files
 * would take the names of the fixtures TransformedNavigableSetTest$1 and $2.
 */
public class TransformedNavigableSetTest {

    @Test
    public void lookupsAndViewsMapThroughBothTransformers() {
        final TreeSet<Integer> stored = new TreeSet<Integer>(Arrays.asList(1, 3, 7));
        // The second argument reads stored elements out and the third maps arguments back, like
        // the PlusTwo and MinusTwo pair below. So floor(6) maps 6 to 4, finds stored 3 and reads
        // it as 5.
        final NavigableSet view = new TransformedNavigableSet(stored,
                new TransformedNavigableSetTest$2(this), new TransformedNavigableSetTest$1(this));
        assertEquals(Arrays.asList(3, 5, 9), new ArrayList<Object>(view));
        assertEquals(5, view.floor(6));
        assertEquals(5, view.ceiling(4));
        assertEquals(3, view.lower(5));
        // 9 maps back to 7, and nothing is stored above 7, so higher gives null.
        assertNull(view.higher(9));
        assertEquals(Arrays.asList(5, 9), new ArrayList<Object>(view.tailSet(5, true)));
        // Exclusive bounds 3 and 9 map back to stored 1 and 7, which leaves only stored 3, read as
        // 5.
        assertEquals(Arrays.asList(5), new ArrayList<Object>(view.subSet(3, false, 9, false)));
        assertEquals(Arrays.asList(9, 5, 3), new ArrayList<Object>(view.descendingSet()));
        // Reversing twice must return the very same view object, not a new wrapper.
        assertSame(view, view.descendingSet().descendingSet());
        // pollFirst writes through and removes stored 1, so stored.headSet(5) holds only 3.
        assertEquals(3, view.pollFirst());
        assertEquals(Collections.singleton(3), new TreeSet<Integer>(stored.headSet(5)));
    }

    @Test
    public void comparatorOrdersViewElementsUnderNaturalOrder() {
        final NavigableSet view = new TransformedNavigableSet(new TreeSet<Integer>(Arrays.asList(1, 3)),
                new PlusTwoTransformer(this), new MinusTwoTransformer(this));
        // Over a natural-order set, 3 must sort before 5; the reverse-ordered backing set below
        // must flip that result.
        assertTrue(view.comparator().compare(3, 5) < 0);
        // A sorted copy takes the view's comparator.
        assertEquals(Arrays.asList(3, 5), new ArrayList<Object>(new TreeSet<Object>(view)));
        final NavigableSet reversed = new TransformedNavigableSet(
                new TreeSet<Integer>(Collections.reverseOrder()), new PlusTwoTransformer(this), new MinusTwoTransformer(this));
        assertTrue(reversed.comparator().compare(3, 5) > 0);
    }
}
