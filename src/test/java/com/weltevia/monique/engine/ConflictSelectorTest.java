package com.weltevia.monique.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemSolicitor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The solver forks over the tightest shared first choice: members in more groups first, then
 * fewer options.
 */
public class ConflictSelectorTest {
    private static final MnemSolicitor A = new MnemSolicitor(new String[] {"a"});
    private static final MnemSolicitor B = new MnemSolicitor(new String[] {"ab"});
    private static final MnemSolicitor C = new MnemSolicitor(new String[] {"cb"});
    private static final MnemSolicitor D = new MnemSolicitor(new String[] {"c"});

    private static Set set(Object... items) {
        return new HashSet(Arrays.asList(items));
    }

    private static Map options(Character... firstsOfABCD) {
        Map options = new HashMap();
        MnemSolicitor[] solicitors = {A, B, C, D};
        for (int i = 0; i < solicitors.length; i++) {
            TreeSet set = new TreeSet(solicitors[i].getAssignmentOptions().comparator());
            set.add(firstsOfABCD[i]);
            set.add(null);
            options.put(solicitors[i], set);
        }
        return options;
    }

    @Test
    public void picksTheTightestConflict() {
        // {C, D} lie in three groups between them, {A, B} in two.
        Map options = options('a', 'a', 'c', 'c');
        assertEquals(set(C, D), ConflictSelector.getConflict(new MnemAssignmentBranch(options, set(set(A, B, C), set(C, D)))));

        // Both in two groups: the pair with fewer options wins.
        ((Set) options.get(C)).add('b');
        assertEquals(set(A, B), ConflictSelector.getConflict(new MnemAssignmentBranch(options, set(set(A, B), set(C, D)))));

        // No shared letter, and a shared null is no conflict.
        options = options('a', 'b', null, null);
        assertNull(ConflictSelector.getConflict(new MnemAssignmentBranch(options, set(set(A, B, C, D)))));
    }
}
