/*
 * Option set of 'c', 'a' and null; the input order does not matter, since the supplied comparator
 * sorts it.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$8$3 extends TreeSet {
   private MnemAssignmentBranchUtilTest$8 owner;

   MnemAssignmentBranchUtilTest$8$3(MnemAssignmentBranchUtilTest$8 owner, Comparator comparator) {
      super(comparator);
      this.addAll(Arrays.asList('c', 'a', null));
   }
}
