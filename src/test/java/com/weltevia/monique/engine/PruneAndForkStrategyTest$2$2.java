/*
 * Option set 'a', 'c', null ordered by solicitor B's comparator; that comparator must accept null,
 * since addAll inserts a null element.
 */
package com.weltevia.monique.engine;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

class PruneAndForkStrategyTest$2$2 extends TreeSet {

	PruneAndForkStrategyTest$2$2(PruneAndForkStrategyTest$2 outer, Comparator comparator) {
		super(comparator);
		addAll(Arrays.asList(new Character[] { Character.valueOf('a'),
				Character.valueOf('c'), null }));
	}
}
