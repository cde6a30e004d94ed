/*
 * Keeps the status label in step with the progress bar: Ready when the bar's value is exactly 100,
 * otherwise Working.
 */
package com.weltevia.monique;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StatusBar$1 implements ChangeListener {
    private StatusBar bar;

    StatusBar$1(StatusBar bar) {
        this.bar = bar;
    }

    public void stateChanged(ChangeEvent event) {
        bar.label.setText(bar.progressBar.getModel().getValue() == 100 ? "Ready" : "Working");
    }
}
