/*
 * Activation criterion for the redo action: test returns the history model's canRedo result. The
 * listener registered at construction makes the criterion report a state change after every model
 * event, so the result is checked again.
 */
package com.weltevia.util.undo;

import com.weltevia.util.swing.activation.AbstractActivationCriterion;

import javax.swing.Action;

// Enables the redo action only while the history can redo
class RedoAction$1 extends AbstractActivationCriterion {
  private HistoryListModel model;
  private RedoAction action;
  
  RedoAction$1(RedoAction action, HistoryListModel model) {
    super();
    
    this.action = action;
    this.model = model;
    
    model.addListDataListener(new RedoAction$1$1(this));
  }
  
  @Override
  public boolean test() {
    return model.canRedo();
  }

  @Override
  public String toString() {
    // The text is built from the action's current NAME, which RedoAction$2 rewrites from the
    // model's redo presentation name. A NAME of "Redo Typing" gives "Cannot Redo Typing".
    return new StringBuffer().append("Cannot ").append(action.getValue(Action.NAME)).toString();
  }
}
