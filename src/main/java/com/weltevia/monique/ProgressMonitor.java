/*
 * Polling thread that estimates search progress from an EvaluationInfo and shows it on a progress
 * bar. run loops forever, calling update and then sleeping pollInterval milliseconds; an interrupt
 * only cuts a sleep short. update copies the four counts while holding the info's monitor, then
 * counts discarded options as done, tabled ones as half done and evaluated ones as done, scaling
 * down to the bar's int range when the total is too large.
 */
package com.weltevia.monique;

import com.weltevia.util.DiscreteMath;

import java.math.BigInteger;

import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

/**
 * Thread that updates the progress bar during the search.
 */
public class ProgressMonitor extends Thread {
    private static final Logger log = Logger.getLogger(ProgressMonitor.class);

    private static final int defaultPollInterval = 4000;

    /**
     * Tabled options count as tabledWeight divided by tabledDivisor of one option each, that is
     * one half.
     */
    private static final BigInteger tabledWeight = BigInteger.ONE;
    private static final BigInteger tabledDivisor = new BigInteger(Integer.toString(2));

    public EvaluationInfo getInfo() {
        return info;
    }

    private final EvaluationInfo info;

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    private final JProgressBar progressBar;

    public int getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    private int pollInterval = defaultPollInterval;

    public ProgressMonitor(JProgressBar progressBar, EvaluationInfo info) {
        this.progressBar = progressBar;
        this.info = info;
    }

    public void run() {
        while(true) {
            try {
                update();
                sleep(getPollInterval());
            } catch (InterruptedException e) {
                //keep polling
            }
        }
    }

    public void update() {
        BigInteger possibleOptionCnt;
        long evaluatedOptionCnt;
        BigInteger discardedOptionCnt;
        BigInteger tabledOptionCnt;

        // Read under the info's monitor, so the four counts form one snapshot.
        synchronized(getInfo()) {
            if(log.isDebugEnabled()) {
                log.debug("Progress: " + getInfo());
            }

            possibleOptionCnt = getInfo().getPossibleOptionCnt();
            evaluatedOptionCnt = getInfo().getEvaluatedOptionCnt();
            discardedOptionCnt = getInfo().getDiscardedOptionCnt();
            tabledOptionCnt = getInfo().getTabledOptionCnt();
        }

        // With no possible count set there is nothing to scale against, and the bar is left as it
        // is.
        if(possibleOptionCnt == null) {
            return;
        }

        // For example, 40 discarded, 10 tabled and 5 evaluated give 40 + 5 + 5 = 50; the tabled
        // half is floored, so 3 tabled count as 1.
        BigInteger completed =
                //KNOWN COMPLETED: discarded
                discardedOptionCnt
                    //ASSUMPTION: tabled are half done
                    .add(tabledOptionCnt.multiply(tabledWeight).divide(tabledDivisor))
                // EVALUATED
                .add(new BigInteger(Long.valueOf(evaluatedOptionCnt).toString()));

        // Above the DiscreteMath.INTEGER_MAX_VALUE bound the bar's maximum becomes that bound and
        // completed is scaled by bound over total; a total of twice the bound with completed equal
        // to the bound gives half the bound.
        if(possibleOptionCnt.compareTo(DiscreteMath.INTEGER_MAX_VALUE) > 0) {
            getProgressBar().setMaximum(DiscreteMath.INTEGER_MAX_VALUE.intValue());
            getProgressBar().setValue(DiscreteMath.INTEGER_MAX_VALUE.multiply(completed).divide(possibleOptionCnt).intValue());
        }
        else {
            getProgressBar().setMaximum(possibleOptionCnt.intValue());
            getProgressBar().setValue(completed.intValue());
        }
    }
}
