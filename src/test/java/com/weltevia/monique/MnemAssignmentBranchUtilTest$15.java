package com.weltevia.monique;

import org.apache.commons.collections15.Transformer;

/**
 * Converts an integer to its decimal string and null to the empty string, so 42 gives "42" and
 * null gives "".
 */
class MnemAssignmentBranchUtilTest$15 implements Transformer<Integer, String> {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$15(MnemAssignmentBranchUtilTest outerTest) {}

   public String transform(Integer integer) {
      return integer == null ? "" : Integer.toString(integer);
   }
}
