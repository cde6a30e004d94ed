/*
 * Fixture map from solicitors A, B and C to their option sets. Each set borrows the comparator of
 * that solicitor's own assignment options, so its ordering, and therefore its first(), follows the
 * same rules as the solicitor's.
 */
package com.weltevia.monique.engine;

import java.util.HashMap;

class PruneAndForkStrategyTest$2 extends HashMap {

	PruneAndForkStrategyTest$2(PruneAndForkStrategyTest test) {
		put(PruneAndForkStrategyTest.solicitorA(), new PruneAndForkStrategyTest$2$1(this, PruneAndForkStrategyTest.solicitorA().getAssignmentOptions().comparator()));
		put(PruneAndForkStrategyTest.solicitorB(), new PruneAndForkStrategyTest$2$2(this, PruneAndForkStrategyTest.solicitorB().getAssignmentOptions().comparator()));
		put(PruneAndForkStrategyTest.solicitorC(), new PruneAndForkStrategyTest$2$3(this, PruneAndForkStrategyTest.solicitorC().getAssignmentOptions().comparator()));
	}
}
