/*
 * Appends every undoable-edit notification to a caller-supplied list in arrival order, so a test
 * can check which edits were reported. The test argument is not stored.
 */
package com.weltevia.util;

import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

 final class UndoableEditRecorder implements UndoableEditListener {
    private final List<? super UndoableEditEvent> events;

    @SuppressWarnings("unused")
    public UndoableEditRecorder(TransformDocumentDecoratorTest test,
            List<? super UndoableEditEvent> events) {
      this.events = events;
    }

    @Override
    public final void undoableEditHappened(UndoableEditEvent pEvt) {
      events.add(pEvt);
    }

  }
