/*
 * Outer map whose keys are the first solicitor, the second solicitor and null, each mapped to a
 * nested solicitor-to-options map; HashMap accepts the one null key.
 */
package com.weltevia.monique;

import java.util.HashMap;

class MnemAssignmentBranchUtilTest$9 extends HashMap {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$9(MnemAssignmentBranchUtilTest outerTest) {
      put(MnemAssignmentBranchUtilTest.firstSolicitor(), new MnemAssignmentBranchUtilTest$9$1(this));
      put(MnemAssignmentBranchUtilTest.secondSolicitor(), new MnemAssignmentBranchUtilTest$9$2(this));
      put(null, new MnemAssignmentBranchUtilTest$9$3(this));
   }
}
