/*
 * Nested map that sits under the second solicitor and maps the first and third solicitors to
 * option sets built with each one's own assignment-option comparator; it leaves out its own outer
 * key.
 */
package com.weltevia.monique;

import java.util.HashMap;

class MnemAssignmentBranchUtilTest$9$2 extends HashMap {
   private MnemAssignmentBranchUtilTest$9 owner;

   MnemAssignmentBranchUtilTest$9$2(MnemAssignmentBranchUtilTest$9 owner) {
      put(MnemAssignmentBranchUtilTest.firstSolicitor(), new MnemAssignmentBranchUtilTest$9$2$1(this, MnemAssignmentBranchUtilTest.firstSolicitor().getAssignmentOptions().comparator()));
      put(MnemAssignmentBranchUtilTest.thirdSolicitor(), new MnemAssignmentBranchUtilTest$9$2$2(this, MnemAssignmentBranchUtilTest.thirdSolicitor().getAssignmentOptions().comparator()));
   }
}
