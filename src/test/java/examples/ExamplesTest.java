/*
 * Tests that launch the examples through the Swing Application Framework and drive their
 * JXMultiSplitPane with synthetic mouse events. start launches an example and waits for its
 * startup, pane takes the split pane from the main frame's content pane, and drag sends a press, a
 * drag and a release. The Example4 tests point user.home at a temporary folder and restore the old
 * value afterwards, so each run begins without a saved layout and leaves none behind.
 */
package examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXMultiSplitPane;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The examples start through Application.launch; their dividers drag, and Example4 brings a
 * layout saved on quit back on its next start, or its built-in layout when the saved one is unreadable.
 */
public class ExamplesTest {

    /**
     * JUnit creates a new empty folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void example1ShowsTwoColumnsWithADividerThatDrags() throws Exception {
        final Example1 app = start(Example1.class);
        SwingUtilities.invokeAndWait(() -> {
            JXMultiSplitPane pane = pane(app);
            Component left = pane.getComponent(0);
            Component right = pane.getComponent(1);
            assertTrue(app.mainFrame.isShowing());
            assertEquals(left.getY(), right.getY());
            assertTrue(left.getX() + left.getWidth() < right.getX());
            int width = left.getWidth();
            // The press lands 5 pixels left of the right column, in the gap between the columns,
            // at half the column's height.
            drag(pane, right.getX() - 5, right.getHeight() / 2, 40);
            // The left column must widen by exactly the drag distance.
            assertEquals(width + 40, left.getWidth());
            app.quit();
        });
    }

    @Test
    public void example4KeepsAMovedDividerAcrossARestart() throws Exception {
        // Example4.xml goes to the local storage folder under user.home.
        final String userHome = System.getProperty("user.home");
        // The old value was saved on the line above so the finally block can put it back even if
        // the test fails.
        System.setProperty("user.home", home.getRoot().getPath());
        try {
            final Example4 first = start(Example4.class);
            final int[] rightX = new int[1];
            SwingUtilities.invokeAndWait(() -> {
                JXMultiSplitPane pane = pane(first);
                Component left = pane.getComponent(0);
                Component right = pane.getComponent(1);
                Component bottom = pane.getComponent(2);
                Component middle = pane.getComponent(4);
                // Components 0, 4 and 1 must lie left to right, and component 2 below the right
                // one; the others are not checked.
                assertTrue(left.getX() < middle.getX() && middle.getX() < right.getX());
                assertTrue(bottom.getY() > right.getY() + right.getHeight());
                // The expected x is taken before the drag, which must move the right component by
                // exactly 100 pixels.
                rightX[0] = right.getX() + 100;
                drag(pane, right.getX() - 5, right.getHeight() / 2, 100);
                assertEquals(rightX[0], right.getX());
                // Quitting must save the layout, since the second start is expected to find the
                // right component at the moved x.
                first.quit();
            });
            // A second launch in the same process; start returns the instance that Application now
            // holds for the type.
            final Example4 second = start(Example4.class);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(rightX[0], pane(second).getComponent(1).getX());
                second.quit();
            });
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    @Test
    public void example4StartsWithItsBuiltInLayoutWhenTheSavedOneIsUnreadable() throws Exception {
        final String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
        try {
            // The unreadable layout goes under the folder .Example4 in the temporary home; the
            // start must still show the frame with all 6 pane components.
            Files.writeString(new File(home.newFolder(".Example4"), "Example4.xml").toPath(), "garbage");
            final Example4 app = start(Example4.class);
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(app.mainFrame.isShowing());
                assertEquals(6, pane(app).getComponentCount());
                app.quit();
            });
        } finally {
            System.setProperty("user.home", userHome);
        }
    }

    /**
     * Launches with no arguments and returns the instance Application keeps for the type.
     */
    private static <T extends Example> T start(Class<T> type) throws Exception {
        Application.launch(type, new String[0]);
        // launch runs initialize and startup in one event queued before this one.
        SwingUtilities.invokeAndWait(() -> { });
        // getInstance is called only after the wait, so the returned instance has already run its
        // startup.
        return Application.getInstance(type);
    }

    /**
     * The cast assumes the split pane is the first child of the main frame's content pane.
     */
    private static JXMultiSplitPane pane(Example app) {
        return (JXMultiSplitPane) app.mainFrame.getContentPane().getComponent(0);
    }

    /** Presses the mouse on a divider, drags it dx to the right and lets go. */
    private static void drag(JXMultiSplitPane pane, int x, int y, int dx) {
        // Each step pairs an event id with an x; y stays fixed, so the divider moves only
        // sideways, and every event reports button 1 as held with a click count of 1.
        int[][] steps = {{MouseEvent.MOUSE_PRESSED, x}, {MouseEvent.MOUSE_DRAGGED, x + dx},
                {MouseEvent.MOUSE_RELEASED, x + dx}};
        for (int[] step : steps) {
            pane.dispatchEvent(new MouseEvent(pane, step[0], 0, MouseEvent.BUTTON1_DOWN_MASK, step[1], y, 1,
                    false, MouseEvent.BUTTON1));
        }
        // validate lays the pane out at once, so callers can read the new positions straight away
        // in the same event-thread task.
        pane.validate();
    }
}
