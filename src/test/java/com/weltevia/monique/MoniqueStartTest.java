package com.weltevia.monique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltevia.monique.rating.CloseToStartRater;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The main job: a typed hierarchy goes into the panel that MoniqueView shows, the solver fills
 * the results bucket, and items shown together never share a letter.
 */
public class MoniqueStartTest {
    // A File menu of up to about 11 items gave clash-free rows even while the leftover branch
    // forgot the letters taken higher up; this one did not.
    private static final String MENUS = "File\n  New\n  Open\n  Open Recent\n  Close\n  Save\n  Save As\n"
            + "  Save All\n  Revert\n  Import\n  Export\n  Page Setup\n  Print\n  Properties\n  Exit\nEdit";
    // Once File and Edit hold their letters, the solver splits the rest into one sub-branch per
    // submenu and combines their results.
    private static final String SPLIT_MENUS = "File\n  New\n  Open\n  Close\n  Save\n  Print\n  Exit\n"
            + "Edit\n  Undo\n  Cut\n  Copy\n  Paste\n  Delete\n  Find";

    @Test
    public void typedHierarchyFillsTheBucketWithClashFreeAssignments() throws Exception {
        assertClashFreeResults(MENUS, 16);
    }

    @Test
    public void resultsCombinedFromSubmenusKeepTheirGroups() throws Exception {
        assertClashFreeResults(SPLIT_MENUS, 14);
    }

    /**
     * Types the hierarchy, waits for the search to end and checks every result the solver accepts
     * against its own exclusive groups.
     */
    private static void assertClashFreeResults(final String menus, int items) throws Exception {
        final String[] clash = new String[1];
        // Checks each result on its way in, not only the best ten that the bucket keeps.
        final ResultsBucket bucket = new ResultsBucket(CloseToStartRater.SINGLETON) {
            @Override
            public void addResult(MnemAssignmentBranch result, BigInteger magnitude) {
                Map<MnemSolicitor, NavigableSet<Character>> options = result.getAllAssignmentOptions();
                for (Set<MnemSolicitor> group : (Set<Set<MnemSolicitor>>) result.getExclusiveGroups()) {
                    Set<Character> seen = new HashSet<>();
                    for (MnemSolicitor s : group) {
                        Character c = options.get(s) == null ? null : options.get(s).first();
                        if (c != null && !seen.add(c))
                            clash[0] = result + " shares " + c;
                    }
                }
                super.addResult(result, magnitude);
            }
        };
        final MoniquePanel[] panel = new MoniquePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new MoniquePanel(bucket);
            panel[0].getMenuHierarchyPanel().getEditorPane().setText(menus);
        });
        // Accepted results and the search counts reach the bucket through invokeLater.
        final boolean[] done = new boolean[1];
        for (int i = 0; i < 600 && !done[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> done[0] = bucket.getLatestSearchInfo().isFinal());
        }
        assertTrue(done[0]);
        assertTrue(bucket.getSize() > 0);
        assertEquals(items, panel[0].getMenuHierarchyPanel().getTree().getModel().getSolicitorToIdx().size());
        assertNull(clash[0]);
    }
}
