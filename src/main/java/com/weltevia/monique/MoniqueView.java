/*
 * Frame view that wraps a MoniquePanel on the given bucket, adds a menu bar built on its results
 * panel and gives the panel a status bar, which restartSolver then points at each new solver.
 */
package com.weltevia.monique;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;

public class MoniqueView extends FrameView {
    private static Logger log;

    static {
        Logger.getLogger(MoniqueView.class);
    }

    public MoniqueView(Application application, ResultsBucket results) {
        super(application);

        setComponent(new MoniquePanel(results));

        //set up menu bar
        setMenuBar(new MoniqueMenuBar(getComponent().getResultsPanel()));

        StatusBar statusBar = new StatusBar();
        getComponent().statusBar = statusBar;
        setStatusBar(statusBar);
    }

    public MoniquePanel getComponent() {
        return (MoniquePanel) super.getComponent();
    }
}
