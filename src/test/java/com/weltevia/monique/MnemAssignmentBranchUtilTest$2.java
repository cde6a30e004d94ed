/*
 * Extracts from an assignment branch its map of all assignment options, so collections of branches
 * can be compared by their options.
 */
package com.weltevia.monique;

import java.util.Map;

import org.apache.commons.collections15.Transformer;

final class MnemAssignmentBranchUtilTest$2 implements Transformer<MnemAssignmentBranch, Map> {
   public final Map transform(MnemAssignmentBranch mnemAssignmentBranch) {
      return mnemAssignmentBranch.getAllAssignmentOptions();
   }
}
