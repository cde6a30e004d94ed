package com.weltevia.util.swing;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.security.AccessControlException;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Generic, Mac-specific functionality for Swing frames
 *
 */
public class AppFrame extends LocationAwareFrame {
    private static final Logger log = Logger.getLogger(AppFrame.class);

    /**
     * Indicates when the application is running on a Mac
     */
    public static final boolean MAC;
    public static final String WINDOW_MODIFIED_PROPERTY = "windowModified";
    public static final String MODIFIED_TITLE_PREFIX = "*";

    public AppFrame() {
        // Closing the window does not dispose the frame. What happens on close is left to onExit
        // and the exit action.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

//Disable the default close behaviour so we can respond to it if appropriate action not null
        if (MAC) {
//Route the Mac Quit command through the exit action
            try {
                // Quit is marked handled only when getExitAction returns an action, which then
                // runs with a null event.
                Application.getApplication().addApplicationListener(new ApplicationAdapter() {
                    public void handleQuit(ApplicationEvent e) {
                        Action exitAction;
                        if ((exitAction = getExitAction()) != null) {
                            e.setHandled(true);
                            exitAction.actionPerformed(null);
                        }
                    }
                });
            } catch (AccessControlException e) {
                // Under a security manager the listener cannot be registered, and the frame then
                // works without routing Quit.
                log.debug("Cannot listen for application quit");
            }
        }
    }

    @Override
    protected final void onExit() {
        // The superclass work runs before the exit action, which waits until the closing event
        // has reached every listener, such as those of the frame's dialogs.
        super.onExit();
        Action exitAction;
        if ((exitAction = getExitAction()) != null) {
            SwingUtilities.invokeLater(() -> exitAction.actionPerformed(null));
        }
    }

    /**
     * Subclasses return the action to run on exit or Quit; null means nothing extra runs.
     */
    protected Action getExitAction() {
        return null;
    }

    private static JToolBar createToolBar() {
        return null;
    }

    protected JPanel createContentPanel() {
        return null;
    }

    static {
        // Stays false when reading the property is denied.
        boolean mac = false;
        try {
            // Mac JVMs set the "mrj.version" system property.
            mac = System.getProperty("mrj.version") != null;
        } catch (AccessControlException e) {
            log.debug("Cannot determine OS");
        }
        MAC = mac;
    }

    public static final String VERSION = "0.4";
}
