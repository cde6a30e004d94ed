/*
 * Tests the show/hide and palette actions against a frame that JUnit builds anew for each test.
 * Each component type is a nested subclass, so its stored visibility lands in a preferences node
 * of its own, and cleanUp removes those nodes so that no test starts from another's state. The
 * toggle tests follow one order: actionPerformed changes the component, commit stores it, and
 * restore or a freshly built action reads it back.
 */
package com.weltevia.util.swing.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.preferences.AppletSafePreferences;
import com.weltevia.util.swing.JToolBarUtil;

import java.awt.BorderLayout;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Test;

/**
 * Show/hide actions remember what they show in the preferences of the shown component's class;
 * the palette action shows a palette in a dialog of its own.
 */
public class VisibilityActionsTest {
    /**
     * Separate classes keep each component's stored state apart, because the actions key their
     * preferences on the component's class.
     */
    static final class StatusBar extends JPanel { }

    static final class Tools extends JToolBar { }

    static final class Palette extends JLabel { }

    private final JFrame frame = new JFrame();

    @After
    public void cleanUp() throws Exception {
        frame.dispose();
        // Without this, a hidden status bar committed here would start hidden in the next run.
        for (Class<?> c : new Class<?>[] {StatusBar.class, Tools.class, Palette.class}) {
            AppletSafePreferences.userNodeForClass(c).removeNode();
        }
    }

    @Test
    public void toggleActionsRememberVisibilityAndToolBarPlace() {
        StatusBar status = new StatusBar();
        ToggleComponentVisibilityAction toggle = new ToggleComponentVisibilityAction(status);
        // The status bar starts visible, so one call hides it; the event is not read.
        toggle.actionPerformed(null);
        assertFalse(status.isVisible());
        toggle.commit();
        StatusBar next = new StatusBar();
        // The constructor reads the node that commit wrote for StatusBar and hides the new
        // instance before it is ever toggled.
        new ToggleComponentVisibilityAction(next);
        assertFalse(next.isVisible());

        Tools tools = new Tools();
        frame.add(tools, BorderLayout.NORTH);
        ToggleToolBarVisibilityAction toolToggle = new ToggleToolBarVisibilityAction(tools);
        // The toolbar moves to the west after the action is built, so commit must read its place
        // then and not when the action was made.
        frame.remove(tools);
        frame.add(tools, BorderLayout.WEST);
        toolToggle.commit();
        frame.remove(tools);
        // Moving it back north before restore shows that restore takes the stored place, west,
        // over the current one.
        frame.add(tools, BorderLayout.NORTH);
        toolToggle.restore();
        assertEquals(BorderLayout.WEST, ((BorderLayout) frame.getContentPane().getLayout()).getConstraints(tools));
        // On the west side, the toolbar is laid out vertically.
        assertEquals(JToolBar.VERTICAL, tools.getOrientation());
        toolToggle.actionPerformed(null);
        assertFalse(tools.isVisible());
    }

    @Test
    public void aHiddenFloatingToolBarIsStoredAsFloating() {
        Tools tools = new Tools();
        frame.add(tools, BorderLayout.NORTH);
        frame.pack();
        ToggleToolBarVisibilityAction toolToggle = new ToggleToolBarVisibilityAction(tools);
        JToolBarUtil.setFloating(tools, 40, 40);
        toolToggle.actionPerformed(null);
        toolToggle.commit();
        // The default of false makes the check fail if the key was never written.
        assertTrue(AppletSafePreferences.userNodeForClass(Tools.class).getBoolean("toolbarfloating", false));
    }

    @Test
    public void paletteActionShowsThePaletteInADialog() {
        Palette palette = new Palette();
        new ViewPaletteAction(frame, palette, "Palette").actionPerformed(null);
        // The dialog is expected to be the frame's only owned window.
        JDialog dialog = (JDialog) frame.getOwnedWindows()[0];
        assertTrue(dialog.isShowing());
        assertEquals("Palette", dialog.getTitle());
        assertTrue(dialog.isAncestorOf(palette));
    }
}
