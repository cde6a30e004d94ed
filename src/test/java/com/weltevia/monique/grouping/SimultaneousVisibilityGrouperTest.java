/*
 * Parses menu texts and checks, by label, which groups of items SimultaneousVisibilityGrouper says
 * are visible together and so must not share a key.
 */
package com.weltevia.monique.grouping;

import static org.junit.Assert.assertEquals;

import com.weltevia.monique.MnemParser;
import com.weltevia.monique.MnemSolicitor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Which items must not share a key: an open menu's items with the menu bar, but not the items of
 * two different menus.
 */
public class SimultaneousVisibilityGrouperTest {
    @Test
    public void groupsWhatIsSeenTogether() {
        // Open and Save appear beside the whole bar while File is open, Copy while Edit is open,
        // and Open and Copy never share a group.
        assertEquals(groups("[Edit, File, Open, Save]", "[Copy, Edit, File]"),
                namedGroups("File\n  Open\n  Save\nEdit\n  Copy"));
        // Three menus without children form a single group: the bar itself.
        assertEquals(groups("[Alpha, Beta, Gamma]"), namedGroups("Alpha\nBeta\nGamma"));
    }

    private static Set namedGroups(String menus) {
        Set named = new HashSet();
        for (Object group : SimultaneousVisibilityGrouper.SINGLETON.findExclusiveGroups(
                MnemParser.parse(menus).keySet())) {
            // A TreeSet sorts the labels, so each group's string is the same whatever order the
            // grouper returns.
            Set names = new TreeSet();
            for (Object solicitor : (Set) group)
                names.add(((MnemSolicitor) solicitor).getLastPathElement());
            named.add(names.toString());
        }
        return named;
    }

    private static Set groups(String... names) {
        return new HashSet(Arrays.asList(names));
    }
}
