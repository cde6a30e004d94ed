/*
 * Fixed assignment of 'b' to solicitor A, 'c' to B and 'a' to C, as a solicitor-to-Character map.
 */
package com.weltevia.monique.engine;

import java.util.HashMap;

class PruneAndForkStrategyTest$5 extends HashMap {

	PruneAndForkStrategyTest$5(PruneAndForkStrategyTest test) {
		put(PruneAndForkStrategyTest.solicitorA(), Character.valueOf('b'));
		put(PruneAndForkStrategyTest.solicitorB(), Character.valueOf('c'));
		put(PruneAndForkStrategyTest.solicitorC(), Character.valueOf('a'));
	}
}
