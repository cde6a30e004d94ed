package com.weltevia.monique.engine;

import static org.junit.Assert.assertEquals;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemSolicitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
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
        PruneAndForkStrategy strategy =
                new PruneAndForkStrategy(new MnemAssignmentBranch(new PruneAndForkStrategyTest$2(this)), null);
        strategy.addListener(new PruneAndForkStrategyTest$3(this));
        strategy.eval();

        Set assignments = new HashSet();
        for (MnemAssignmentBranch branch : accepted)
            assignments.add(new PruneAndForkStrategyTest$1().transform(branch));
        assertEquals(new HashSet(Arrays.asList(new PruneAndForkStrategyTest$4(this), new PruneAndForkStrategyTest$5(this))),
                assignments);
    }
}
