package com.weltevia.monique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.weltevia.monique.rating.CloseToStartRater;

import java.util.HashMap;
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
    private static final String MENUS = "File\n  Open\n  Save\n  Exit\nEdit\n  Copy\n  Paste";

    @Test
    public void typedHierarchyFillsTheBucketWithClashFreeAssignments() throws Exception {
        final ResultsBucket bucket = new ResultsBucket(CloseToStartRater.SINGLETON);
        final MoniquePanel[] panel = new MoniquePanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new MoniquePanel(bucket);
            panel[0].getMenuHierarchyPanel().getEditorPane().setText(MENUS);
        });
        // Accepted results reach the bucket through invokeLater.
        for (int i = 0; i < 100 && bucket.getSize() == 0; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(bucket.getSize() > 0);
        assertEquals(7, panel[0].getMenuHierarchyPanel().getTree().getModel().getSolicitorToIdx().size());
        for (int i = 0; i < bucket.getSize(); i++) {
            MnemAssignmentBranch result = bucket.getElementAt(i);
            Map<String, Character> letters = new HashMap<>();
            Map<MnemSolicitor, NavigableSet<Character>> options = result.getAllAssignmentOptions();
            for (Map.Entry<MnemSolicitor, NavigableSet<Character>> e : options.entrySet())
                letters.put(e.getKey().getLastPathElement().trim(), e.getValue().first());
            assertNotEquals(letters.get("File"), letters.get("Edit"));
            assertEquals(3, new HashSet<>(java.util.Arrays.asList(letters.get("Open"), letters.get("Save"), letters.get("Exit"))).size());
            assertNotEquals(letters.get("Copy"), letters.get("Paste"));
            for (Set<MnemSolicitor> group : (Set<Set<MnemSolicitor>>) result.getExclusiveGroups()) {
                Set<Character> seen = new HashSet<>();
                for (MnemSolicitor s : group) {
                    Character c = options.get(s) == null ? null : options.get(s).first();
                    assertFalse(result + " shares " + c, c != null && !seen.add(c));
                }
            }
        }
    }
}
