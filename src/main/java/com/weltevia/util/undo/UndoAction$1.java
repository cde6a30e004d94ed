/*
 * Activation criterion for the undo action: test returns the history model's canUndo result. The
 * listener registered at construction makes the criterion report a state change after every model
 * event, so the result is checked again.
 */
package com.weltevia.util.undo;

import com.weltevia.util.swing.activation.AbstractActivationCriterion;

import javax.swing.Action;

// Enables the undo action only while the history can undo
class UndoAction$1 extends AbstractActivationCriterion {
  private HistoryListModel model;
  private UndoAction action;
  
  UndoAction$1(UndoAction action, HistoryListModel model) {
    super();
    
    this.action = action;
    this.model = model;
    
    model.addListDataListener(new UndoAction$1$1(this));
  }
  
  @Override
  public boolean test() {
    return model.canUndo();
  }

  @Override
  public String toString() {
    // The text is built from the action's current NAME, which UndoAction$2 rewrites from the
    // model's undo presentation name. A NAME of "Undo Typing" gives "Cannot Undo Typing".
    return new StringBuffer().append("Cannot ").append(action.getValue(Action.NAME)).toString();
  }
}
