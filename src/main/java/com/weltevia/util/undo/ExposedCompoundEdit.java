package com.weltevia.util.undo;

import java.util.Vector;

import javax.swing.undo.UndoableEdit;

/**
 * This interface provides access to the set of edits held by a 
 * CompoundEdit.
 */
public interface ExposedCompoundEdit extends UndoableEdit {

  /**
   * Uses the raw Vector type that CompoundEdit keeps its edits in.
   */
  public Vector getEdits();
}
