/*
 * A JList of assignment branches backed by a ResultsBucket, whose rows are drawn by a renderer
 * that each call to setSolicitors replaces.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MnemAssignmentList extends JList<MnemAssignmentBranch> {
   final ListCellRenderer cellRenderer;

   public MnemAssignmentList(ResultsBucket model) {
      super(model);
      // Captured before setSolicitors installs the custom renderer; in the reverse order the
      // custom renderer would delegate to itself and recurse without end.
      cellRenderer = getCellRenderer();
      setSolicitors(Collections.<MnemSolicitor>emptySet());
   }

   public void setSolicitors(Collection<MnemSolicitor> solicitors) {
      setCellRenderer(new MnemAssignmentList$1(this, solicitors));
   }

   public ResultsBucket getModel() {
      return (ResultsBucket)super.getModel();
   }

   public MnemAssignmentBranch[] getSelectedValues() {
      Object[] selected = super.getSelectedValues();

      // Copies into a typed array; a selected value that is not a branch raises
      // ArrayStoreException.
      return Arrays.copyOf(selected, selected.length, MnemAssignmentBranch[].class);
   }
}
