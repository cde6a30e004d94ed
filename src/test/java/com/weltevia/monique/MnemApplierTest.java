/*
 * Builds a MenuHierarchyPanel whose editor holds "File\n  Save" and takes its first two solicitors
 * as File and Save. It then applies one-branch selections through MnemApplier.apply, and after
 * each call checks the start offsets of the editor's highlights. All steps run on the event
 * thread.
 */
package com.weltevia.monique;

import static org.junit.Assert.assertEquals;

import com.weltevia.util.collections.IndexedSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;

import org.junit.Test;

/**
 * Selecting results marks each item's chosen letter in the text, and a new selection replaces
 * the marks.
 */
public class MnemApplierTest {
    @Test
    public void highlightsTheChosenLetters() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MenuHierarchyPanel panel = new MenuHierarchyPanel();
            panel.getEditorPane().setText("File\n  Save");
            IndexedSet solicitors = panel.getTree().getModel().getSolicitorToIdx().keySet();
            MnemSolicitor file = (MnemSolicitor) solicitors.get(0);
            MnemSolicitor save = (MnemSolicitor) solicitors.get(1);

            // Offsets count from the text's start: the 'i' of File is at 1, and Save begins at 7
            // after the newline and two spaces, so its 'a' is at 8.
            MnemApplier.apply(panel, Collections.singleton(branch(file, 'i', save, 'a')));
            assertEquals(new HashSet(Arrays.asList(1, 8)), highlightedOffsets(panel));

            // No key for File: only Save's 'e' is marked.
            MnemApplier.apply(panel, Collections.singleton(branch(file, null, save, 'e')));
            // Save's 'e' sits at 7 + 3 = 10.
            assertEquals(Collections.singleton(10), highlightedOffsets(panel));

            // A branch that leaves File unassigned has no options for it: only Save's 's' is marked.
            MnemApplier.apply(panel, Collections.singleton(new MnemAssignmentBranch(
                    Collections.singletonMap(save, save.getAssignmentOptions()))));
            assertEquals(Collections.singleton(7), highlightedOffsets(panel));
        });
    }

    /**
     * tailSet with true keeps the given key itself, so each option set starts at that key.
     */
    private static MnemAssignmentBranch branch(MnemSolicitor first, Character firstKey, MnemSolicitor second, Character secondKey) {
        Map options = new HashMap();
        options.put(first, first.getAssignmentOptions().tailSet(firstKey, true));
        options.put(second, second.getAssignmentOptions().tailSet(secondKey, true));
        return new MnemAssignmentBranch(options);
    }

    private static Set highlightedOffsets(MenuHierarchyPanel panel) {
        Set offsets = new HashSet();
        // A set of start offsets ignores the order of the highlights and their end offsets.
        for (Highlighter.Highlight highlight : panel.getEditorPane().getHighlighter().getHighlights())
            offsets.add(highlight.getStartOffset());
        return offsets;
    }
}
