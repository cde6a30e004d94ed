/*
 * Forwards each of the three list events from the history model to its owning redo criterion, so
 * that criterion announces a state change whatever kind of change the model reports.
 */
package com.weltevia.util.undo;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

// Re-evaluates the redo activation criterion whenever the history changes
class RedoAction$1$1 implements ListDataListener {
  private RedoAction$1 owner;

  RedoAction$1$1(RedoAction$1 owner) {
    this.owner = owner;
  }

  @Override
  public void contentsChanged(ListDataEvent evt) {
    owner.fireStateChanged();
  }

  @Override
  public void intervalAdded(ListDataEvent evt) {
    owner.fireStateChanged();
  }

  @Override
  public void intervalRemoved(ListDataEvent evt) {
    owner.fireStateChanged();
  }
}
