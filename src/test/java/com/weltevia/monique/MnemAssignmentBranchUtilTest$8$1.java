/*
 * Option set holding 'a', 'b' and null, sorted by the given comparator, which decides where the
 * null entry falls.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$8$1 extends TreeSet {
   private MnemAssignmentBranchUtilTest$8 owner;

   MnemAssignmentBranchUtilTest$8$1(MnemAssignmentBranchUtilTest$8 owner, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList('a', 'b', null));
   }
}
