/*
 * An event whose source is a branch. It carries a BigInteger magnitude, which defaults to the
 * branch's possible assignment count.
 */
package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;

import java.math.BigInteger;
import java.util.EventObject;

public class PruneAndForkEvent extends EventObject {
	private final BigInteger magnitude;

	public BigInteger getMagnitude() {
		return magnitude;
	}

	public PruneAndForkEvent(MnemAssignmentBranch branch) {
		this(branch, branch.possibleAssignmentCnt());
	}

	public PruneAndForkEvent(MnemAssignmentBranch branch, BigInteger magnitude) {
		super(branch);
		this.magnitude = magnitude;
	}
	/**
	 * The cast always holds because both constructors accept only a branch as the source.
	 */
	public MnemAssignmentBranch getSource() {
		return (MnemAssignmentBranch) super.getSource();
	}
}
