package com.weltevia.monique.engine;

/**
 * Forwards events of created solvers to the notification methods of a
 * {@link PruneAndForkStrategy}.
 */
class PruneAndForkStrategy$EventForwarder implements PruneAndForkListener {

	@Override
	public void discarded(PruneAndForkEvent e) {
		target.notifyDiscarded(e);
	}

	@Override
	public void accepted(PruneAndForkEvent e) {
		target.notifyAccepted(e);
	}

	@Override
	public void tabled(PruneAndForkEvent e) {
		target.notifyTabled(e);
	}

	private PruneAndForkStrategy$EventForwarder(PruneAndForkStrategy pfs) {
		target = pfs;
	}

	/**
	 * Every event goes to the target's notify methods, which add it to the target's counters.
	 */
	private PruneAndForkStrategy target;

	/**
	 * The byte argument is not used.
	 */
	PruneAndForkStrategy$EventForwarder(PruneAndForkStrategy pfs, byte ignored) {
		this(pfs);
	}
}
