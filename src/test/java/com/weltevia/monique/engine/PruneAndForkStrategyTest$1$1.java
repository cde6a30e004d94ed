/*
 * Reduces each option set to its first element under the set's ordering; an empty set makes
 * first() throw NoSuchElementException.
 */
package com.weltevia.monique.engine;

import java.util.NavigableSet;

import org.apache.commons.collections15.Transformer;

class PruneAndForkStrategyTest$1$1 implements Transformer {

	@Override
	public Object transform(Object x) {
		return transform((NavigableSet)x);
	}

	public Character transform(NavigableSet e) {
		return (Character) e.first();
	}

	PruneAndForkStrategyTest$1$1(PruneAndForkStrategyTest$1 outer) {
	}
}
