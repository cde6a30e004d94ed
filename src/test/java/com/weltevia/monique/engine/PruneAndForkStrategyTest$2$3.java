/*
 * Lists 'c' before 'a', but the TreeSet orders elements by solicitor C's comparator, which must
 * also accept the null element.
 */
package com.weltevia.monique.engine;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class PruneAndForkStrategyTest$2$3 extends TreeSet {

	PruneAndForkStrategyTest$2$3(PruneAndForkStrategyTest$2 outer, Comparator comparator) {
		super(comparator);
		addAll(Arrays.asList(new Character[] { Character.valueOf('c'),
				Character.valueOf('a'), null }));
	}
}
