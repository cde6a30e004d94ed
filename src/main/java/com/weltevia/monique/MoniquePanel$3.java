package com.weltevia.monique;

import com.weltevia.monique.engine.PruneAndForkEvent;
import com.weltevia.monique.engine.PruneAndForkListener;

import javax.swing.SwingUtilities;

class MoniquePanel$3 implements PruneAndForkListener {
    final ResultsBucket bucket;
    private MoniquePanel panel;

    MoniquePanel$3(MoniquePanel panel, ResultsBucket bucket) {
        this.bucket = bucket;
    }

    /**
     * Only accepted branches become results. Tabled and discarded ones are ignored here.
     */
    public void tabled(PruneAndForkEvent evt) {}

    public void accepted(PruneAndForkEvent evt) {
        final PruneAndForkEvent event = evt;
        // The add is queued onto the event dispatch thread rather than done in the solver's
        // callback.
        SwingUtilities.invokeLater(new MoniquePanel$3$1(this, event));
    }

    public void discarded(PruneAndForkEvent evt) {}
}
