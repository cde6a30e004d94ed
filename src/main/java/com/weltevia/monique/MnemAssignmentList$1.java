/*
 * Draws each assignment branch as a string with one character per solicitor, then hands that
 * string to the list's original renderer and switches it to a monospaced font of the same size.
 * Solicitors are sorted by their position in the indexed set built at construction, so the nth
 * character stands for the same solicitor on every row.
 */
package com.weltevia.monique;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedSet;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class MnemAssignmentList$1 implements ListCellRenderer<MnemAssignmentBranch> {
   /**
    * Positions here fix the column order of the rendered string; the position comparator reads
    * them.
    */
   final IndexedSet indexedSolicitors;
   private static boolean assertionsDisabled = !MnemAssignmentList.class.desiredAssertionStatus();
   private Collection solicitors;
   private MnemAssignmentList list;

   MnemAssignmentList$1(MnemAssignmentList list, Collection solicitors) {
      this.list = list;
      this.solicitors = solicitors;
      this.indexedSolicitors = new DefaultIndexedSet(solicitors);
   }

   public Component getListCellRendererComponent(JList<? extends MnemAssignmentBranch> list, MnemAssignmentBranch value, int index, boolean isSelected, boolean cellHasFocus) {
      Map options = value.getAllAssignmentOptions();


      List sortedSolicitors;
      // Sorts a copy of the keys, leaving the branch's map as it is; with solicitors indexed [x,
      // y, z] and keys {z, x}, the order becomes x, z.
      Collections.sort(sortedSolicitors = new ArrayList(options.keySet()), new MnemAssignmentList$1$1(this));

      StringBuilder builder = new StringBuilder(options.size());

      for (MnemSolicitor solicitor : (List<MnemSolicitor>)sortedSolicitors) {
         NavigableSet assignmentOptions = (NavigableSet)options.get(solicitor);
         // first() gives the smallest option under the set's comparator; a null smallest option is
         // shown as a middle dot so the column keeps its width, and an empty set would make
         // first() throw.
         Character firstOption = (Character) assignmentOptions.first();
         builder.append(firstOption == null ? '\u00b7' : firstOption.charValue());
      }

      String assignment = builder.toString();

      // One character per map entry keeps the columns aligned; this check runs only with
      // assertions enabled.
      if (!assertionsDisabled && assignment.length() != options.size())
         throw new AssertionError();

      // The field's renderer does the drawing, not the JList parameter that shadows the field's
      // name; only the font family changes, and the delegate's size is kept.
      Component component;
      (component = this.list.cellRenderer.getListCellRendererComponent(list, assignment, index, isSelected, cellHasFocus)).setFont(new Font("Monospaced", Font.PLAIN, component.getFont().getSize()));

      return component;
   }

   /**
    * Produces the same string as the rendering loop, from a typed map.
    */
   private String buildOptionString(Map<MnemSolicitor, NavigableSet<Character>> options) {
      List<MnemSolicitor> sortedSolicitors;
      Collections.sort(sortedSolicitors = new ArrayList(options.keySet()), new MnemAssignmentList$1$1(this));

      StringBuilder builder = new StringBuilder(options.size());

      for (MnemSolicitor solicitor : sortedSolicitors) {
         NavigableSet<Character> assignmentOptions = options.get(solicitor);
         Character firstOption = assignmentOptions.first();
         builder.append(firstOption == null ? '\u00b7' : firstOption.charValue());
      }
      return builder.toString();
   }
}
