package com.weltevia.monique;

import java.util.Map;

import org.apache.commons.collections15.Transformer;

/**
 * Renders a character-to-flag entry as one letter, upper case when the flag is true: ('a', true)
 * gives "A", ('b', false) gives "b"; a null flag throws on unboxing.
 */
class MnemAssignmentBranchUtilTest$13 implements Transformer<Map.Entry<Character, Boolean>, String> {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$13(MnemAssignmentBranchUtilTest outerTest) {}

   public String transform(Map.Entry<Character, Boolean> soln) {
      return Character.toString(soln.getValue().booleanValue() ? Character.toUpperCase(soln.getKey().charValue()) : soln.getKey().charValue());
   }
}
