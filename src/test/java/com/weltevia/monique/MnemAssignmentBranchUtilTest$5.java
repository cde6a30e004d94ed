/*
 * A sorted set whose only element is null; adding it works only if the supplied comparator accepts
 * null arguments.
 */
package com.weltevia.monique;

import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$5 extends TreeSet {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$5(MnemAssignmentBranchUtilTest outerTest, Comparator comparator) {
      super(comparator);
      this.addAll(Collections.singletonList((Object)null));
   }
}
