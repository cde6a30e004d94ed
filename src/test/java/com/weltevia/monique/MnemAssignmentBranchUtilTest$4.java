/*
 * A sorted set holding 1 and null under the supplied comparator, so the null's place in it depends
 * on that comparator.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$4 extends TreeSet {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$4(MnemAssignmentBranchUtilTest outerTest, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList(1, null));
   }
}
