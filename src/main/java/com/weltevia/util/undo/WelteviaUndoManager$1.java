/*
 * Undo-or-redo listener that the undo manager registers on itself. After each undo or redo it
 * makes the manager fire a tree structure change, so attached tree views rebuild from the
 * refreshed decomposition.
 */
package com.weltevia.util.undo;

import javax.swing.event.UndoableEditEvent;

class WelteviaUndoManager$1 implements UndoOrRedoListener {
  private WelteviaUndoManager undoManager;
  
  WelteviaUndoManager$1(WelteviaUndoManager manager) {
    undoManager = manager;
  }

  @Override
  public void undoOrRedoHappened(UndoableEditEvent event) {
    boolean undoHappened;
    undoHappened = (undoManager.editToBeRedone() == event.getEdit()) ? true : false;
    
    int pivotIndex = undoManager.getIndex() - (undoHappened ? 0 : 1);
    
    undoManager.fireTreeStructureChanged();
  }
}
