/*
 * A popup menu with a single item that jumps to the snapshot selected in the given history list;
 * the action is built once in the constructor and kept in a field.
 */
package com.weltevia.util.undo;

import javax.swing.JPopupMenu;

public class HistoryListPopupMenu extends JPopupMenu {
  
  private final GoToSnapshotAction goToSnapshotAction;
  
  private GoToSnapshotAction getGoToSnapshotAction() {
    return goToSnapshotAction;
  }

  //***************************************************************************
  // CONSTRUCTOR
  //***************************************************************************
  public HistoryListPopupMenu(HistoryList history) {
    super();
    goToSnapshotAction = new GoToSnapshotAction(history);
    add(getGoToSnapshotAction());
  }
}
