/*
 * Records each Swing document notification it receives by appending it to a caller-supplied list
 * in arrival order, so a test can inspect which events were fired. With assertions enabled, each
 * callback also checks that the event type matches the callback.
 */
package com.weltevia.util;

import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

 final class DocumentEventRecorder implements DocumentListener {
    private final List<? super DocumentEvent> events;

    /**
     * The test argument is not kept. Only the list reference is stored, and events are added to it
     * directly.
     */
    @SuppressWarnings("unused")
    public DocumentEventRecorder(TransformDocumentDecoratorTest test,
            List<? super DocumentEvent> events) {
      this.events = events;
    }

    @Override
    public final void changedUpdate(DocumentEvent pEvt) {
      assert pEvt.getType() == DocumentEvent.EventType.CHANGE;
      events.add(pEvt);
    }

    @Override
    public final void insertUpdate(DocumentEvent pEvt) {
      assert pEvt.getType() == DocumentEvent.EventType.INSERT;
      events.add(pEvt);
    }

    @Override
    public final void removeUpdate(DocumentEvent pEvt) {
      assert pEvt.getType() == DocumentEvent.EventType.REMOVE;
      events.add(pEvt);
    }

  }
