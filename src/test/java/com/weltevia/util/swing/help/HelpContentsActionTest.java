/*
 * Tests the help window end to end. A temporary folder holds a navigation page with nested ordered
 * lists, plus content pages. HelpContentsAction opens a HelpWindow on it, and the tree built from
 * the lists opens pages in the HelpContentPane through its Enter action. The pane keeps back and
 * forward history, and the window's status bar holds the find field and the Next, Previous and
 * Highlight buttons. Pages load in the background, so the tests poll with waitFor and make every
 * Swing call on the event thread.
 */
package com.weltevia.util.swing.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.swing.help.action.HelpContentsAction;
import com.weltevia.util.swing.help.action.HelpIndexAction;
import com.weltevia.util.swing.help.action.HelpSearchAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.BadLocationException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HelpContentsAction opens a HelpWindow on a navigation file: its list becomes the tree, a chosen
 * entry shows its page, and the window goes back and forward, finds, highlights and copies. A
 * missing page or a web link with no browser leaves the page and its history as they were.
 */
public class HelpContentsActionTest {
    /**
     * JUnit gives each test a new folder and deletes it afterwards, so the two files named
     * nav.html never meet.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * A field, because the lambda on the event thread has to hand the window to the test thread.
     */
    private HelpWindow window;

    @Test
    public void helpWindowNavigatesFindsAndCopies() throws Exception {
        File nav = folder.newFile("nav.html");
        // The outer list holds First and Chapter, and Chapter holds Second. The tree shows three
        // rows, First, Chapter and Second, so row 2 is Second, whose page reads Delta.
        Files.writeString(nav.toPath(), "<html><body><ol><li><a href=\"first.html\">First</a></li>"
                + "<li>Chapter<ol><li><a href=\"second.html\">Second</a></li></ol></li></ol></body></html>");
        Files.writeString(folder.newFile("first.html").toPath(),
                "<html><body><p>Alpha beta, then alpha again.</p></body></html>");
        Files.writeString(folder.newFile("second.html").toPath(), "<html><body><p>Delta</p></body></html>");

        SwingUtilities.invokeAndWait(() -> {
            assertFalse(new HelpIndexAction().isEnabled());
            assertFalse(new HelpSearchAction().isEnabled());
            try {
                new HelpContentsAction(nav.toURI().toURL()).actionPerformed(null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // actionPerformed returns nothing, so the window is found among the open frames.
            for (Frame f : Frame.getFrames())
                if (f instanceof HelpWindow && f.isVisible()) window = (HelpWindow) f;
        });
        try {
            HelpContentPane content = window.contentPane;
            waitFor(() -> text(content).contains("Alpha"));

            HelpNavigationTree tree = find(window, HelpNavigationTree.class);
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(3, tree.getRowCount());
                tree.setSelectionRow(2);
                // The action bound to Enter in the tree's input map opens the selected row's page.
                Object open = tree.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
                tree.getActionMap().get(open).actionPerformed(null);
            });
            waitFor(() -> text(content).contains("Delta"));
            SwingUtilities.invokeAndWait(() -> content.backAction.actionPerformed(null));
            waitFor(() -> text(content).contains("Alpha"));
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(content.forwardAction.isEnabled());
                // After going back, the first page has no earlier page, so back is disabled and
                // forward is enabled.
                assertFalse(content.backAction.isEnabled());
            });
            String[] shown = new String[1];
            // The timer records the title of any showing dialog and closes it. It is started on
            // the event thread before navigateTo, so it fires while the modal error dialog waits.
            Timer closer = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing()) {
                        shown[0] = ((Dialog) w).getTitle();
                        w.dispose();
                    }
            });
            SwingUtilities.invokeAndWait(() -> {
                closer.start();
                content.navigateTo("missing.html");
                closer.stop();
                assertEquals("Invalid Link", shown[0]);
                // The web link is tried only where no browser can be started, so that no real
                // browser opens. Forward staying enabled shows that the history was left alone.
                if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                    content.navigateTo("http://example.invalid/");
                assertTrue(content.forwardAction.isEnabled());
            });
            waitFor(() -> text(content).contains("Alpha"));

            SwingUtilities.invokeAndWait(() -> {
                HelpWindowStatusBar bar = find(window, HelpWindowStatusBar.class);
                // The search ignores case. In "Alpha beta, then alpha again." it finds two
                // matches: "Alpha" at the start and "alpha" later on.
                find(bar, JTextField.class).setText("ALPHA");
                String text = text(content);
                button(bar, "Next").doClick();
                button(bar, "Next").doClick();
                assertEquals(text.lastIndexOf("alpha"), content.getSelectionStart());
                button(bar, "Next").doClick();
                // Next stops at the last match and does not wrap.
                assertEquals(text.lastIndexOf("alpha"), content.getSelectionStart());
                button(bar, "Previous").doClick();
                assertEquals(text.indexOf("Alpha"), content.getSelectionStart());
                int highlights = content.getHighlighter().getHighlights().length;
                button(bar, "Highlight").doClick();
                // Highlight adds one highlight per match, two here, and a second click removes
                // them again.
                assertEquals(highlights + 2, content.getHighlighter().getHighlights().length);
                button(bar, "Highlight").doClick();
                assertEquals(highlights, content.getHighlighter().getHighlights().length);

                content.copyAction.actionPerformed(null);
                try {
                    // After Previous, the selection is the first match, so the copied text is
                    // "Alpha".
                    assertEquals("Alpha", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // The window is disposed on the event thread even when a check fails.
            SwingUtilities.invokeAndWait(() -> window.dispose());
        }
    }

    @Test
    public void nestedNavigationListsOpenFully() throws Exception {
        File nav = folder.newFile("nav.html");
        Files.writeString(nav.toPath(), "<html><body><ol><li>Chapter<ol><li>Section<ol>"
                + "<li><a href=\"page.html\">Page</a></li></ol></li></ol></li></ol></body></html>");
        SwingUtilities.invokeAndWait(() -> {
            try {
                HelpNavigationTree tree = new HelpNavigationTree(new HelpContentPane(null, folder.getRoot().toURI().toURL()), nav.toURI().toURL());
                // Three rows, for Chapter, Section and Page, show that every nested level is
                // expanded.
                assertEquals(3, tree.getRowCount());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void statusBarShowsALinkWithoutAUrl() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JEditorPane host = new JEditorPane();
            HelpWindowStatusBar bar = new HelpWindowStatusBar(host);
            // The event has no URL, only the description, and the status bar has to show that
            // description.
            host.fireHyperlinkUpdate(new HyperlinkEvent(host, HyperlinkEvent.EventType.ENTERED, null, "odd:link"));
            assertEquals("odd:link", bar.statusLabel.getText());
        });
    }

    @Test
    public void sideArrowsScrollSideways() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HelpContentPane content = new HelpContentPane(null, null);
            StringBuilder text = new StringBuilder("<html><body><pre>");
            for (int i = 0; i < 50; i++) text.append("a long line of help text that is wider than the pane ").append(i).append('\n');
            content.setContentType("text/html");
            content.setText(text.append("</pre></body></html>").toString());
            JScrollPane scroll = new JScrollPane(content);
            scroll.setSize(200, 100);
            // Laying out by hand gives the viewport a 200-pixel width without showing a window, so
            // the long lines overflow it.
            scroll.doLayout();
            scroll.getViewport().doLayout();
            Object right = content.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
            content.getActionMap().get(right).actionPerformed(null);
            assertTrue(scroll.getHorizontalScrollBar().getValue() > 0);
            // The right arrow scrolls sideways and leaves the vertical position at 0.
            assertEquals(0, scroll.getVerticalScrollBar().getValue());
        });
    }

    private static String text(HelpContentPane content) {
        try {
            return content.getDocument().getText(0, content.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pages load in the background; waits until the condition holds on the event thread. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean[] met = new boolean[1];
        // The loop tries up to 100 times with a 50 ms pause, about five seconds in all. Sleeping
        // off the event thread lets the background load finish.
        for (int i = 0; i < 100 && !met[0]; i++) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    met[0] = condition.call();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            if (!met[0]) Thread.sleep(50);
        }
        assertTrue(met[0]);
    }

    /**
     * The search is depth-first and returns the first match, or null if no component matches.
     */
    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only direct children are searched; a missing button fails the test with its label.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents())
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        throw new AssertionError(text);
    }
}
