/*
 * Listener contract that receives an UndoableEditEvent whenever an undo or redo happens.
 */
package com.weltevia.util.undo;

import java.util.EventListener;

import javax.swing.event.UndoableEditEvent;

public interface UndoOrRedoListener
  extends EventListener
{
  public void undoOrRedoHappened(UndoableEditEvent pEvt);
}
