/*
 * An insertion-ordered map from 1, 2, 3 to sorted character sets; because TreeSet sorts its input,
 * keys 1 and 2 both hold {a, b}, and key 3 holds {c, d}.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeSet;

class MnemAssignmentBranchUtilTest$16 extends LinkedHashMap {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$16(MnemAssignmentBranchUtilTest outerTest) {
      put(1, new TreeSet(Arrays.asList('a', 'b')));
      put(2, new TreeSet(Arrays.asList('b', 'a')));
      put(3, new TreeSet(Arrays.asList('c', 'd')));
   }
}
