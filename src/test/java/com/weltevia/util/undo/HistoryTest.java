/*
 * Tests of the undo machinery: HistoryListModel follows the undo manager at index 0 of the
 * documents list, and UndoAction and RedoAction take their names and enabled state from it. JUnit
 * makes a new instance for each test, so each starts from one IamsoftUndoManager holding the three
 * edits Typing, Paste and Cut. Further tests check the list events of the manager and of the
 * history palette's list, GoToSnapshotAction, and WelteviaUndoManager as a JTree model and with
 * nested compound edits.
 */
package com.weltevia.util.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.EnhancedListModel;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import org.junit.Test;

/**
 * The undo and redo actions, and the history list, follow the undo manager of the document at
 * the head of the open documents. A tree over the tree-shaped manager follows its edits.
 */
public class HistoryTest {

    /**
     * The open documents; the history and actions follow whichever manager is at index 0.
     */
    private final EnhancedListModel documents = new EnhancedListModel();
    private final IamsoftUndoManager manager = new IamsoftUndoManager();
    private final HistoryListModel history = new HistoryListModel(documents);
    private final UndoAction undo = new UndoAction(history);
    private final RedoAction redo = new RedoAction(history);
    private final UndoableEdit typing = edit("Typing");
    private final UndoableEdit paste = edit("Paste");
    private final UndoableEdit cut = edit("Cut");

    /**
     * An edit that only has a name; AbstractUndoableEdit supplies undo and redo, which just flip
     * its done state.
     */
    private static UndoableEdit edit(final String name) {
        return new AbstractUndoableEdit() {
            public String getPresentationName() {
                return name;
            }
        };
    }

    /**
     * The manager is at the head before its edits are added, so the history reaches three rows
     * with Cut last.
     */
    public HistoryTest() {
        documents.addElement(manager);
        manager.addEdit(typing);
        manager.addEdit(paste);
        manager.addEdit(cut);
    }

    /**
     * With three edits done, Undo names the last one and Redo stays disabled, since nothing has
     * been undone.
     */
    @Test
    public void actionsFollowTheEdits() {
        assertEquals(3, history.getSize());
        assertEquals("Undo Cut", undo.getValue(Action.NAME));
        assertFalse(redo.isEnabled());

        // One undo moves both names back by one edit.
        undo.execute();
        assertEquals("Undo Paste", undo.getValue(Action.NAME));
        assertEquals("Redo Cut", redo.getValue(Action.NAME));
        assertTrue(redo.isEnabled());
    }

    @Test
    public void goToSnapshotMovesTheWholeHistory() {
        HistoryList list = new HistoryList(history);
        // Row 0 is Typing; going to it leaves the index at 1, meaning only Typing is done while
        // Paste and Cut are undone, so the index counts done edits, 3 at the start.
        list.setSelectedIndex(0);
        new GoToSnapshotAction(list).execute();
        assertEquals(1, history.getIndex());
        assertEquals("Undo Typing", undo.getValue(Action.NAME));
        assertEquals("Redo Paste", redo.getValue(Action.NAME));

        // redoTo redoes every edit up to and including Cut, so all three are done again and Redo
        // is disabled.
        history.redoTo(cut);
        assertEquals("Undo Cut", undo.getValue(Action.NAME));
        assertFalse(redo.isEnabled());
    }

    /**
     * With no row selected, execute must change nothing, and the index stays at 3.
     */
    @Test
    public void goToSnapshotWithNoRowSelectedKeepsTheHistory() {
        new GoToSnapshotAction(new HistoryList(history)).execute();
        assertEquals(3, history.getIndex());
    }

    @Test
    public void listEventsOfAnAddKeepACountingListenerInStep() {
        // The listener starts from the manager's row count and adjusts it by each interval's
        // length, index1 minus index0 plus 1; contentsChanged must never name a row past the end.
        final int[] rows = {manager.getSize()};
        manager.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                rows[0] += e.getIndex1() - e.getIndex0() + 1;
            }
            public void intervalRemoved(ListDataEvent e) {
                rows[0] -= e.getIndex1() - e.getIndex0() + 1;
            }
            public void contentsChanged(ListDataEvent e) {
                assertTrue(e.getIndex1() < manager.getSize());
            }
        });
        // Two undos and then an add drop Paste and Cut and append one edit, from 3 rows to 2, so
        // the events must net to minus one.
        manager.undo();
        manager.undo();
        // This edit's addEdit accepts any edit that follows, which makes the absorbing add below.
        manager.addEdit(new AbstractUndoableEdit() {
            public boolean addEdit(UndoableEdit anEdit) {
                return true;
            }
        });
        assertEquals(2, rows[0]);
        // absorbed by the edit before it, so only that row changes
        manager.addEdit(edit("Bold"));
    }

    @Test
    public void paletteRowEventsKeepACountingListenerInStep() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame owner = new JFrame();
            try {
                HistoryPalette palette = new HistoryPalette(owner, history);
                // The palette's list is reached as the view of the scroll pane that is the first
                // child of its content pane, and its own model is what gets watched.
                final ListModel rows = ((JList) ((JScrollPane) palette.getContentPane().getComponent(0)).getViewport().getView()).getModel();
                // The count starts at the palette's row count and moves only through events, so
                // any change that goes unreported breaks the equality checks.
                final int[] count = {rows.getSize()};
                rows.addListDataListener(new ListDataListener() {
                    public void intervalAdded(ListDataEvent e) {
                        count[0] += e.getIndex1() - e.getIndex0() + 1;
                    }
                    public void intervalRemoved(ListDataEvent e) {
                        count[0] -= e.getIndex1() - e.getIndex0() + 1;
                    }
                    public void contentsChanged(ListDataEvent e) {
                    }
                });
                // each add after two undos drops redoable edits: 3 edits to 2, then 2 to 1
                for (String name : new String[] {"Bold", "Italic"}) {
                    manager.undo();
                    manager.undo();
                    manager.addEdit(edit(name));
                    assertEquals(rows.getSize(), count[0]);
                }
                // the first edit of a document also brings the original-state row
                IamsoftUndoManager fresh = new IamsoftUndoManager();
                // Moving an empty manager to the head must also be reported as removals, or the
                // count could not land exactly on 2 after its first edit.
                documents.insertElementAt(fresh, 0);
                fresh.addEdit(typing);
                assertEquals(2, count[0]);
            } finally {
                owner.dispose();
            }
        });
    }

    @Test
    public void treeOverTheTreeManagerShowsEachAddedEdit() throws Exception {
        final WelteviaUndoManager edits = new WelteviaUndoManager();
        final JTree[] tree = new JTree[1];
        SwingUtilities.invokeAndWait(() -> {
            // The tree is built and fed on the event thread and read afterwards.
            tree[0] = new JTree(edits);
            edits.addEdit(typing);
            edits.addEdit(paste);
        });
        // Three rows are the root and the two edits, and the node of the last row is the paste
        // edit itself, so the manager hands out the edits as tree nodes.
        assertEquals(3, tree[0].getRowCount());
        assertEquals(paste, tree[0].getPathForRow(2).getLastPathComponent());
    }

    @Test
    public void aNestedEditWithOneCompoundChildShowsThatChildsEdits() {
        WelteviaCompoundEdit inner = new WelteviaCompoundEdit(), outer = new WelteviaCompoundEdit();
        inner.addEdit(typing);
        inner.addEdit(paste);
        inner.end();
        outer.addEdit(inner);
        outer.end();
        WelteviaUndoManager edits = new WelteviaUndoManager();
        edits.addEdit(outer);
        // outer holds only inner, yet the manager reports two children of outer, Typing and Paste,
        // taken from inner.
        assertEquals(2, edits.getChildCount(outer));
        assertEquals(paste, edits.getChild(outer, 1));
    }

    /**
     * A new empty manager at the head takes over: the history empties and Undo loses its edit
     * name.
     */
    @Test
    public void followsTheDocumentMovedToTheHead() {
        documents.insertElementAt(new IamsoftUndoManager(), 0);
        assertEquals(0, history.getSize());
        assertEquals("Undo", undo.getValue(Action.NAME));
    }
}
