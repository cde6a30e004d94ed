/*
 * Fixed assignment of 'b' to solicitor A, 'a' to B and 'c' to C, as a solicitor-to-Character map.
 */
package com.weltevia.monique.engine;

import java.util.HashMap;

class PruneAndForkStrategyTest$4 extends HashMap {

	PruneAndForkStrategyTest$4(PruneAndForkStrategyTest test) {
		put(PruneAndForkStrategyTest.solicitorA(), Character.valueOf('b'));
		put(PruneAndForkStrategyTest.solicitorB(), Character.valueOf('a'));
		put(PruneAndForkStrategyTest.solicitorC(), Character.valueOf('c'));
	}
}
