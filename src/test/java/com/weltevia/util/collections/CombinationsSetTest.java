/*
 * Checks CombinationsSet and PermutationsSet, which build each member from its index. The tests
 * cover main printing every 2-of-4 combination once in a fixed order, iteration giving distinct
 * members that contains accepts, sizes matching the binomial and factorial counts, and contains
 * turning down sets and lists that are not members.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * Combinations and permutations computed from their index.
 */
public class CombinationsSetTest {

    @Test
    public void startPrintsEachCombinationOnce() {
        // System.out is swapped for a buffer so main's output can be read back; the finally
        // restores the old stream even if main throws.
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CombinationsSet.main(new String[] {"4", "2"});
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so the check does not depend on the platform's line
        // separator.
        final List<String> lines = Arrays.asList(printed.toString().trim().split("\\R"));
        // C(4,2) = 6 lines, in the order main prints them: [0, 3] comes before [0, 2].
        assertEquals(Arrays.asList("[0, 1]", "[0, 3]", "[0, 2]", "[1, 2]", "[1, 3]", "[2, 3]"), lines);
    }

    @Test
    public void combinationsAreDistinctAndComplete() {
        final CombinationsSet combinations = new CombinationsSet(6, 3);
        // C(6,3) = 6·5·4 / 3! = 20.
        assertEquals(20, combinations.size());
        final Set<Object> seen = new HashSet<Object>();
        for (Object combination : combinations) {
            assertTrue(combinations.contains(combination));
            // Each combination is copied into a HashSet so seen compares by contents; 20 distinct
            // copies means no combination repeats.
            seen.add(new HashSet<Object>((Set) combination));
        }
        assertEquals(20, seen.size());
        // main prints values 0 to 3 for n = 4, so for n = 6 the values run 0 to 5 and 6 is out of
        // range.
        assertFalse(combinations.contains(new HashSet<Integer>(Arrays.asList(1, 6, 2))));

        // Combinations drawn from a given set: C(3,2) = 3 two-element subsets, matched by contents
        // whatever their order, as {c, a} shows.
        final Set subsets = CombinationsSet.combinations(new LinkedHashSet<String>(Arrays.asList("a", "b", "c")), 2);
        assertEquals(3, subsets.size());
        assertTrue(subsets.contains(new HashSet<String>(Arrays.asList("c", "a"))));
    }

    @Test
    public void permutationsAreDistinctAndComplete() {
        final PermutationsSet permutations = new PermutationsSet(4);
        // 4! = 24, and a HashSet copy keeps all 24, so no two permutations are equal lists.
        assertEquals(24, permutations.size());
        assertEquals(24, new HashSet<List<Integer>>(permutations).size());
        assertTrue(permutations.contains(Arrays.asList(3, 1, 0, 2)));
        // Right length, but 1 repeats and 0 is missing.
        assertFalse(permutations.contains(Arrays.asList(3, 1, 1, 2)));
        // A repeat does not make a permutation even when every value 0..3 appears.
        assertFalse(permutations.contains(Arrays.asList(3, 1, 1, 0, 2)));
    }

    /** A set holding a negative number is not among the combinations. */
    @Test
    public void combinationsHoldNoNegativeNumbers() {
        // The set has three elements like every member, so only the -1 rules it out.
        assertFalse(new CombinationsSet(6, 3).contains(new HashSet<Integer>(Arrays.asList(-1, 2, 3))));
    }

    /** The empty set of length 0 contains nothing, not even the empty list. */
    @Test
    public void noPermutationsOfLengthZero() {
        assertFalse(new PermutationsSet(0).contains(Arrays.asList()));
    }
}
