/*
 * Nested map that sits under the first solicitor and maps the second and third solicitors to
 * option sets built with each one's own assignment-option comparator; it leaves out its own outer
 * key.
 */
package com.weltevia.monique;

import java.util.HashMap;

class MnemAssignmentBranchUtilTest$9$1 extends HashMap {
   private MnemAssignmentBranchUtilTest$9 owner;

   MnemAssignmentBranchUtilTest$9$1(MnemAssignmentBranchUtilTest$9 owner) {
      put(MnemAssignmentBranchUtilTest.secondSolicitor(), new MnemAssignmentBranchUtilTest$9$1$1(this, MnemAssignmentBranchUtilTest.secondSolicitor().getAssignmentOptions().comparator()));
      put(MnemAssignmentBranchUtilTest.thirdSolicitor(), new MnemAssignmentBranchUtilTest$9$1$2(this, MnemAssignmentBranchUtilTest.thirdSolicitor().getAssignmentOptions().comparator()));
   }
}
