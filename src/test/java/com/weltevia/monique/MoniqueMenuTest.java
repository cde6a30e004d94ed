/*
 * Drives the window that MoniqueView builds through its menu items and checks what each job does
 * to the editor, the result list, files and the clipboard. Before each test, showHierarchy builds
 * and shows the view on the event thread, types MENUS into the hierarchy editor and waits until
 * the solver's latest search is final; close disposes the frame after it. Items are looked up by
 * their text path and clicked through invokeLater, so a modal dialog they open does not block the
 * test thread. The test thread then finds that dialog among the open windows and answers it with
 * invokeAndWait. Every read of Swing state goes through onEdt.
 */
package com.weltevia.monique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weltevia.monique.action.SaveAsAction;
import com.weltevia.monique.rating.CloseToStartRater;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each menu job through the menu bar and panels that MoniqueView puts together, on a small File,
 * Edit, View and Help hierarchy. Modal dialogs are answered from the test thread while the event
 * thread shows them.
 */
public class MoniqueMenuTest {
    /**
     * Two-space indents make children and View has none; the save tests compare files with this
     * exact string, so it must stay free of a trailing newline.
     */
    private static final String MENUS = "File\n  New\n  Open\n  Save\n  Save As\n  Exit\nEdit\n  Cut\n  Copy\n"
            + "  Paste\nView\nHelp\n  About";

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so saved files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The view fills this bucket, and awaitSolved polls it to know when a search has ended.
     */
    private final ResultsBucket bucket = new ResultsBucket(CloseToStartRater.SINGLETON);
    /**
     * Both fields are set inside invokeAndWait in showHierarchy, and that call returns before the
     * test thread reads them.
     */
    private MoniqueView view;
    private MenuHierarchyEditorPane editor;

    @Before
    public void showHierarchy() throws Exception {
        // Building, showing and filling the view all happen in one event-thread task, so the
        // editor already holds MENUS when awaitSolved starts polling.
        SwingUtilities.invokeAndWait(() -> {
            view = new MoniqueView(Application.getInstance(), bucket);
            view.getFrame().pack();
            view.getFrame().setVisible(true);
            editor = view.getComponent().getMenuHierarchyPanel().getEditorPane();
            editor.setText(MENUS);
        });
        // Setting the text starts a search, so no test reads results until its info is final.
        awaitSolved();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> view.getFrame().dispose());
    }

    @Test
    public void savedHierarchyOpensAgainWithTheSameTextAndResults() throws Exception {
        // The rows are kept as a set, so the check after reopening does not depend on their order.
        Set<String> results = new HashSet<>(rows());
        File file = new File(folder.getRoot(), "menus.txt");
        // Save As shows a file chooser, which choose answers with the target file.
        click("File", "Save As...");
        choose(file);
        assertEquals(MENUS, read(file));

        // New clears the editor and starts a search over the empty text, which must end before the
        // text is checked.
        click("File", "New");
        awaitSolved();
        assertEquals("", onEdt(editor::getText));

        // Opening reloads the saved text, and the second solve has to give the same rows as the
        // first.
        click("File", "Open...");
        choose(file);
        awaitSolved();
        assertEquals(MENUS, onEdt(editor::getText));
        assertEquals(results, new HashSet<>(rows()));

        // Save writes to the file just opened, asking nothing.
        SwingUtilities.invokeAndWait(() -> editor.setText(MENUS + "\nTools"));
        click("File", "Save");
        assertEquals(MENUS + "\nTools", read(file));
    }

    @Test
    public void saveWithNoFileYetAndSaveAsToAReadOnlyFileAskForAnother() throws Exception {
        File file = new File(folder.getRoot(), "menus.txt");
        // With no file chosen yet, Save behaves like Save As and shows a chooser.
        click("File", "Save");
        choose(file);
        assertEquals(MENUS, read(file));

        // Overriding canWrite makes this existing, empty file report itself unwritable whatever
        // the file system allows.
        File readOnly = new File(folder.newFile("locked.txt").getPath()) {
            @Override
            public boolean canWrite() {
                return false;
            }
        };
        // The save is called directly because a chooser would only hand back a plain File, without
        // the canWrite override.
        SaveAsAction saveAs = (SaveAsAction) item("File", "Save As...").getAction();
        // invokeLater keeps the test thread free while the event thread shows the modal error.
        SwingUtilities.invokeLater(() -> saveAs.save(editor.getDocument(), readOnly, true));
        JOptionPane error = find(awaitDialog(), JOptionPane.class);
        assertEquals("Cannot write to " + readOnly, error.getMessage());
        // Setting the pane's value to OK closes the error, after which a chooser asks for another
        // file.
        SwingUtilities.invokeAndWait(() -> error.setValue(JOptionPane.OK_OPTION));
        File other = new File(folder.getRoot(), "other.txt");
        choose(other);
        assertEquals(MENUS, read(other));
        // The locked file was created empty and must still be empty, so nothing was written to it.
        assertEquals("", read(readOnly));
    }

    @Test
    public void resultRowsAreSelectedCopiedAndCut() throws Exception {
        // The rows are read before any selection so they can be compared with the clipboard
        // afterwards.
        List<String> rows = rows();
        click("Edit", "Select All");
        assertEquals(rows.size(), (int) onEdt(() -> view.getComponent().getOptionList().getSelectedIndices().length));
        click("Edit", "Copy");
        // Copy writes every selected row followed by a line separator, including the last row.
        assertEquals(String.join(System.lineSeparator(), rows) + System.lineSeparator(), clipboard());

        // Selecting only the first row makes Cut copy that row and then remove it from the list.
        SwingUtilities.invokeAndWait(() -> view.getComponent().getOptionList().setSelectedIndex(0));
        click("Edit", "Cut");
        assertEquals(rows.get(0) + System.lineSeparator(), clipboard());
        assertEquals(rows.subList(1, rows.size()), rows());
    }

    @Test
    public void pasteAndDeleteChangeTheHierarchyAtTheSelection() throws Exception {
        // The clipboard is filled directly, so Paste takes "Tools" from it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Tools"), null);
        // This selects exactly the four letters of "View" so that Paste replaces them.
        SwingUtilities.invokeAndWait(() -> editor.select(MENUS.indexOf("View"), MENUS.indexOf("View") + 4));
        click("Edit", "Paste");
        String pasted = MENUS.replace("View", "Tools");
        assertEquals(pasted, onEdt(editor::getText));

        // The selection runs from the newline before "Help" to the end, so Delete removes both
        // "Help" and "About".
        SwingUtilities.invokeAndWait(() -> editor.select(pasted.indexOf("\nHelp"), pasted.length()));
        click("Edit", "Delete");
        assertEquals(pasted.substring(0, pasted.indexOf("\nHelp")), onEdt(editor::getText));
        // Eleven items remain: File with five children, Edit with three, and Tools.
        assertEquals(11, (int) onEdt(() -> view.getComponent().getMenuHierarchyPanel().getTree().getModel()
                .getSolicitorToIdx().size()));
    }

    @Test
    public void statisticsAddUpAndStopOnceTheSolverIsDone() throws Exception {
        // The statistics dialog is not modal to the test and is looked for by its own type, since
        // awaitDialog skips it.
        click("Tools", "Debug", "Statistics");
        EvaluationInfoDialog dialog = null;
        // Polls for up to 100 rounds of 50 ms, about five seconds.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                if (window instanceof EvaluationInfoDialog && window.isShowing()) dialog = (EvaluationInfoDialog) window;
            }
        }
        assertNotNull(dialog);
        // Gives the dialog time to show counts from the finished search.
        Thread.sleep(1500);
        EvaluationInfoDialog shown = dialog;
        // Joining the four fields with "=" and "+" lets one split yield possible, evaluated,
        // tabled and discarded, in that order.
        Callable<String> fields = () -> shown.getPossibleOptionsField().getText() + "=" + shown.getEvaluatedOptionsField().getText()
                + "+" + shown.getTabledOptionsField().getText() + "+" + shown.getDiscardedOptionsField().getText();
        String[] counts = onEdt(fields).split("[=+]");
        assertEquals("1125000000", counts[0]);
        assertEquals("0", counts[2]);
        // With nothing tabled, every possible option has been either evaluated or discarded.
        assertEquals(Long.parseLong(counts[0]), Long.parseLong(counts[1]) + Long.parseLong(counts[3]));
        String before = onEdt(fields);
        // If the fields still match after 2.5 seconds, the dialog has stopped counting once the
        // solver is done.
        Thread.sleep(2500);
        assertEquals(before, onEdt(fields));
    }

    @Test
    public void printAsksForAPrinter() throws Exception {
        click("File", "Print...");
        // Without printers the print job says so; either way a dialog is shown, and closed here.
        JDialog dialog = awaitDialog();
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void aboutShowsTheVersionAndLink() throws Exception {
        click("Help", "About...");
        // awaitDialog returns the first showing JDialog other than the statistics dialog.
        JDialog dialog = awaitDialog();
        String text = onEdt(() -> find(dialog, javax.swing.JEditorPane.class).getText());
        // The text is passed as the message, so a failure shows what the About pane actually
        // holds.
        assertTrue(text, text.contains("Monique v0.4") && text.contains("href="));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void appletShowsMenusWithoutExitResultsAndStatusBar() throws Exception {
        JApplet applet = new MoniqueApplet();
        // init runs on the test thread, and only the checks below move to the event thread.
        applet.init();
        // The applet logs everything to the console, which the other tests leave quiet.
        Logger.getRootLogger().removeAllAppenders();
        SwingUtilities.invokeAndWait(() -> {
            // The first menu of the applet's bar is taken to be File, and none of its items may
            // read "Exit".
            JMenu file = applet.getJMenuBar().getMenu(0);
            for (Component c : file.getMenuComponents()) {
                assertFalse(c instanceof JMenuItem && "Exit".equals(((JMenuItem) c).getText()));
            }
            assertNotNull(find(applet.getContentPane(), MnemResultsPanel.class));
            assertNotNull(find(applet.getContentPane(), StatusBar.class));
        });
    }

    @Test
    public void frameExitShowsItsMnemonic() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A frame of its own with a fresh bucket, disposed at the end of the same event-thread
            // task.
            MoniqueFrame frame = new MoniqueFrame(new ResultsBucket(CloseToStartRater.SINGLETON));
            JMenu file = frame.getJMenuBar().getFileMenu();
            // Exit must be the File menu's last component and carry X as its mnemonic.
            JMenuItem exit = (JMenuItem) file.getMenuComponent(file.getMenuComponentCount() - 1);
            assertEquals("Exit", exit.getText());
            assertEquals(KeyEvent.VK_X, exit.getMnemonic());
            frame.dispose();
        });
    }

    @Test
    public void panelMainShowsThePanelInAFrame() throws Exception {
        // main runs on the test thread, and onEdt below queues behind any work main has posted to
        // the event thread.
        MoniquePanel.main(new String[0]);
        JFrame frame = onEdt(() -> {
            for (Window window : Window.getWindows()) {
                // Requiring a MoniquePanel inside and no menu bar singles out the frame that main
                // shows, apart from any frame that has menus.
                if (window.isShowing() && window instanceof JFrame && find((JFrame) window, MoniquePanel.class) != null
                        && ((JFrame) window).getJMenuBar() == null) return (JFrame) window;
            }
            return null;
        });
        assertNotNull(frame);
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** Waits until the latest search is done and its results are in the bucket. */
    private void awaitSolved() throws Exception {
        // Polls for up to 200 rounds of 25 ms, about five seconds, then asserts so that a slow
        // search fails here rather than later.
        for (int i = 0; i < 200 && !onEdt(() -> bucket.getLatestSearchInfo().isFinal()); i++) Thread.sleep(25);
        assertTrue(onEdt(() -> bucket.getLatestSearchInfo().isFinal()));
    }

    /** The result rows as the list shows them. */
    private List<String> rows() throws Exception {
        // Each row's text comes from the list's own cell renderer, drawn unselected and unfocused,
        // so it matches what the list shows.
        return onEdt(() -> {
            MnemAssignmentList list = view.getComponent().getOptionList();
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                rows.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false)).getText());
            }
            return rows;
        });
    }

    /**
     * Walks the bar and then each submenu by text, keeping the last match at each level; when a
     * name matches nothing, found is null and the next level or the caller fails on it.
     */
    private JMenuItem item(String... path) throws Exception {
        return onEdt(() -> {
            JMenuBar bar = view.getMenuBar();
            Component found = null;
            for (int i = 0; i < bar.getMenuCount(); i++) {
                if (bar.getMenu(i).getText().equals(path[0])) found = bar.getMenu(i);
            }
            for (int p = 1; p < path.length; p++) {
                Component parent = found;
                found = null;
                for (Component c : ((JMenu) parent).getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(path[p])) found = c;
                }
            }
            return (JMenuItem) found;
        });
    }

    /** Clicks the item on the event thread without waiting, since it may show a modal dialog, then lets queued work run. */
    private void click(String... path) throws Exception {
        JMenuItem item = item(path);
        // The joined path serves as the message, so a disabled item is named in the failure.
        assertTrue(String.join(">", path), item.isEnabled());
        // doClick(0) presses the item with no visible delay, and invokeLater keeps the test thread
        // free if a modal dialog opens.
        SwingUtilities.invokeLater(() -> item.doClick(0));
        Thread.sleep(200);
        // A modal dialog runs its own event loop, so this empty invokeAndWait still returns while
        // the dialog is open, once the events queued before it have run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Picks the file in the file chooser that is showing. */
    private void choose(File file) throws Exception {
        // The chooser sits inside the showing dialog, found by searching the dialog's components.
        JFileChooser chooser = find(awaitDialog(), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection closes the chooser as if the user had confirmed the chosen file.
            chooser.setSelectedFiles(new File[] {file});
            chooser.approveSelection();
        });
        Thread.sleep(200);
        // Lets the save or open that follows the approval finish before the caller checks files or
        // text.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Gives up after 100 rounds of 50 ms, about five seconds, and skips EvaluationInfoDialog so
     * the statistics window is never taken for a modal prompt.
     */
    private static JDialog awaitDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && !(window instanceof EvaluationInfoDialog) && window.isShowing()) return (JDialog) window;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first search that returns the first component of the type, a direct child before
     * anything nested after it, or null when there is none.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Container && find((Container) c, type) != null) return find((Container) c, type);
        }
        return null;
    }

    private static String read(File file) throws Exception {
        // Reads the file as a single string, so newlines written by the save are compared as well.
        return Files.readString(file.toPath(), Charset.defaultCharset());
    }

    private static String clipboard() throws Exception {
        // Reads the system clipboard as plain text, as Copy and Cut are expected to leave it.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /**
     * Runs the call on the event thread and hands back its result; a checked exception becomes a
     * RuntimeException there, which invokeAndWait reports to the caller as an
     * InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }
}
