/*
 * Maps the first and fourth solicitors to one shared NavigableSet instance, so a change made
 * through either key shows under both.
 */
package com.weltevia.monique;

import java.util.HashMap;
import java.util.NavigableSet;

class MnemAssignmentBranchUtilTest$11 extends HashMap {
   private MnemAssignmentBranchUtilTest outerTest;
   private NavigableSet set;

   MnemAssignmentBranchUtilTest$11(MnemAssignmentBranchUtilTest outerTest, NavigableSet set) {
      this.set = set;
      put(MnemAssignmentBranchUtilTest.firstSolicitor(), this.set);
      put(MnemAssignmentBranchUtilTest.fourthSolicitor(), this.set);
   }
}
