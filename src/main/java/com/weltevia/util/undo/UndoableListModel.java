package com.weltevia.util.undo;

import com.weltevia.util.EnhancedListModel;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Wraps a list model so that allows undos of modifications, and doing the
 * operations again.
 */
public class UndoableListModel extends EnhancedListModel {
    static final Logger logger = Logger
            .getLogger(UndoableListModel.class);

    /** Constructs an empty undoable list model */
    public UndoableListModel() {}

    /**
     * Constructs a list model
     * 
     * @param orig
     *            the collection to insert into this model.
     */
    public UndoableListModel(final Collection orig) {
        this.addAll(orig);
    }

    // Records an undoable edit for the given event
    private void recordEvent(final ListDataEvent event) {
        // Events fired while an edit is being undone or redone must not be recorded. Recording
        // them would push new edits and cut off the redo history being walked.
        // Events switched off belong to a bulk change, which fires one combined event afterwards.
        if (replaying || !isEventFiringEnabled()) { return; }
        if (logger.isInfoEnabled()) {
            logger.info("Update occurred: " + event);
        }

        // Drops every edit at or after index, so a new change made after undos discards them. For
        // example, with 3 edits and index 1, the vector shrinks to 1 entry before the new one is
        // added.
        edits.setSize(index);
        edits.add(new AbstractUndoableEdit() {
            // If it's a replace or remove
            private List savedElements = event.getType() == ListDataEvent.CONTENTS_CHANGED
                    || event.getType() == ListDataEvent.INTERVAL_REMOVED ? snapshot
                    .subList(event.getIndex0(), event.getIndex1() + 1) : null;

            // True while this edit is in effect and can be undone, false after an undo. It starts
            // true because the change has already happened when it is recorded. The savedElements
            // above come from snapshot, which holds the list as it was before this change.
            private boolean undone = true;

            @Override
            public boolean canUndo() {
                return undone;
            }

            @Override
            public boolean canRedo() {
                return !undone;
            }

            @Override
            public String getPresentationName() {
                return describeEvent(event);
            }

            @Override
            public void undo() {
                // The inherited undo checks the overridden canUndo and throws CannotUndoException
                // before anything is changed when this edit is already undone.
                super.undo();
                performUndoOrRedo(UndoOrRedo.UNDO);
            }

            @Override
            public void redo() {
                super.redo();
                performUndoOrRedo(UndoOrRedo.REDO);
            }

            @Deprecated
            public Object[] getDelta() {
                // Reached by name through reflection from the outer getDelta, so its name and
                // signature must stay as they are.
                if (savedElements != null) { return savedElements.toArray(); }
                return Arrays.asList(toArray()).subList(event.getIndex0(),
                        event.getIndex1() + 1).toArray();
            }

            // A redo repeats the event's type, and an undo applies its inverse. An add becomes a
            // remove, a remove becomes an add, and a contents change swaps the saved and current
            // ranges both ways.
            private void performUndoOrRedo(final UndoOrRedo redo) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Before " + redo + ": "
                        + UndoableListModel.this.toString());
                }
                // Recording is suppressed while replaying
                replaying = true;
                // Sets based on which redo operation
                switch (redo == UndoOrRedo.REDO ? event.getType()
                        : event.getType() == ListDataEvent.INTERVAL_ADDED ? ListDataEvent.INTERVAL_REMOVED
                                : event.getType() == ListDataEvent.INTERVAL_REMOVED ? ListDataEvent.INTERVAL_ADDED
                                        : ListDataEvent.CONTENTS_CHANGED) {
                case ListDataEvent.INTERVAL_ADDED:
                    // Reinserts the elements captured when the same range was last removed. After
                    // that they live in the model again, so the saved copy is dropped.
                    insertAll(savedElements, event.getIndex0());
                    savedElements = null;
                    break;
                case ListDataEvent.INTERVAL_REMOVED:
                    // Captures the range before removing it so the opposite operation can put it
                    // back at index0.
                    savedElements = Arrays.asList(toArray()).subList(
                            event.getIndex0(), event.getIndex1() + 1);
                    removeRange(event.getIndex0(), event.getIndex1());
                    break;
                case ListDataEvent.CONTENTS_CHANGED:
                    // temp holds what to put back, and savedElements becomes the range being
                    // replaced, ready for the next swap in the other direction.
                    List temp = savedElements;
                    savedElements = Arrays.asList(toArray()).subList(
                            event.getIndex0(), event.getIndex1() + 1);
                    // Suppresses events while the range is swapped
                    boolean wasFiring = isEventFiringEnabled();
                    // The separate remove and insert are hidden from listeners, who instead get
                    // one contents-changed event over the same range.
                    setEventFiringEnabled(false);
                    removeRange(event.getIndex0(), event.getIndex1());
                    insertAll(temp, event.getIndex0());
                    setEventFiringEnabled(wasFiring);
                    fireContentsChanged(UndoableListModel.this, event.getIndex0(),
                            event.getIndex1());
                    break;
                default:
                    assert false;
                }

                // Undo-ability flag
                undone = redo == UndoOrRedo.REDO;
                // Adjusts index in the correct direction
                index = index + (redo == UndoOrRedo.REDO ? 1 : -1);
                // Cleared only after the swap case's fireContentsChanged has run, so that event is
                // not recorded as a new edit.
                replaying = false;
                // The next recorded edit saves its elements from the list as the replay left it.
                snapshot = Arrays.asList(toArray());
                if (logger.isDebugEnabled()) {
                    logger.debug("After " + redo + ": "
                            + UndoableListModel.this.toString());
                }
            }

            // A single-index contents change reads "Replace" and a wider one "Move". The name is
            // plural when the range spans more than one index, e.g. a removal of 2..4 gives
            // "Remove Elements".
            private String describeEvent(final ListDataEvent event) {
                return (event.getType() == ListDataEvent.INTERVAL_ADDED ? "Add"
                        : event.getType() == ListDataEvent.INTERVAL_REMOVED ? "Remove"
                                : (event.getIndex0() == event.getIndex1() ? "Replace"
                                        : "Move"))
                        + " Element"
                        + (event.getIndex0() == event.getIndex1() ? ""
                                : "s");
            }
        });
        // Gets list copied and the index to reflect the new entry
        snapshot = Arrays.asList(toArray());
        // The new edit sits at index - 1, and index now equals edits.size(), so getNextRedo
        // returns null until something is undone.
        index = index + 1;
    }

    /**
     * Gets the next set of delta objects available for undoing, a kind of
     * delta.
     * 
     * @deprecated Use {@link #getNextUndo} in nearly all circumstances.
     */
    @Deprecated
    public Object[] getDelta() {
        // A null edit here, with nothing left to undo, makes the reflective call throw
        // NullPointerException.
        UndoableEdit ed = getNextUndo();
        try {
            return (Object[]) ed.getClass().getDeclaredMethod("getDelta")
                    .invoke(ed);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not find field ", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not access field", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Could not access field", e);
        }
    }

    /**
     * Fetches the next undoable edit from the edit stack
     * 
     * @return the edit to undo
     */
    public UndoableEdit getNextUndo() {
        // Null at the very end!
        if (this.index == 0) { return null; }
        return (UndoableEdit) edits.get(this.index - 1);
    }

    /**
     * Fetches the next redoable edit from the edit stack
     * 
     * @return the edit to redo
     */
    public UndoableEdit getNextRedo() {
        // Null at the very end!
        if (this.index == edits.size()) { return null; }
        return (UndoableEdit) edits.get(this.index);
    }

    /** Fires a contents changed event */
    @Override
    public void fireContentsChanged(final Object source, final int index0,
            final int index1) {
        // Each event is recorded before listeners are told. During replay recordEvent returns at
        // once, so only listeners see it.
        recordEvent(new ListDataEvent(source,
                ListDataEvent.CONTENTS_CHANGED, index0, index1));
        super.fireContentsChanged(source, index0, index1);
    }

    /** Fires an interval added event */
    @Override
    protected void fireIntervalAdded(final Object source, final int index0,
            final int index1) {
        recordEvent(new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED,
                index0, index1));
        super.fireIntervalAdded(source, index0, index1);
    }

    /** Fires an interval removed event */
    @Override
    protected void fireIntervalRemoved(final Object source, final int index0,
            final int index1) {
        recordEvent(new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED,
                index0, index1));
        super.fireIntervalRemoved(source, index0, index1);
    }

    /**
     * Entries below index are applied edits; entries at index and above are redoable.
     */
    private final Vector edits = new Vector();

    // Number of applied edits; the next edit to undo is at index - 1.
    int index = 0;

    boolean replaying;

    /**
     * The model's contents as of the last recorded event. It is null until the first event is
     * recorded.
     */
    List snapshot;

    public int getIndex() {
        return index;
    }

    private void setIndex(final int index) {
        this.index = index;
    }

    private Vector getEdits() {
        return edits;
    }

    private boolean isReplaying() {
        return replaying;
    }

    private void setReplaying(final boolean replaying) {
        this.replaying = replaying;
    }

    private List getSnapshot() {
        return snapshot;
    }

    private void setSnapshot(final List snapshot) {
        this.snapshot = snapshot;
    }

    public static void main(final String[] args) {
        Logger.getRootLogger().addAppender(
                new ConsoleAppender(new SimpleLayout(), "System.out"));
        final UndoableListModel model = new UndoableListModel();
        model.addElement("a");
        model.addElement("b");
        model.addElement("c");
        model.removeElement("b");
        System.out.println(model.toString());
        // The model holds [a, c] here. This undo restores b to give [a, b, c], the next undoes the
        // add of c to give [a, b], and the redo puts c back.
        model.getNextUndo().undo();
        model.getNextUndo().undo();
        model.getNextRedo().redo();
    }

    /**
     * Flag enumeration for classification of the major actions in a
     * transaction-based system.
     */
    public enum UndoOrRedo {
        UNDO, REDO
    }
}
