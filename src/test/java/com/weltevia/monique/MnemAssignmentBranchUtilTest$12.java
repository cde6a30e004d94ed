/*
 * Maps the first, fourth and third solicitors to the same NavigableSet instance; being a HashMap,
 * it does not keep the order in which the keys were put.
 */
package com.weltevia.monique;

import java.util.HashMap;
import java.util.NavigableSet;

class MnemAssignmentBranchUtilTest$12 extends HashMap {
   private MnemAssignmentBranchUtilTest outerTest;
   private NavigableSet set;

   MnemAssignmentBranchUtilTest$12(MnemAssignmentBranchUtilTest outerTest, NavigableSet set) {
      this.set = set;
      put(MnemAssignmentBranchUtilTest.firstSolicitor(), this.set);
      put(MnemAssignmentBranchUtilTest.fourthSolicitor(), this.set);
      put(MnemAssignmentBranchUtilTest.thirdSolicitor(), this.set);
   }
}
