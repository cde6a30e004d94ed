/*
 * A sorted set holding 1, 2 and 3, ordered by whatever comparator the caller supplies rather than
 * by natural ordering.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$3 extends TreeSet {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$3(MnemAssignmentBranchUtilTest outerTest, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList(1, 2, 3));
   }
}
