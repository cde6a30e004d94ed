/*
 * Saves this frame's bounds and maximized flag when the window is closing, and reapplies them on
 * every show. Geometry goes under a child node named by LocationAwareDialog.getScreenConfigString,
 * so each screen layout is kept apart, while the maximized flag sits on the class-based node that
 * getPreferences returns. Subclasses can change the node or extend onExit.
 */
package com.weltevia.util.swing;

import com.weltevia.util.preferences.AppletSafePreferences;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class LocationAwareFrame extends JFrame {
    private static final Logger logger = Logger.getLogger(LocationAwareFrame.class);

    /**
     * Both constructors register the same closing listener, so onExit runs however the frame is
     * built.
     */
    public LocationAwareFrame() {
        addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent pEvt) {
                LocationAwareFrame.this.onExit();
            }
        });
    }

    public LocationAwareFrame(final String pTitle) {
        super(pTitle);

        addWindowListener(new WindowAdapter() {
            public final void windowClosing(final WindowEvent pEvt) {
                LocationAwareFrame.this.onExit();
            }
        });
    }

    /**
     * A maximized frame stores a fixed 25,25 640x480 instead of its current bounds. Only the exact
     * value MAXIMIZED_BOTH counts, so any combined state falls through to the branch that records
     * the current bounds.
     */
    protected void onExit() {
        Preferences preferences = getPreferences();
        Preferences screenCfgNode = preferences.node(LocationAwareDialog.getScreenConfigString());
        if (getExtendedState() == Frame.MAXIMIZED_BOTH) {
            screenCfgNode.putInt("xloc", 25);
            screenCfgNode.putInt("yloc", 25);
            screenCfgNode.putInt("width", 640);
            screenCfgNode.putInt("height", 480);
            preferences.putBoolean("maximized", true);
        } else {
            screenCfgNode.putInt("xloc", getX());
            screenCfgNode.putInt("yloc", getY());
            screenCfgNode.putInt("width", getWidth());
            screenCfgNode.putInt("height", getHeight());
            preferences.putBoolean("maximized", false);
        }
    }

    @Override
    public void setVisible(final boolean pVisible) {
        if (logger.isDebugEnabled()) logger.debug("Set visible: " + pVisible);

        // The node is looked up on hide as well, although only the show path reads from it.
        Preferences preferences = getPreferences();
        Preferences screenCfgNode = preferences.node(LocationAwareDialog.getScreenConfigString());

        int width;
        int height;
        int x;
        int y;
        if (pVisible) {
            // Size defaults to 640x480. If either coordinate is missing, both x and y become 25.
            width = screenCfgNode.getInt("width", 640);
            height = screenCfgNode.getInt("height", 480);
            x = screenCfgNode.getInt("xloc", Integer.MAX_VALUE);
            y = screenCfgNode.getInt("yloc", Integer.MAX_VALUE);

            if (x == Integer.MAX_VALUE || y == Integer.MAX_VALUE) {
                x = y = 25;
            }

            // Unlike LocationAwareDialog, bounds are reapplied on every show, not only the first.
            setLocation(x, y);
            setSize(width, height);

            // Maximizing comes after the stored bounds are set, so those bounds are in place
            // before the state change.
            if (preferences.getBoolean("maximized", false)) {
                setExtendedState(Frame.MAXIMIZED_BOTH);
            }
        }

        super.setVisible(pVisible);
    }

    /**
     * The node is keyed by the runtime class, so each subclass gets its own stored geometry.
     */
    protected Preferences getPreferences() {
        // Default behavior is to look up the preferences node based upon the current class.
        return AppletSafePreferences.userNodeForClass(getClass());
    }
}
