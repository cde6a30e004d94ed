package com.weltevia.monique;

import org.apache.commons.collections15.Transformer;

/**
 * Turns a character into a one-letter string, and a null character into a single space, so every
 * result is exactly one character long.
 */
class MnemAssignmentBranchUtilTest$14 implements Transformer<Character, String> {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$14(MnemAssignmentBranchUtilTest outerTest) {}

   public String transform(Character ch) {
      return Character.toString(ch == null ? ' ' : ch.charValue());
   }
}
