/*
 * Exercises MnemAssignmentBranchUtil on small hand-built inputs. getChildren and
 * getDisjointBranches run on branches over four shared solicitors, and tailSet runs with
 * comparators that place null last or first. intersectGroups runs on groups of letters, followed
 * by the single- and multi-line string forms and getNormalizedBranch. Expected values are whole
 * maps or sets compared with assertEquals, so only their contents count, not their order.
 */
package com.weltevia.monique;

import static org.junit.Assert.assertEquals;

import com.weltevia.util.collections.transform.TransformedValueMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * How the solver forks a branch, cuts groups and splits disjoint parts, and how branches print.
 */
public class MnemAssignmentBranchUtilTest {
    /**
     * Expected multi-line strings are built with the platform line separator, falling back to "\n"
     * when the property is unset.
     */
    private static final String NL = System.getProperty("line.separator", "\n");

    // Each label holds every letter of its option sets, since the sets sort by place in the label.
    private static final MnemSolicitor FIRST = new MnemSolicitor(new String[] {"ab"});
    private static final MnemSolicitor SECOND = new MnemSolicitor(new String[] {"ac"});
    private static final MnemSolicitor THIRD = new MnemSolicitor(new String[] {"ca"});
    private static final MnemSolicitor FOURTH = new MnemSolicitor(new String[] {"ad"});

    /**
     * Static accessors let other classes of the package reach the same solicitor instances.
     */
    static MnemSolicitor firstSolicitor() {
        return FIRST;
    }

    static MnemSolicitor secondSolicitor() {
        return SECOND;
    }

    static MnemSolicitor thirdSolicitor() {
        return THIRD;
    }

    static MnemSolicitor fourthSolicitor() {
        return FOURTH;
    }

    @Test
    public void childrenTakeThePickedOptionInTurnAndTheLeftoverUnderNull() {
        MnemAssignmentBranch branch = new MnemAssignmentBranch(new MnemAssignmentBranchUtilTest$8(this));
        // getChildren forks the branch on FIRST and SECOND; the children map is wrapped in
        // TransformedValueMap with MnemAssignmentBranchUtilTest$2 before the comparison.
        Map children = MnemAssignmentBranchUtil.getChildren(branch, new HashSet(Arrays.asList(FIRST, SECOND)));
        assertEquals(new MnemAssignmentBranchUtilTest$9(this),
                new TransformedValueMap(children, new MnemAssignmentBranchUtilTest$2()));
    }

    @Test
    public void tailSetKeepsNullWhereverItSorts() {
        Comparator nullsLast = new MnemAssignmentBranchUtilTest$1();
        // reverseOrder flips every comparison, so the same comparator also serves as a null-first
        // order.
        Comparator nullsFirst = Collections.reverseOrder(nullsLast);
        // With false the bound 1 itself is excluded; TreeSet equality looks only at the elements,
        // so the expected set's natural order does not matter.
        assertEquals(new TreeSet(Arrays.asList(2, 3)),
                MnemAssignmentBranchUtil.tailSet(new MnemAssignmentBranchUtilTest$3(this, nullsLast), 1, false));
        assertEquals(new MnemAssignmentBranchUtilTest$5(this, nullsLast),
                MnemAssignmentBranchUtil.tailSet(new MnemAssignmentBranchUtilTest$4(this, nullsLast), 1, false));
        assertEquals(new MnemAssignmentBranchUtilTest$7(this, nullsFirst),
                MnemAssignmentBranchUtil.tailSet(new MnemAssignmentBranchUtilTest$6(this, nullsFirst), 1, false));
    }

    @Test
    public void intersectGroupsCutsToTheRetainedAndDropsSubsets() {
        // Cut to a, c and d, these groups become {a}, {c, d} and {d}, and the last of them lies
        // inside {c, d}.
        Set groups = new HashSet(Arrays.asList(new HashSet(Arrays.asList('a', 'b')),
                new HashSet(Arrays.asList('c', 'd')), Collections.singleton('d')));
        assertEquals(new MnemAssignmentBranchUtilTest$10(this),
                MnemAssignmentBranchUtil.intersectGroups(groups, Arrays.asList('a', 'c', 'd')));
    }

    @Test
    public void disjointGroupsSplitTheBranch() {
        // One option set, from the one-letter label "a", is passed to the branch maps and expected
        // again for THIRD.
        NavigableSet options = new MnemSolicitor(new String[] {"a"}).getAssignmentOptions();
        // The two groups share no solicitor, so the branch is expected to split into one branch
        // per group.
        Set groups = new HashSet(Arrays.asList(new HashSet(Arrays.asList(FIRST, FOURTH)), Collections.singleton(THIRD)));
        Set branches = MnemAssignmentBranchUtil.getDisjointBranches(
                new MnemAssignmentBranch(new MnemAssignmentBranchUtilTest$12(this, options), groups));
        // Branches are compared by their option maps, collected in a set so the order of the
        // branches does not count.
        Set optionMaps = new HashSet();
        for (Object branch : branches)
            optionMaps.add(((MnemAssignmentBranch) branch).getAllAssignmentOptions());
        assertEquals(new HashSet(Arrays.asList(new MnemAssignmentBranchUtilTest$11(this, options),
                Collections.singletonMap(THIRD, options))), optionMaps);

        // Overlapping groups leave the branch whole.
        groups = new HashSet(Arrays.asList(new HashSet(Arrays.asList(FIRST, FOURTH)), new HashSet(Arrays.asList(FOURTH, THIRD))));
        MnemAssignmentBranch whole = new MnemAssignmentBranch(new MnemAssignmentBranchUtilTest$12(this, options), groups);
        // The expected set holds the very branch that was passed in.
        assertEquals(Collections.singleton(whole), MnemAssignmentBranchUtil.getDisjointBranches(whole));
    }

    @Test
    public void singleAndMultiLineStrings() {
        List sets = Arrays.asList(new TreeSet(Arrays.asList('a', 'b')), Collections.singleton('c'));
        assertEquals("aC", MnemAssignmentBranchUtil.getSingleLineString(sets, new MnemAssignmentBranchUtilTest$13(this)));
        // Columns stand bottom-up, shorter ones padded above.
        assertEquals(NL + "b " + NL + "a ",
                MnemAssignmentBranchUtil.getMultiLineString(Arrays.asList(Arrays.asList('a', 'b'), Collections.singletonList(null)),
                        new MnemAssignmentBranchUtilTest$14(this)));
        // Each line, the first included, is preceded by the separator, so both expected strings
        // open with NL.
        assertEquals(NL + "10  " + NL + "   2",
                MnemAssignmentBranchUtil.getMultiLineString(Arrays.asList(Arrays.asList(null, 10), Collections.singletonList(2)),
                        new MnemAssignmentBranchUtilTest$15(this)));
    }

    @Test
    public void normalizedBranchesOfTheSameShapeAreEqual() {
        // Only the option maps of the two normalized branches are compared.
        assertEquals(
                MnemAssignmentBranchUtil.getNormalizedBranch(new AssignmentBranch(new MnemAssignmentBranchUtilTest$16(this))).getAllAssignmentOptions(),
                MnemAssignmentBranchUtil.getNormalizedBranch(new AssignmentBranch(new MnemAssignmentBranchUtilTest$17(this))).getAllAssignmentOptions());
    }
}
