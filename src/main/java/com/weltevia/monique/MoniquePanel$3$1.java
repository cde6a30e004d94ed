/*
 * Posted for one accepted branch; adds its source and magnitude to the bucket only while the
 * owner's solver is still the panel's current one.
 */
package com.weltevia.monique;

import com.weltevia.monique.engine.PruneAndForkEvent;

class MoniquePanel$3$1 implements Runnable {
    private PruneAndForkEvent event;
    private MoniquePanel$3 owner;

    MoniquePanel$3$1(MoniquePanel$3 owner, PruneAndForkEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        if (owner.isCurrent()) owner.bucket.addResult(event.getSource(), event.getMagnitude());
    }
}
