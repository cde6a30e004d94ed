/*
 * Listens to the history model and, after each add, remove or content change, copies the model's
 * undo presentation name into the action's NAME and SHORT_DESCRIPTION, so the label and tooltip
 * name the edit that would be undone.
 */
package com.weltevia.util.undo;

import javax.swing.Action;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

// Keeps the undo action's name and description in step with the history
class UndoAction$2 implements ListDataListener {
  private HistoryListModel model;

  private UndoAction action;

  UndoAction$2(UndoAction action, HistoryListModel model) {
    this.action = action;
    this.model = model;
  }

  @Override
  public void contentsChanged(ListDataEvent aListDataEvent) { updateNames(); }
  @Override
  public void intervalAdded(ListDataEvent aListDataEvent) { updateNames(); }
  @Override
  public void intervalRemoved(ListDataEvent aListDataEvent) { updateNames(); }

  /**
   * The name is read when the event arrives, so it reflects the model's state after the change,
   * and both keys get the same string.
   */
  private void updateNames() {
    String undoName = model.getUndoPresentationName();

    action.putValue(Action.SHORT_DESCRIPTION, undoName);
    action.putValue(Action.NAME, undoName);
  }
}
