/*
 * Posted to the event dispatch thread when the whole percent changes; logs the percent at info
 * level, sets it as the bar value and refreshes the remaining count text.
 */
package com.weltevia.monique;

class SolverProgressBar$2 implements Runnable {
    private SolverProgressBar bar;

    SolverProgressBar$2(SolverProgressBar bar, int afterPercent) {
        this.bar = bar;
        percent =
                afterPercent;
    }

    private int percent;

    public void run() {
        if(SolverProgressBar.log.isInfoEnabled()) {
            SolverProgressBar.log.info(percent + "%");
        }
        bar.setValue(percent);
        bar.setString(bar.remainingCountText());
    }
}
