/*
 * Option set of 'c' and null, ordered by the supplied comparator, which also decides where null
 * sits.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$9$1$1 extends TreeSet {
   private MnemAssignmentBranchUtilTest$9$1 owner;

   MnemAssignmentBranchUtilTest$9$1$1(MnemAssignmentBranchUtilTest$9$1 owner, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList('c', null));
   }
}
