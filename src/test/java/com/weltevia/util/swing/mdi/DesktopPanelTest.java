package com.weltevia.util.swing.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.undo.IamsoftUndoManager;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop switch: DesktopPanel shows the frames of its desktop as internal frames, or their
 * contents side by side in the titled split view, and back.
 */
public class DesktopPanelTest {
    @Test
    public void switchMovesFrameContentsIntoTheSplitViewAndBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EnhancedDesktopPane desktop = new EnhancedDesktopPane();
            InternalFrameListModel frames = new InternalFrameListModel(new InternalFrameContentListModel(desktop));
            DesktopPanel panel = new DesktopPanel(desktop, frames);
            JFrame window = new JFrame();
            window.add(panel);
            window.setSize(600, 400);
            window.setVisible(true);
            try {
                DocModel doc = new DocModel() {
                    public IamsoftUndoManager getUndoMgr() { return null; }
                    public String getName() { return "Doc"; }
                };
                DocFrame first = new DocFrame(doc), second = new DocFrame(doc);
                JLabel firstText = new JLabel("one"), secondText = new JLabel("two");
                first.getContentPane().add(firstText);
                second.getContentPane().add(secondText);
                for (DocFrame f : new DocFrame[] { first, second }) {
                    f.setSize(200, 150);
                    f.setVisible(true);
                    desktop.add(f);
                }
                assertEquals("Doc: 1", first.getTitle());
                assertEquals("Doc: 2", second.getTitle());
                assertEquals(2, frames.getSize());

                panel.setSplitView(true);
                TitledSplitPaneView split = (TitledSplitPaneView) panel.getComponent(1);
                assertTrue(split.isVisible());
                assertFalse(desktop.isVisible());
                assertTrue(SwingUtilities.isDescendingFrom(firstText, split));
                assertTrue(SwingUtilities.isDescendingFrom(secondText, split));
                assertEquals(2, split.header.getColumnModel().getColumnCount());

                panel.setSplitView(false);
                assertTrue(desktop.isVisible());
                assertTrue(SwingUtilities.isDescendingFrom(firstText, first));
                assertTrue(SwingUtilities.isDescendingFrom(secondText, second));
                assertTrue(frames.getElementAt(0).isSelected());

                second.doDefaultCloseAction();
                assertEquals(1, frames.getSize());
                assertEquals("Doc", first.getTitle());
            } finally {
                window.dispose();
            }
        });
    }
}
