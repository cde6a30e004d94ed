/*
 * Chooses the most pressing conflict in a branch. For each exclusive group it looks at the group's
 * first-choice entries and keeps the solicitor set that ranks lowest under MnemConflictComparator.
 * Only entries with a non-null key and at least two solicitors are considered. The result is null
 * when no such entry exists.
 */
package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConflictSelector {
	private static final Logger logger = Logger.getLogger(ConflictSelector.class);

	private ConflictSelector() {
	}

	public static Set getConflict(MnemAssignmentBranch branch) {
		final Comparator conflictComp = new MnemConflictComparator(branch);
		Set conflict = null;
		for (Iterator groupIter = branch.getExclusiveGroups().iterator(); groupIter.hasNext();) {
			final Set group = (Set) groupIter.next();
			final Map firstChoices = branch.firstChoices(group);
			for (Iterator choiceIter = firstChoices.entrySet().iterator(); choiceIter.hasNext();) {
				final Map.Entry curChoice = (Map.Entry) choiceIter.next();
				// A null choice, or a choice with at most one solicitor, is not a conflict.
				if (curChoice.getKey() == null || ((Set) curChoice.getValue()).size() <= 1) {
					continue;
				}
				// The strict less-than keeps the first one found among equally ranked sets.
				if (null == conflict || conflictComp.compare(curChoice.getValue(), conflict) < 0) {
					if (logger.isDebugEnabled()) {
						logger.debug("Best conflict so far: " + curChoice);
					}
					conflict = (Set) curChoice.getValue();
				}
			}
		}
		return conflict;
	}
}
