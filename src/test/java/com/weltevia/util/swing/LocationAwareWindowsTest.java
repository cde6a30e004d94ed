package com.weltevia.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.preferences.TransientPreferences;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Frames and dialogs save their bounds on closing, for the current screen layout, and take them
 * back when shown again.
 */
public class LocationAwareWindowsTest {
    private final Preferences frameNode = new TransientPreferences();
    private final Preferences dialogNode = new TransientPreferences();

    private LocationAwareFrame frame() {
        return new LocationAwareFrame("frame") {
            protected Preferences getPreferences() {
                return frameNode;
            }
        };
    }

    private LocationAwareDialog dialog(JFrame owner) {
        return new LocationAwareDialog(owner, "dialog") {
            protected Preferences getPreferences() {
                return dialogNode;
            }
        };
    }

    /**
     * Waits up to 2 s until the X server has reported the component at x: it may first report a
     * new window somewhere else.
     */
    static void awaitX(java.awt.Component component, int x) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 2000; component.getX() != x && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
    }

    private static void close(java.awt.Window window) {
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    @Test
    public void boundsAreRestoredFromThePreferences() {
        LocationAwareFrame first = frame();
        first.setVisible(true);
        assertEquals(new Rectangle(25, 25, 640, 480), first.getBounds());
        LocationAwareDialog palette = dialog(first);
        palette.setVisible(true);
        assertEquals(50, palette.getX());
        first.setBounds(100, 120, 300, 200);
        palette.setBounds(200, 220, 150, 100);
        close(first);
        first.dispose();

        LocationAwareFrame second = frame();
        second.setVisible(true);
        assertEquals(new Rectangle(100, 120, 300, 200), second.getBounds());
        LocationAwareDialog again = dialog(second);
        again.initVisibility();
        assertTrue(again.isVisible());
        assertEquals(new Rectangle(200, 220, 150, 100), again.getBounds());
        again.setVisible(false);
        close(second);
        second.dispose();
        assertFalse(dialogNode.getBoolean("visible", true));
    }

    @Test
    public void anAppFramesDialogIsSavedBeforeTheExitAction() throws Exception {
        // The exit action would end the program; it records what is stored by then instead.
        final List<Object> storedAtExit = new ArrayList<Object>();
        final AppFrame[] app = new AppFrame[1];
        final LocationAwareDialog[] palette = new LocationAwareDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            app[0] = new AppFrame() {
                protected Preferences getPreferences() {
                    return frameNode;
                }

                protected Action getExitAction() {
                    return new AbstractAction() {
                        public void actionPerformed(ActionEvent e) {
                            storedAtExit.add(dialogNode.getBoolean("visible", false));
                            storedAtExit.add(dialogNode.node(LocationAwareDialog.getScreenConfigString()).getInt("xloc", 0));
                        }
                    };
                }
            };
            app[0].setVisible(true);
        });
        // Each window is shown at its first place and left there: a move right after showing can
        // be undone by the X server's late report of the first place.
        awaitX(app[0], 25);
        SwingUtilities.invokeAndWait(() -> {
            palette[0] = dialog(app[0]);
            palette[0].setVisible(true);
        });
        awaitX(palette[0], 50);
        SwingUtilities.invokeAndWait(() -> {
            close(app[0]);
            app[0].dispose();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Arrays.<Object>asList(true, 50), storedAtExit);
    }
}
