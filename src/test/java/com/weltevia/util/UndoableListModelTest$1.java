/*
 * List-data listener that checks each event's type matches the callback it arrived through, then
 * appends the event to a shared list. The test can then compare the recorded sequence.
 */
package com.weltevia.util;

import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Assert;

  /**
 * Used to verify that the correct events are fired.
 */
 final class UndoableListModelTest$1 implements ListDataListener {
  /**
   * The list passed to the constructor. Events are added in callback order, and nothing is removed
   * here.
   */
  private List events;

    UndoableListModelTest$1(
            UndoableListModelTest test,
            List list) {
        events = list;
    }

    @Override
    public final void contentsChanged(ListDataEvent pEvt) {
      // Assert.assertEquals runs regardless of JVM assertion flags. On a mismatch it throws
      // AssertionError before the event is recorded.
      Assert.assertEquals(pEvt.getType(), ListDataEvent.CONTENTS_CHANGED);
      events.add(pEvt);
    }

    @Override
    public final void intervalAdded(ListDataEvent pEvt) {
      Assert.assertEquals(pEvt.getType(), ListDataEvent.INTERVAL_ADDED);
      events.add(pEvt);
    }

    @Override
    public final void intervalRemoved(ListDataEvent pEvt) {
      Assert.assertEquals(pEvt.getType(), ListDataEvent.INTERVAL_REMOVED);
      events.add(pEvt);
    }

  }
