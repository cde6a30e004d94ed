/*
 * Feeds the progress bar from solver events: accepted and discarded branches add their magnitude
 * to the progress, while tabled branches add nothing.
 */
package com.weltevia.monique;

import com.weltevia.monique.engine.PruneAndForkEvent;
import com.weltevia.monique.engine.PruneAndForkListener;

class SolverProgressBar$1 implements PruneAndForkListener {
    private SolverProgressBar bar;

    SolverProgressBar$1(SolverProgressBar bar) {
        this.bar = bar;
    }

    public void tabled(PruneAndForkEvent evt) {
    }

    public void accepted(PruneAndForkEvent evt) {
        bar.incrementProgress(evt.getMagnitude());
    }

    public void discarded(PruneAndForkEvent evt) {
        bar.incrementProgress(evt.getMagnitude());
    }
}
