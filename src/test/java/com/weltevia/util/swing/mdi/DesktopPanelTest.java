/*
 * Tests that build an EnhancedDesktopPane with a DesktopPanel and an InternalFrameListModel over
 * it, add DocFrame windows, and check the frames' titles, the list's count and which container
 * holds each frame's content. Every test body runs on the Swing event thread through
 * invokeAndWait. Frames that share one DocModel are expected to be titled with the name and a
 * number in the order they were added, and to drop the number once only one is left.
 * setSplitView(true) moves the contents into the TitledSplitPaneView that is the panel's child at
 * index 1, and setSplitView(false) puts them back. The last two tests check WindowSnapper against
 * the screen's usable corner and the cascade positions of new frames.
 */
package com.weltevia.util.swing.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.undo.IamsoftUndoManager;

import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop switch: DesktopPanel shows the frames of its desktop as internal frames, or their
 * contents side by side in the titled split view, and back. WindowSnapper snaps a moved window to
 * the screen edges.
 */
public class DesktopPanelTest {
    @Test
    public void switchMovesFrameContentsIntoTheSplitViewAndBack() throws Exception {
        // invokeAndWait runs the body on the event thread and rethrows anything it throws,
        // wrapped, so a failed assertion still fails the test through the throws clause.
        SwingUtilities.invokeAndWait(() -> {
            EnhancedDesktopPane desktop = new EnhancedDesktopPane();
            // The list model is built before any frame is added, so it is expected to see each add
            // as it happens; it is kept for the count and selection checks.
            InternalFrameListModel frames = new InternalFrameListModel(new InternalFrameContentListModel(desktop));
            DesktopPanel panel = new DesktopPanel(desktop, frames);
            // The window gives the panel a parent and a size; the finally block disposes it, so a
            // failed assertion does not leave it open.
            JFrame window = new JFrame();
            window.add(panel);
            window.setSize(600, 400);
            window.setVisible(true);
            try {
                // One model shared by both frames is what the expected titles "Doc: 1" and "Doc:
                // 2" rest on; getUndoMgr returns null because no undo is used here.
                DocModel doc = new DocModel() {
                    public IamsoftUndoManager getUndoMgr() { return null; }
                    public String getName() { return "Doc"; }
                };
                DocFrame first = new DocFrame(doc), second = new DocFrame(doc);
                JLabel firstText = new JLabel("one"), secondText = new JLabel("two");
                first.getContentPane().add(firstText);
                second.getContentPane().add(secondText);
                // Each frame is sized and made visible before desktop.add, and the first is added
                // first, which is why it is expected to be number 1.
                for (DocFrame f : new DocFrame[] { first, second }) {
                    f.setSize(200, 150);
                    f.setVisible(true);
                    desktop.add(f);
                }
                assertEquals("Doc: 1", first.getTitle());
                assertEquals("Doc: 2", second.getTitle());
                assertEquals(2, frames.getSize());

                panel.setSplitView(true);
                // The cast relies on the split view being the panel's child at index 1; a change
                // in the panel's child order breaks this lookup.
                TitledSplitPaneView split = (TitledSplitPaneView) panel.getComponent(1);
                assertTrue(split.isVisible());
                assertFalse(desktop.isVisible());
                assertTrue(SwingUtilities.isDescendingFrom(firstText, split));
                assertTrue(SwingUtilities.isDescendingFrom(secondText, split));
                // The header gets one column per frame, in adding order, each headed by that
                // frame's title.
                assertEquals(2, split.header.getColumnModel().getColumnCount());
                assertEquals("Doc: 1", split.header.getColumnModel().getColumn(0).getHeaderValue());
                assertEquals("Doc: 2", split.header.getColumnModel().getColumn(1).getHeaderValue());

                // Switching back must return each label to its own frame, not merely to some
                // frame, and the first listed frame ends up selected.
                panel.setSplitView(false);
                assertTrue(desktop.isVisible());
                assertTrue(SwingUtilities.isDescendingFrom(firstText, first));
                assertTrue(SwingUtilities.isDescendingFrom(secondText, second));
                assertTrue(frames.getElementAt(0).isSelected());

                // Closing the second frame shrinks the list to one, and the first frame loses its
                // number.
                second.doDefaultCloseAction();
                assertEquals(1, frames.getSize());
                assertEquals("Doc", first.getTitle());
                // The split view's header is still updated to the new title even though the split
                // view is hidden at this point.
                assertEquals("Doc", split.header.getColumnModel().getColumn(0).getHeaderValue());
            } finally {
                window.dispose();
            }
        });
    }

    @Test
    public void splitViewTracksTheContentOfEachOfThreeFrames() throws Exception {
        // No window is made here; the panel is never shown, and the switch still has to fill the
        // split view.
        SwingUtilities.invokeAndWait(() -> {
            EnhancedDesktopPane desktop = new EnhancedDesktopPane();
            DesktopPanel panel = new DesktopPanel(desktop, new InternalFrameListModel(new InternalFrameContentListModel(desktop)));
            // Content panes are captured before the switch so they can be compared by identity
            // afterwards.
            List<Container> contents = new ArrayList<Container>();
            for (String name : new String[] { "A", "B", "C" }) {
                DocFrame f = new DocFrame(new DocModel() {
                    public IamsoftUndoManager getUndoMgr() { return null; }
                    // name is a fresh variable on each pass of the loop, so each anonymous model
                    // captures its own letter.
                    public String getName() { return name; }
                });
                contents.add(f.getContentPane());
                f.setVisible(true);
                desktop.add(f);
            }
            // Container does not override equals, so the list comparison below holds only if the
            // split view holds these very content panes, in the order A, B, C.
            panel.setSplitView(true);
            // the header's columns take their widths from these, in the frames' order
            assertEquals(contents, ((TitledSplitPaneView) panel.getComponent(1)).components);
        });
    }

    @Test
    public void splitViewTakesAFrameListedBeforeThePanelIsBuilt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EnhancedDesktopPane desktop = new EnhancedDesktopPane();
            DocFrame frame = new DocFrame(new DocModel() {
                public IamsoftUndoManager getUndoMgr() { return null; }
                public String getName() { return "Doc"; }
            });
            // The list model exists before the frame is added, but the panel is built only after.
            InternalFrameListModel frames = new InternalFrameListModel(new InternalFrameContentListModel(desktop));
            frame.setVisible(true);
            desktop.add(frame);
            // The panel is expected to take up the frame that is already in the list when it is
            // built, not only frames added later.
            DesktopPanel panel = new DesktopPanel(desktop, frames);
            Container content = frame.getContentPane();
            panel.setSplitView(true);
            assertEquals(List.of(content), ((TitledSplitPaneView) panel.getComponent(1)).components);
        });
    }

    @Test
    public void iconifyingAndRestoringAFrameKeepsItsTitleAndItsPlace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EnhancedDesktopPane desktop = new EnhancedDesktopPane();
            InternalFrameListModel frames = new InternalFrameListModel(new InternalFrameContentListModel(desktop));
            // The panel is built but not kept; the assertions only read the desktop, the list and
            // the frames.
            new DesktopPanel(desktop, frames);
            DocModel doc = new DocModel() {
                public IamsoftUndoManager getUndoMgr() { return null; }
                public String getName() { return "Doc"; }
            };
            DocFrame first = new DocFrame(doc), second = new DocFrame(doc);
            for (DocFrame f : new DocFrame[] { first, second }) {
                f.setVisible(true);
                desktop.add(f);
            }
            // setIcon throws the checked PropertyVetoException, which the lambda cannot throw, so
            // it is rethrown as an AssertionError.
            try {
                first.setIcon(true);
                assertEquals("Doc: 1", first.getTitle());
                assertEquals("Doc: 2", second.getTitle());
                assertEquals(2, frames.getSize());
                first.setIcon(false);
                assertEquals("Doc: 1", first.getTitle());
                assertEquals(2, frames.getSize());
                // Both lists are checked, the desktop's own and the frame list, so an iconify and
                // restore must leave two entries in each.
                assertEquals(2, desktop.getListModel().getSize());
                // The first frame is iconified again so that the close below runs on an iconified
                // frame.
                first.setIcon(true);
            } catch (PropertyVetoException e) {
                throw new AssertionError(e);
            }
            // Closing the iconified frame must still remove it from the list and strip the number
            // from the frame that is left.
            first.doDefaultCloseAction();
            assertEquals(1, frames.getSize());
            assertEquals("Doc", second.getTitle());
        });
    }

    @Test
    public void windowSnapperSnapsBothAxesNearACorner() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            // The corner is the top-left of the default screen's bounds moved in by the screen
            // insets, so it is the corner of the usable area rather than of the whole screen.
            Point corner = new Point(gc.getBounds().x + insets.left, gc.getBounds().y + insets.top);
            JLabel window = new JLabel();
            // the screen edges are checked in a different order on each move
            for (int i = 0; i < 100; i++) {
                // Any component can be the source of the move event; it is placed 2 pixels right
                // of and 3 below the corner, within reach of both edges.
                window.setBounds(corner.x + 2, corner.y + 3, 100, 80);
                // A new snapper each time; with 100 runs the varying edge order must snap both x
                // and y each time, never only one of them.
                new WindowSnapper().componentMoved(new ComponentEvent(window, ComponentEvent.COMPONENT_MOVED));
                assertEquals(corner, window.getLocation());
            }
        });
    }

    @Test
    public void newFramesCascadeByTheirTitleBarOnADesktopBelowAMenuBar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EnhancedDesktopPane desktop = new EnhancedDesktopPane();
            // The desktop sits 100 pixels down; the frames' locations are in the desktop's own
            // coordinates, so that offset does not enter them.
            desktop.setBounds(0, 100, 600, 400);
            JInternalFrame[] frames = new JInternalFrame[3];
            for (int i = 0; i < frames.length; i++) {
                (frames[i] = new JInternalFrame("Window " + i)).setSize(200, 150);
                frames[i].setVisible(true);
                desktop.add(frames[i]);
            }
            // step is the cascade offset, read from the second frame's y.
            int step = frames[1].getY();
            // A step between zero and the frame's height is a title-bar-sized shift, not a whole
            // frame.
            assertTrue(step > 0 && step < frames[1].getHeight());
            // The third frame must sit at twice the step on both axes; with a step of 24 that is
            // (48, 48).
            assertEquals(new Point(2 * step, 2 * step), frames[2].getLocation());
        });
    }
}
