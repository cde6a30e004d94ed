/*
 * A hash map keyed by character sets: {a, b} maps to {a} and {c, d} maps to itself, and lookups
 * match on set contents.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

class MnemAssignmentBranchUtilTest$10 extends HashMap {
   private MnemAssignmentBranchUtilTest outerTest;

   MnemAssignmentBranchUtilTest$10(MnemAssignmentBranchUtilTest outerTest) {
      put(new HashSet(Arrays.asList('a', 'b')), new HashSet(Arrays.asList('a')));
      put(new HashSet(Arrays.asList('c', 'd')), new HashSet(Arrays.asList('c', 'd')));
   }
}
