/*
 * Sorted set built from a single null element, so it depends on the supplied comparator tolerating
 * null comparisons.
 */
package com.weltevia.monique;

import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$7 extends TreeSet {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$7(MnemAssignmentBranchUtilTest outerTest, Comparator comparator) {
      super(comparator);
      this.addAll(Collections.singletonList((Object)null));
   }
}
