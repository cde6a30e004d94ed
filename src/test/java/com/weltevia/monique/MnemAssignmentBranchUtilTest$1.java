/*
 * Natural ordering that places null after every non-null value; two nulls compare equal, and
 * compare(null, 5) returns 1.
 */
package com.weltevia.monique;

import java.util.Comparator;

final class MnemAssignmentBranchUtilTest$1 implements Comparator<Comparable> {
   public final int compare(Comparable o1, Comparable o2) {
      if (o1 == null)
         return o2 == null ? 0 : 1;
      if (o2 == null)
         return -1;
      return o1.compareTo(o2);
   }
}
