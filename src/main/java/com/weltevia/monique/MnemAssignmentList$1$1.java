/*
 * Orders solicitors by the position each holds in the renderer's indexed set, so every rendered
 * row lists its characters in one fixed solicitor sequence.
 */
package com.weltevia.monique;

import java.util.Comparator;

class MnemAssignmentList$1$1 implements Comparator<MnemSolicitor> {
   private MnemAssignmentList$1 owner;

   MnemAssignmentList$1$1(MnemAssignmentList$1 owner) {
      this.owner = owner;
   }

   public int compare(MnemSolicitor o1, MnemSolicitor o2) {
      return owner.indexedSolicitors.indexOf(o1) - owner.indexedSolicitors.indexOf(o2);
   }
}
