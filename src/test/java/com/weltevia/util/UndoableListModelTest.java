/*
 * Each test changes a fresh UndoableListModel. It then replays edits through getNextUndo and
 * getNextRedo and checks the list text after each step.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weltevia.util.undo.UndoableListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Each change of the list becomes one edit that undo and redo replay.
 */
public class UndoableListModelTest {

    private final UndoableListModel model = new UndoableListModel();
    private final List events = new ArrayList();

    @Test
    public void undoAndRedoReplayChanges() {
        // The listener collects every list event. Seven are expected: three changes, two undos and
        // two redos, one event each.
        model.addListDataListener(new UndoableListModelTest$1(this, events));
        model.addElement("a");
        model.addElement("b");
        model.set(1, "c");
        assertEquals("Replace Element", model.getNextUndo().getPresentationName());
        model.getNextUndo().undo();
        assertEquals("[a, b]", model.toString());
        model.getNextUndo().undo();
        assertEquals("[a]", model.toString());
        // After two undos, the first redo re-adds "b" and the second replaces it with "c".
        model.getNextRedo().redo();
        model.getNextRedo().redo();
        assertEquals("[a, c]", model.toString());
        assertEquals(7, events.size());
    }

    @Test
    public void bulkAddIsOneEdit() {
        model.addAll(Arrays.asList("a", "b", "c"));
        assertEquals("Add Elements", model.getNextUndo().getPresentationName());
        model.getNextUndo().undo();
        assertEquals("[]", model.toString());
        // Undoing the single bulk edit leaves nothing to undo, so getNextUndo returns null.
        assertNull(model.getNextUndo());
    }

    @Test
    public void removeAfterUndoSavesTheRightElement() {
        model.addAll(Arrays.asList("a", "b"));
        // Trace: from [a, b], removing index 0 saves "a", and undo restores [a, b]. Removing index
        // 1 must then save "b", the element there at that moment, so the second undo also gives
        // [a, b].
        model.removeElementAt(0);
        model.getNextUndo().undo();
        model.removeElementAt(1);
        model.getNextUndo().undo();
        assertEquals("[a, b]", model.toString());
    }
}
