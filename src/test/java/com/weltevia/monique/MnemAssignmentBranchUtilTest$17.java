/*
 * An insertion-ordered map from 1, 2, 3 to sorted character sets; keys 1 and 2 hold the equal set
 * {a, b} despite their input order, and key 3 holds {f, g}.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$17 extends LinkedHashMap {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$17(MnemAssignmentBranchUtilTest outerTest) {
      put(1, new TreeSet(Arrays.asList('b', 'a')));
      put(2, new TreeSet(Arrays.asList('a', 'b')));
      put(3, new TreeSet(Arrays.asList('f', 'g')));
   }
}
