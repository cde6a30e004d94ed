/*
 * Maps each of the first three solicitors to an option set built with the comparator taken from
 * that solicitor's own assignment options, so ordering and null placement match the solicitor's
 * own sets.
 */
package com.weltevia.monique;

import java.util.HashMap;

class MnemAssignmentBranchUtilTest$8 extends HashMap {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$8(MnemAssignmentBranchUtilTest outerTest) {
      // The first solicitor's set holds 'a', 'b' and null, the second's 'a', 'c' and null, and the
      // third's 'c', 'a' and null.
      put(MnemAssignmentBranchUtilTest.firstSolicitor(), new MnemAssignmentBranchUtilTest$8$1(this, MnemAssignmentBranchUtilTest.firstSolicitor().getAssignmentOptions().comparator()));
      put(MnemAssignmentBranchUtilTest.secondSolicitor(), new MnemAssignmentBranchUtilTest$8$2(this, MnemAssignmentBranchUtilTest.secondSolicitor().getAssignmentOptions().comparator()));
      put(MnemAssignmentBranchUtilTest.thirdSolicitor(), new MnemAssignmentBranchUtilTest$8$3(this, MnemAssignmentBranchUtilTest.thirdSolicitor().getAssignmentOptions().comparator()));
   }
}
