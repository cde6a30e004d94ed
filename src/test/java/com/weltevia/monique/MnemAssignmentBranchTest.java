package com.weltevia.monique;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/**
 * The branch the solver starts from: how many assignments it spans and which first choices clash.
 */
public class MnemAssignmentBranchTest {
    // Each label holds every letter of its option set, since the sets sort by place in the label.
    private static final MnemSolicitor FIRST = new MnemSolicitor(new String[] {"ab"});
    private static final MnemSolicitor SECOND = new MnemSolicitor(new String[] {"ac"});
    private static final MnemSolicitor THIRD = new MnemSolicitor(new String[] {"cab"});

    static MnemSolicitor getFirstSolicitor() {
        return FIRST;
    }

    static MnemSolicitor getSecondSolicitor() {
        return SECOND;
    }

    static MnemSolicitor getThirdSolicitor() {
        return THIRD;
    }

    @Test
    public void countsOptionsAndGroupsFirstChoices() {
        MnemAssignmentBranch branch = new MnemAssignmentBranch(new MnemAssignmentBranchTest$1(this));
        assertEquals(BigInteger.valueOf(3 * 3 * 4), branch.possibleAssignmentCnt());

        Map expected = new HashMap();
        expected.put('a', new HashSet(Arrays.asList(FIRST, SECOND)));
        expected.put('c', Collections.singleton(THIRD));
        assertEquals(expected, branch.firstChoices(new HashSet(Arrays.asList(FIRST, SECOND, THIRD))));
        // Keys outside the branch are skipped.
        assertEquals(Collections.singletonMap('c', Collections.singleton(THIRD)),
                branch.firstChoices(new HashSet(Arrays.asList(THIRD, new MnemSolicitor(new String[] {"x"})))));
    }
}
