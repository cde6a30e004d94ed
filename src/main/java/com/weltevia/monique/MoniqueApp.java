/*
 * Launches the application through the Swing Application Framework, whose startup callback shows a
 * MoniqueView backed by a results bucket that uses CloseToStartRater.
 */
package com.weltevia.monique;

import com.weltevia.monique.rating.CloseToStartRater;
import com.weltevia.util.swing.IamsoftApp;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;
import org.jdesktop.application.Application;

public class MoniqueApp extends IamsoftApp {

    private static Logger logger;

    static {
        Logger.getLogger(MoniqueApp.class);
    }

    @Override
    protected void startup() {
        show(new MoniqueView(this, new ResultsBucket(CloseToStartRater.SINGLETON)));
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Gives log4j a root appender that discards everything, so logging stays silent without a
        // configuration file.
        Logger.getRootLogger().addAppender(new NullAppender());

        Application.launch(MoniqueApp.class, args);
    }
}
