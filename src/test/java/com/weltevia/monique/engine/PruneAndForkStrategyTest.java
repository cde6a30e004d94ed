/*
 * Runs PruneAndForkStrategy on small branches and collects each branch it accepts through a
 * listener. The first test checks that no accepted result repeats a letter and that the complete
 * ones are exactly the expected pair; the second checks that two disjoint groups are solved apart
 * and crossed.
 */
package com.weltevia.monique.engine;

import static org.junit.Assert.assertEquals;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemSolicitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The solver on one exclusive group of three: A{a,b,·}, B{a,c,·}, C{c,a,·}.
 */
public class PruneAndForkStrategyTest {
    // Each label holds every letter of its option set, since the sets sort by place in the label.
    private static final MnemSolicitor A = new MnemSolicitor(new String[] {"ab"});
    private static final MnemSolicitor B = new MnemSolicitor(new String[] {"ac"});
    private static final MnemSolicitor C = new MnemSolicitor(new String[] {"ca"});

    /**
     * Filled while eval runs; the static accessors below give other classes in the package the
     * solicitors and this list.
     */
    private final List<MnemAssignmentBranch> accepted = new ArrayList<MnemAssignmentBranch>();

    static MnemSolicitor solicitorA() {
        return A;
    }

    static MnemSolicitor solicitorB() {
        return B;
    }

    static MnemSolicitor solicitorC() {
        return C;
    }

    static Collection<MnemAssignmentBranch> acceptedBranches(PruneAndForkStrategyTest test) {
        return test.accepted;
    }

    @Test
    public void solvesToEveryAssignmentWithoutAClashOrANull() {
        // The root branch is built from PruneAndForkStrategyTest$2, with null as the second
        // argument.
        PruneAndForkStrategy strategy =
                new PruneAndForkStrategy(new MnemAssignmentBranch(new PruneAndForkStrategyTest$2(this)), null);
        strategy.addListener(new PruneAndForkStrategyTest$3(this));
        // eval returns only after the search is over, since accepted is read straight after it.
        strategy.eval();

        // A result with a null may come first, before the bound drops; the bucket ranks it lower.
        Set best = new HashSet();
        for (MnemAssignmentBranch branch : accepted) {
            // Turns a branch into a map from solicitor to its letter, where a null value means no
            // letter.
            Map assignment = new PruneAndForkStrategyTest$1().transform(branch);
            Collection letters = new ArrayList(assignment.values());
            letters.remove(null);
            // After nulls are removed, letters must be distinct, so no two items of the group
            // share a key.
            assertEquals(assignment.toString(), letters.size(), new HashSet(letters).size());
            // Only results in which every item has a letter count as best.
            if (letters.size() == assignment.size())
                best.add(assignment);
        }
        // A=a leaves C with nothing, since B takes c and a is gone, so A must take b; B and C then
        // split a and c, which gives exactly two complete results.
        assertEquals(new HashSet(Arrays.asList(new PruneAndForkStrategyTest$4(this), new PruneAndForkStrategyTest$5(this))),
                best);
    }

    @Test
    public void crossesTheResultsOfDisjointGroups() {
        MnemSolicitor[] pqrs = new MnemSolicitor[4];
        Map options = new HashMap();
        for (int i = 0; i < pqrs.length; i++) {
            // The first two solicitors are labelled "pq" and the last two "rs", so the two pairs
            // have no letter in common.
            pqrs[i] = new MnemSolicitor(new String[] {i < 2 ? "pq" : "rs"});
            options.put(pqrs[i], pqrs[i].getAssignmentOptions());
        }
        // One group per pair, so neither pair constrains the other.
        Set groups = new HashSet(Arrays.asList(new HashSet(Arrays.asList(pqrs[0], pqrs[1])),
                new HashSet(Arrays.asList(pqrs[2], pqrs[3]))));
        PruneAndForkStrategy strategy = new PruneAndForkStrategy(new MnemAssignmentBranch(options, groups), null);
        strategy.addListener(new PruneAndForkStrategyTest$3(this));
        strategy.eval();

        Set assignments = new HashSet();
        for (MnemAssignmentBranch branch : accepted)
            assignments.add(new HashMap(new PruneAndForkStrategyTest$1().transform(branch)));
        Set expected = new HashSet();
        // Two orders per pair give four crossed results; for example "qp" with "rs" gives q, p, r,
        // s.
        for (String pq : new String[] {"pq", "qp"})
            for (String rs : new String[] {"rs", "sr"}) {
                Map assignment = new HashMap();
                for (int i = 0; i < pqrs.length; i++)
                    assignment.put(pqrs[i], (pq + rs).charAt(i));
                expected.add(assignment);
            }
        // Equal sets mean every combination was accepted and none with a null or a repeat.
        assertEquals(expected, assignments);
    }
}
