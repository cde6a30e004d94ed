/*
 * A percent progress bar driven by one solver at a time. setSolver moves the listener from the old
 * solver to the new one, resets progress to zero and takes the new branch's possible assignment
 * count as the total. Listener callbacks, on the solver's threads, call incrementProgress, which
 * updates progress under this object's lock and posts a new bar value only when the whole percent
 * changes; the text shows the count of options still left.
 */
package com.weltevia.monique;

import com.weltevia.monique.engine.PruneAndForkListener;
import com.weltevia.monique.engine.PruneAndForkStrategy;

import java.math.BigInteger;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Listens to the solver given by {@link #setSolver} and uses PruneAndForkEvent#getMagnitude to reflect search progress
 */

public class SolverProgressBar extends JProgressBar {
    final static Logger log = Logger.getLogger(SolverProgressBar.class);

    private static final BigInteger maxPercent = new BigInteger(Integer.toString(100));

    private PruneAndForkStrategy solver;
    /**
     * Changed only under this object's lock in incrementProgress, apart from the reset in
     * setSolver.
     */
    BigInteger progress = BigInteger.ZERO;
    BigInteger total = BigInteger.ZERO;
    private final PruneAndForkListener listener = new SolverProgressBar$1(this);

    public SolverProgressBar() {
        setMaximum(100);
        // With no solver the bar starts full, which the status bar label reads as Ready.
        setValue(getMaximum());
        setString(Integer.toString(0));
        setStringPainted(true);
    }

    public void setSolver(PruneAndForkStrategy solver) {
        if(this.solver != null) {
            // Under the solver's lock, which its notify methods hold while they walk the listeners
            // from the threads a killed solver still runs on.
            synchronized(this.solver) {
                this.solver.removeListener(listener);
            }
        }
        this.solver = solver;

        if(this.solver != null) {
            this.solver.addListener(listener);
        }

        //start over
        progress = BigInteger.ZERO;
        // Full when cleared and empty when a new solver starts, so the label turns Working.
        setValue(this.solver == null ? 100 : 0);
        total = this.solver == null ? BigInteger.ZERO : this.solver.getBranch().possibleAssignmentCnt();

        if(log.isDebugEnabled()) {
            log.debug("Set max to " + total);
        }
    }

    /**
     * Magnitudes are non-negative, so progress only grows until the next setSolver.
     */
    void incrementProgress(BigInteger increment) {
        assert increment.compareTo(BigInteger.ZERO) >= 0;
        if(log.isDebugEnabled()) {
            log.debug("Increment progress by " + increment);
        }

        int beforePercent;
        int afterPercent;
        synchronized(this) {
            // For example, progress 30 of 200 is 15%; adding 4 gives 17%, a change, so a new value
            // is posted.
            beforePercent = percentOf(progress, total);

            progress = progress.add(increment);
            afterPercent = percentOf(progress, total);
        }

        assert progress.compareTo(total) <= 0;

        if(afterPercent != beforePercent) {
            SwingUtilities.invokeLater(new SolverProgressBar$2(this, afterPercent));
            return;
        }

        // Within the same percent only the remaining count text changes.
        setString(remainingCountText());
    }

    /**
     * Floors part times 100 over whole, so 199 of 200 is 99; whole must be non-zero, as
     * BigInteger.divide throws ArithmeticException on zero.
     */
    static int percentOf(BigInteger part, BigInteger whole) {
        BigInteger partTimes100 = part.multiply(maxPercent);
        BigInteger partTimes100DividedByWhole = partTimes100.divide(whole);
        return partTimes100DividedByWhole.intValue();
    }

    /**
     * Needs a solver to be set; it subtracts progress from that solver branch's possible
     * assignment count.
     */
    final String remainingCountText() {
        return
                solver.getBranch().possibleAssignmentCnt().
                        subtract(progress).toString();
    }
}
