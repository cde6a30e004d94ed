/*
 * Builds branches for two solicitors in one exclusive group and checks what CarefulPruner.prune
 * leaves in B's options and what it returns for a given null budget. A null return is expected
 * once the budget is too small for the nulls the branch needs.
 */
package com.weltevia.monique.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemSolicitor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Pruning of one exclusive group {A, B}: taken and needless options go, the null budget holds.
 */
public class CarefulPrunerTest {
    /**
     * Both labels are "abc", so A and B share the same letters and the same option order.
     */
    private static final MnemSolicitor A = new MnemSolicitor(new String[] {"abc"});
    private static final MnemSolicitor B = new MnemSolicitor(new String[] {"abc"});

    /**
     * Sorting with the solicitor's own comparator lets a null sit in the set and lets the sets
     * compare equal to those prune leaves.
     */
    private static NavigableSet options(MnemSolicitor solicitor, Character... chars) {
        NavigableSet set = new TreeSet(solicitor.getAssignmentOptions().comparator());
        set.addAll(Arrays.asList(chars));
        return set;
    }

    private static MnemAssignmentBranch branch(NavigableSet a, NavigableSet b) {
        Map options = new HashMap();
        options.put(A, a);
        options.put(B, b);
        return new MnemAssignmentBranch(options);
    }

    @Test
    public void dropsWhatAPartnerMustTakeAndWhatFollowsAFreeOption() {
        // A can only take 'a', so B loses 'a'; 'b' is then free for B, and 'c' and null after it
        // are dropped, leaving only 'b'; with a budget of 2 the call returns 3.
        MnemAssignmentBranch branch = branch(options(A, 'a'), options(B, 'a', 'b', 'c', null));
        assertEquals(Integer.valueOf(3), CarefulPruner.SINGLETON.prune(branch, 2));
        assertEquals(options(B, 'b'), branch.getAllAssignmentOptions().get(B));

        // A deferred solver that ties 'b' to A keeps B's later options open.
        branch = branch(options(A, 'a'), options(B, 'a', 'b', 'c', null));
        // Maps 'b' to a map that holds A with a null value.
        branch.setDeferredEvaluations(Collections.singletonMap('b', Collections.singletonMap(A, null)));
        CarefulPruner.SINGLETON.prune(branch, 2);
        assertEquals(options(B, 'b', 'c'), branch.getAllAssignmentOptions().get(B));
    }

    @Test
    public void keepsToTheNullBudget() {
        MnemAssignmentBranch branch = branch(options(A, 'a', null), options(B, 'a', null));
        // Both may fall back to null: a budget of 1 gives 0, and a budget of 0 gives null.
        assertEquals(Integer.valueOf(0), CarefulPruner.SINGLETON.prune(branch, 1));
        assertNull(CarefulPruner.SINGLETON.prune(branch, 0));
        // A has only null while B keeps 'a', so even this branch gives null when the budget is 0.
        assertNull(CarefulPruner.SINGLETON.prune(branch(options(A, (Character) null), options(B, 'a')), 0));
    }
}
