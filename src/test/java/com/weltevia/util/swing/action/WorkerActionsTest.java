/*
 * Tests the worker palette and the thread preferences dialog. A SwingWorkerTableModel gets one row
 * per added worker, with the name in column 1 and the state in column 5, and it drops the row once
 * the worker is done or cancelled unless purging is switched off. EnhancedSwingWorkerTableModel
 * edits per-worker delay ranges, with the minimum in column 1 and the maximum in column 2. It
 * writes them to a Preferences node named after the worker, under "Min" and "Max", only when the
 * dialog is confirmed. The answer helper must be armed before each modal dialog opens.
 */
package com.weltevia.util.swing.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltevia.util.preferences.TransientPreferences;
import com.weltevia.util.swing.EnhancedSwingWorker;
import com.weltevia.util.swing.EnhancedSwingWorkerTableModel;
import com.weltevia.util.swing.SwingWorkerTableModel;

import java.awt.Window;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.junit.Test;

/**
 * Workers show in the palette of the Swing Workers action until they are done; the thread
 * preferences dialog stores their delays, which a worker then sleeps before it runs.
 */
public class WorkerActionsTest {

    /**
     * The result is built from the name, so a test can check through get() that this worker's own
     * body ran.
     */
    private static EnhancedSwingWorker<String, Void> worker(String name, Map.Entry<Integer, Integer> delay) {
        return new EnhancedSwingWorker<String, Void>(name, delay, false) {
            protected String doInBackground() {
                return name + " done";
            }
        };
    }

    @Test
    public void paletteListsWorkersUntilTheyAreDone() throws Exception {
        JFrame frame = new JFrame();
        SwingWorkerTableModel workers = new SwingWorkerTableModel();
        SwingWorkersAction action = new SwingWorkersAction(frame, workers);
        // NO_DELAY keeps the worker from sleeping before it runs.
        EnhancedSwingWorker<String, Void> load = worker("load", EnhancedSwingWorker.NO_DELAY);
        action.addWorker(load);
        assertEquals("load", workers.getValueAt(0, 1));
        assertEquals(SwingWorker.StateValue.PENDING, workers.getValueAt(0, 5));
        load.execute();
        assertEquals("load done", load.get());
        // The row has already gone by the time get() returns, because the model purges completed
        // workers by default.
        assertEquals(0, workers.getRowCount());

        // With purging off, the finished worker stays listed with state DONE.
        workers.setPurgingCompletedWorkers(false);
        EnhancedSwingWorker<String, Void> save = worker("save", EnhancedSwingWorker.NO_DELAY);
        action.addWorker(save);
        save.execute();
        assertEquals(SwingWorker.StateValue.DONE, workers.getValueAt(0, 5));

        // The action shows a Swing dialog, so it is called on the event thread.
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        JDialog palette = (JDialog) frame.getOwnedWindows()[0];
        assertTrue(palette.isShowing());
        assertEquals("Swing Workers", palette.getTitle());
        frame.dispose();
    }

    @Test
    public void everyListenerHearsDoneWhileTablesDropTheWorker() {
        SwingWorkerTableModel first = new SwingWorkerTableModel();
        SwingWorkerTableModel second = new SwingWorkerTableModel();
        // A one-element array lets the anonymous subclass set a flag that the test can read.
        final boolean[] done = {false};
        EnhancedSwingWorker<String, Void> load = new EnhancedSwingWorker<String, Void>("load", EnhancedSwingWorker.NO_DELAY, false) {
            protected String doInBackground() {
                return "loaded";
            }

            protected void done() {
                done[0] = true;
            }
        };
        first.addWorker(load);
        second.addWorker(load);
        load.execute();
        assertTrue(done[0]);
        // The sum checks both tables at once: each one drops the worker even though the worker
        // overrides done().
        assertEquals(0, first.getRowCount() + second.getRowCount());

        EnhancedSwingWorker<String, Void> save = worker("save", EnhancedSwingWorker.NO_DELAY);
        first.addWorker(save);
        second.addWorker(save);
        // Cancelling a worker that never ran also removes it from both tables.
        save.cancel(false);
        assertEquals(0, first.getRowCount() + second.getRowCount());
    }

    @Test
    public void aCancelledWorkerDoesNotRunAndTellsOfDoneOnce() throws Exception {
        // Every property change is recorded, so the final check also proves that no other event
        // fired.
        final List<Object> states = new ArrayList<Object>();
        final boolean[] ran = {false};
        EnhancedSwingWorker<String, Void> onThread = new EnhancedSwingWorker<String, Void>("load", EnhancedSwingWorker.NO_DELAY, false) {
            protected String doInBackground() {
                ran[0] = true;
                return null;
            }
        };
        onThread.addPropertyChangeListener(e -> states.add(e.getNewValue()));
        onThread.cancel(false);
        onThread.execute();
        assertFalse(ran[0]);
        // Cancelling before execute means doInBackground never runs, and exactly one change, to
        // DONE, reaches the listeners.
        assertEquals(Arrays.asList(SwingWorker.StateValue.DONE), states);

        states.clear();
        // The worker built with true is made and cancelled on the event thread; it must also
        // report DONE exactly once.
        SwingUtilities.invokeAndWait(() -> {
            EnhancedSwingWorker<String, Void> threaded = new EnhancedSwingWorker<String, Void>("save", EnhancedSwingWorker.NO_DELAY, true) {
                protected String doInBackground() {
                    return null;
                }
            };
            threaded.addPropertyChangeListener(e -> states.add(e.getNewValue()));
            threaded.cancel(false);
        });
        assertEquals(Arrays.asList(SwingWorker.StateValue.DONE), states);
    }

    @Test
    public void threadPreferencesDialogCommitsOnOkAndRollsBackOnCancel() throws Exception {
        // The in-memory preferences let the test read back exactly what the dialog committed.
        Preferences stored = new TransientPreferences();
        EnhancedSwingWorkerTableModel delays = new EnhancedSwingWorkerTableModel(stored);
        delays.add("load");
        JFrame frame = new JFrame();
        ThreadPrefsAction action = new ThreadPrefsAction(frame, delays);
        assertEquals("Thread Preferences...", action.getValue(javax.swing.Action.NAME));

        // Each answer of the dialog counts, not only the first.
        delays.setValueAt(30, 0, 2);
        // The dialog blocks actionPerformed until it is answered, so the timer that answers it has
        // to be running first.
        answer(JOptionPane.OK_OPTION);
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        assertEquals(30, stored.node("load").getInt("Max", 0));

        delays.setValueAt(20, 0, 1);
        // The edit shows at once in the model's range, before the dialog is confirmed.
        assertEquals(new AbstractMap.SimpleImmutableEntry<Integer, Integer>(20, 30), delays.getDelayRange("load"));
        answer(JOptionPane.CANCEL_OPTION);
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        // Cancel restores the committed range, with a minimum of 0 and the maximum of 30 that the
        // first OK stored.
        assertEquals(new AbstractMap.SimpleImmutableEntry<Integer, Integer>(0, 30), delays.getDelayRange("load"));

        delays.setValueAt(10, 0, 1);
        answer(JOptionPane.OK_OPTION);
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
        assertEquals(10, stored.node("load").getInt("Min", 0));
        frame.dispose();

        // A worker sleeps the stored delay before it runs.
        long start = System.nanoTime();
        // The range is now 10 to 30 ms. The check relies on execute returning only after the
        // worker has slept at least the 10 ms minimum, which is 10,000,000 ns.
        worker("load", delays.getDelayRange("load")).execute();
        assertTrue(System.nanoTime() - start >= 10000000L);
    }

    /** Picks the option in the next option pane that shows. */
    private static void answer(final int option) {
        // The timer checks every 100 ms for a showing dialog whose first content is an option
        // pane. It sets that pane's value, which ends the dialog, and then stops itself so that
        // later dialogs are not answered.
        Timer timer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).setValue(option);
                    ((Timer) e.getSource()).stop();
                }
            }
        });
        // Swing timers fire on the event thread, which keeps handling events while a modal dialog
        // is open, so the answer arrives during the blocked call.
        timer.start();
    }
}
