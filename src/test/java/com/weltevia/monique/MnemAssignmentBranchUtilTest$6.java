/*
 * Holds 1 together with null in a set sorted by the given comparator, which must accept null for
 * the addAll to succeed.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$6 extends TreeSet {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$6(MnemAssignmentBranchUtilTest outerTest, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList(1, null));
   }
}
