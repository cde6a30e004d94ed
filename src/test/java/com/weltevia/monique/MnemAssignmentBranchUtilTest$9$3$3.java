/*
 * Sorted option set containing 'c', 'a' and null, whose order comes from the supplied comparator.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$9$3$3 extends TreeSet {
   private MnemAssignmentBranchUtilTest$9$3 owner;

   MnemAssignmentBranchUtilTest$9$3$3(MnemAssignmentBranchUtilTest$9$3 owner, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList('c', 'a', null));
   }
}
