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
        SwingUtilities.invokeAndWait(() -> {
            AppFrame app = new AppFrame() {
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
            app.setVisible(true);
            LocationAwareDialog palette = dialog(app);
            palette.setVisible(true);
            palette.setLocation(200, 220);
            close(app);
            app.dispose();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Arrays.<Object>asList(true, 200), storedAtExit);
    }
}
