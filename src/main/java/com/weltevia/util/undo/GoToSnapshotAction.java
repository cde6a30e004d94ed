package com.weltevia.util.undo;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;

public class GoToSnapshotAction extends SwingAction {
  private final HistoryList history;
  
  //***************************************************************************
  // CONSTRUCTOR
  //***************************************************************************
  public GoToSnapshotAction(HistoryList history) {
    super();
    Resources.configureAction(this, "history.gotosnapshot");
    this.history = history;
  }
  
  
  /**
   * Moves the history to the selected row, undoing when past it and redoing when before it.
   */
  public void execute() {
    // go to the snapshot represented by the current selection
    HistoryListModel model = history.getModel();
    // The row lookup goes through the list's own model, so any row offset that model adds applies
    // here too.
    int modelIndex = model.getIndex();
    int selectionIndex = history.getSelectedIndex();
    if (selectionIndex < 0) {
      return;
    }

    if (modelIndex > selectionIndex) {
      // we're currently at a later state than the selection.  Undo to the 
      // element that's chronologically one after the selection
      model.undoTo(model.getElementAt(selectionIndex + 1));
    } else if (modelIndex < selectionIndex) {
      // we're currently at an earlier state than the selection.
      model.redoTo(model.getElementAt(selectionIndex));
    } // else we're already in the selected state, no-op
  }
}
