/*
 * Transformer that takes a branch's assignment-option map and wraps it in TransformedValueMap,
 * with PruneAndForkStrategyTest$1$1 as the value transformer, which turns each option set into its
 * first Character.
 */
package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.util.collections.transform.TransformedValueMap;

import java.util.Map;

import org.apache.commons.collections15.Transformer;

final class PruneAndForkStrategyTest$1 implements Transformer {

	@Override
	public final Object transform(Object x) {
		return transform((MnemAssignmentBranch)x);
	}

	@SuppressWarnings("unchecked")
	public final Map transform(MnemAssignmentBranch b) {
		return new TransformedValueMap(b.getAllAssignmentOptions(),
				new PruneAndForkStrategyTest$1$1(this));
	}
}
