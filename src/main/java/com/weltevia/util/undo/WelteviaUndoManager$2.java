/*
 * Orders two edits by their index in the given compound edit's child list, earliest first. An edit
 * that is absent from the list gets index -1.
 */
package com.weltevia.util.undo;

import java.util.Comparator;

final class WelteviaUndoManager$2 implements Comparator {
  private ExposedCompoundEdit edit;

  WelteviaUndoManager$2(ExposedCompoundEdit edit) {
    this.edit = edit;
  }

  @Override
  public final int compare(Object one, Object two) {
    return edit.getEdits().indexOf(one) - edit.getEdits().indexOf(two);
  }
}
