/*
 * Option set of 'c', 'a' and null; the supplied comparator sets its order and decides how null is
 * placed.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$9$2$2 extends TreeSet {
   private MnemAssignmentBranchUtilTest$9$2 owner;

   MnemAssignmentBranchUtilTest$9$2$2(MnemAssignmentBranchUtilTest$9$2 owner, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList('c', 'a', null));
   }
}
