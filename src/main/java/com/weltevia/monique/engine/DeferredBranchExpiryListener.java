/*
 * Watches prune-and-fork events and settles the primary strategy once its accepted, discarded and
 * tabled amounts reach its total. Tabled events are ignored. When nothing is tabled, the branch is
 * logged as completed. When the tabled amount equals the secondary strategy's total and that
 * strategy has tabled all of it, the amount is moved from tabled to discarded on the primary.
 */
package com.weltevia.monique.engine;

import java.math.BigInteger;

import org.apache.log4j.Logger;

class DeferredBranchExpiryListener implements PruneAndForkListener {
	private static final Logger logger = Logger.getLogger(DeferredBranchExpiryListener.class);

	private final PruneAndForkStrategy primaryStrategy, secondaryStrategy;

	public DeferredBranchExpiryListener(PruneAndForkStrategy primaryStrategy, PruneAndForkStrategy secondaryStrategy) {
		this.primaryStrategy = primaryStrategy;
		this.secondaryStrategy = secondaryStrategy;
	}

	public void accepted(PruneAndForkEvent event) {
		checkExpiry();
	}

	public void discarded(PruneAndForkEvent event) {
		checkExpiry();
	}

	public void tabled(PruneAndForkEvent event) {
	}

	private void checkExpiry() {
		// Invariant: accepted plus discarded plus tabled never exceeds the primary total. This is
		// checked only when assertions are enabled.
		assert (primaryUsed().add(primaryPending())).add(primaryDeferred()).compareTo(this.primaryLimit()) <= 0;
		if (((primaryUsed().add(primaryPending())).add(primaryDeferred()).equals(this.primaryLimit()))) {
			if (primaryDeferred().equals(BigInteger.ZERO)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Branch completed: " + this.primaryStrategy.getBranch());
				}
			} else if (primaryDeferred().equals(this.secondaryStrategy.getTotal()) && this.secondaryStrategy.getTabled().equals(secondaryStrategy.getTotal())) {
				logger.debug("Tabled branch unused");
				// A negated tabled report followed by an equal discarded report shifts the
				// secondary total out of tabled and into discarded.
				this.primaryStrategy.reportTabled(secondaryStrategy.getTotal().negate());
				this.primaryStrategy.reportDiscarded(secondaryStrategy.getTotal());
			}
		}
	}

	private BigInteger primaryUsed() {
		return this.primaryStrategy.getAccepted();
	}

	private BigInteger primaryPending() {
		return this.primaryStrategy.getDiscarded();
	}

	private BigInteger primaryLimit() {
		return this.primaryStrategy.getTotal();
	}

	private BigInteger primaryDeferred() {
		return this.primaryStrategy.getTabled();
	}
}
