/*
 * Listener that adds the source branch of every accepted event to the test's acceptedBranches
 * collection and ignores tabled and discarded events.
 */
package com.weltevia.monique.engine;

class PruneAndForkStrategyTest$3 implements PruneAndForkListener {

	@Override
	public void tabled(PruneAndForkEvent e) {
	}

	@Override
	public void accepted(PruneAndForkEvent e) {
		PruneAndForkStrategyTest.acceptedBranches(test).add(e.getSource());
	}

	@Override
	public void discarded(PruneAndForkEvent e) {
	}

	PruneAndForkStrategyTest$3(PruneAndForkStrategyTest test) {
		this.test = test;
	}

	private PruneAndForkStrategyTest test;
}
