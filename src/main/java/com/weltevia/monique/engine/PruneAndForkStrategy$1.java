/*
 * Runnable that calls eval() on the stored strategy, letting runTask hand a child solver to an
 * executor.
 */
package com.weltevia.monique.engine;

class PruneAndForkStrategy$1 implements Runnable {
	@Override
	public void run() {
		strategy.eval();	
	}
	PruneAndForkStrategy$1(PruneAndForkStrategy pfs, PruneAndForkStrategy pfs2) {
		strategy = pfs2;	
	}
	private PruneAndForkStrategy strategy;
}
