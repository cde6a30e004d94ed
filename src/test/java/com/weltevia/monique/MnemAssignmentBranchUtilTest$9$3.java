/*
 * Nested map stored under the null key that maps all three solicitors to option sets, each built
 * with that solicitor's own assignment-option comparator.
 */
package com.weltevia.monique;

import java.util.HashMap;

class MnemAssignmentBranchUtilTest$9$3 extends HashMap {
   private MnemAssignmentBranchUtilTest$9 owner;

   MnemAssignmentBranchUtilTest$9$3(MnemAssignmentBranchUtilTest$9 owner) {
      put(MnemAssignmentBranchUtilTest.firstSolicitor(), new MnemAssignmentBranchUtilTest$9$3$1(this, MnemAssignmentBranchUtilTest.firstSolicitor().getAssignmentOptions().comparator()));
      put(MnemAssignmentBranchUtilTest.secondSolicitor(), new MnemAssignmentBranchUtilTest$9$3$2(this, MnemAssignmentBranchUtilTest.secondSolicitor().getAssignmentOptions().comparator()));
      // Unlike the maps under the first and second solicitors, this one omits no solicitor, since
      // its outer key is null rather than one of the three.
      put(MnemAssignmentBranchUtilTest.thirdSolicitor(), new MnemAssignmentBranchUtilTest$9$3$3(this, MnemAssignmentBranchUtilTest.thirdSolicitor().getAssignmentOptions().comparator()));
   }
}
