package com.weltevia.monique;

import com.weltevia.monique.engine.PruneAndForkEvent;
import com.weltevia.monique.engine.PruneAndForkListener;
import com.weltevia.monique.engine.PruneAndForkStrategy;

import javax.swing.SwingUtilities;

class MoniquePanel$3 implements PruneAndForkListener {
    final ResultsBucket bucket;
    private MoniquePanel panel;
    /**
     * The solver this listener is registered on, the panel's current one when it was created.
     */
    private final PruneAndForkStrategy solver;

    MoniquePanel$3(MoniquePanel panel, ResultsBucket bucket) {
        this.panel = panel;
        this.bucket = bucket;
        this.solver = panel.solver;
    }

    /**
     * On the event dispatch thread: false once the panel has replaced this listener's solver, whose
     * late events then no longer reach the bucket.
     */
    boolean isCurrent() {
        return panel.solver == solver;
    }

    /**
     * Only accepted branches become results. Tabled and discarded ones only feed the bucket's
     * counts, on the event dispatch thread as well.
     */
    public void tabled(PruneAndForkEvent evt) {
        SwingUtilities.invokeLater(() -> { if (isCurrent()) bucket.updateTabledCnt(evt.getMagnitude()); });
    }

    public void accepted(PruneAndForkEvent evt) {
        final PruneAndForkEvent event = evt;
        // The add is queued onto the event dispatch thread rather than done in the solver's
        // callback.
        SwingUtilities.invokeLater(new MoniquePanel$3$1(this, event));
    }

    public void discarded(PruneAndForkEvent evt) {
        SwingUtilities.invokeLater(() -> { if (isCurrent()) bucket.updateDiscardedCnt(evt.getMagnitude()); });
    }
}
