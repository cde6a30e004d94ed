/*
 * Builds the main window around a results panel and keeps a background search over key assignments
 * in step with the menu hierarchy. Any change to the hierarchy's tree model triggers
 * updateResults. That method kills the running solver, builds a fresh assignment branch from the
 * current solicitors, prunes it, resets the bucket and starts a new PruneAndForkStrategy. The
 * solver's events are posted back to the event thread. Selecting entries in the option list
 * applies them to the hierarchy panel, and the strategy field ties each update to the listener
 * callbacks.
 */
package com.weltevia.monique;

import com.weltevia.monique.action.ExitAction;
import com.weltevia.monique.engine.CarefulPruner;
import com.weltevia.monique.engine.PruneAndForkEvent;
import com.weltevia.monique.engine.PruneAndForkListener;
import com.weltevia.monique.engine.PruneAndForkStrategy;
import com.weltevia.monique.grouping.GroupingStrategy;
import com.weltevia.monique.grouping.SimultaneousVisibilityGrouper;
import com.weltevia.monique.rating.CloseToStartRater;
import com.weltevia.util.collections.IndexedSet;
import com.weltevia.util.swing.AppFrame;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;

/**
 * Main window for the Monique app. The user enters options to be mapped to keys. A list of plausible assignments
 * is displayed in the results panel, where the user can select different combinations and have them applied to
 * the menu hierarchy.
 */

public class MoniqueFrame extends AppFrame {


    final static Logger logger = Logger.getLogger(MoniqueFrame.class);

    private static int defaultLimit = 3000;

    /**
     * One grouping strategy instance is shared by all frames.
     */
    final static GroupingStrategy grouper = SimultaneousVisibilityGrouper.SINGLETON;

    private final MnemResultsPanel resultsPanel;
    final StatusBar statusBar = new StatusBar();
    private final ExitAction exitAction = new ExitAction();


    /**
     * Holds the solver currently feeding the bucket. It is replaced on each update, and the
     * listener callbacks compare against it to ignore results from older solvers.
     */
    PruneAndForkStrategy strategy;

    /**
     * Returns the results panel itself, which the applet places as its main content.
     */
    final MnemResultsPanel createToolBar() {
        return resultsPanel;
    }

    final StatusBar getStatusBar() {
        return statusBar;
    }

    public final ExitAction getExitAction() {
        return exitAction;
    }

    public MoniqueFrame(final ResultsBucket bucket) {
        super();
        setTitle("Monique");
        // Built before the menu bar, whose constructor takes this panel.
        this.resultsPanel = new MnemResultsPanel(bucket);
        getContentPane().add(resultsPanel, BorderLayout.CENTER);
        final java.awt.Container container = this;

        add(statusBar, BorderLayout.SOUTH);

        setJMenuBar(new MoniqueMenuBar(resultsPanel));
        
        // The exit item goes last, after a separator; the applet relies on that position to find
        // and remove both.
        if (!MAC) {
            getJMenuBar().getFileMenu().addSeparator();
            getJMenuBar().getFileMenu().add(exitAction);
        }

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window runs the same exit action as the menu item.
                getExitAction().execute();
            }
        });

        getOptionList().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Every selection change reapplies the whole current selection, not only what
                // changed.
                MnemApplier.apply(getMenuHierarchyPanel(), Arrays.asList(getOptionList().getSelectedValues()));
            }
        });

        // The tree model reparses on each document edit and fires a structure change, so every
        // edit restarts the search through updateResults.
        getMenuHierarchyPanel().getTree().getModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                refresh();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                refresh();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                refresh();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                refresh();
            }

            private void refresh() {
                updateResults(bucket);
            }

        });

        pack();
    }

    /**
     * The constructor installs a MoniqueMenuBar, so this cast fails only if a different bar is set
     * later.
     */
    public final MoniqueMenuBar getJMenuBar() {
        return (MoniqueMenuBar) super.getJMenuBar();
    }

    protected final JPanel createContentPanel() {
        return super.createContentPanel();
    }


    public MenuHierarchyPanel getMenuHierarchyPanel() {
        return resultsPanel.getMenuHierarchyPanel();
    }

    public MnemAssignmentList getOptionList() {
        return resultsPanel.getOptionList();
    }

    public ResultsBucket getResults() {
        return resultsPanel.getOptionList().getModel();
    }

    public void setStatusStr(String statusString) {
        statusBar.getLabel().setText(statusString);
    }


    public static void main(String args[]) {
        // Silences log4j in the same way as MoniqueApp does.
        Logger.getRootLogger().addAppender(new NullAppender());
        /* Use the system look and feel */
        try {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
            // Startup continues, and the window opens with the default look and feel.
            logger.error("Failed to set look and feel");
        }

        MoniqueFrame frame = new MoniqueFrame(new ResultsBucket(CloseToStartRater.SINGLETON));

        frame.setVisible(true);
    }


    private void updateResults(final ResultsBucket bucket) {
        // Must run on the event thread, because strategy and the bucket are also touched there by
        // the posted runnables.
        assert (SwingUtilities.isEventDispatchThread());
        // Stops the previous search before its branch is replaced.
        if (strategy != null) strategy.kill();

        setStatusStr("Working...");

        // Build the full branch for every solicitor that is now known
        IndexedSet solicitors = getMenuHierarchyPanel().getTree().getModel().getSolicitorToIdx().keySet();

        Set<Set> groups = grouper.findExclusiveGroups(solicitors);
        if (logger.isInfoEnabled()) {
            for (Set group : groups) logger.info("Exclusive Group: " + group);
        }

        // LinkedHashMap keeps the solicitors in key-set order for the branch and the option list.
        Map allAssignmentOptions = new LinkedHashMap(solicitors.size());
        for (Iterator it = solicitors.iterator(); it.hasNext();) {
            MnemSolicitor solicitor = (MnemSolicitor) it.next();
            allAssignmentOptions.put(solicitor, solicitor.getAssignmentOptions());
        }

        MnemAssignmentBranch branch = new MnemAssignmentBranch(allAssignmentOptions, groups);
        if (logger.isInfoEnabled())
            logger.info("Theoretical minimum null count: " + theoreticalMinimumNullCount(branch));

        // Add the branch to the results finder
        bucket.reset(branch);

        // Update the results to get the list of assignment options to be displayed to the user.
        getOptionList().setSolicitors(branch.getAllAssignmentOptions().keySet());

        if (logger.isInfoEnabled())
            logger.info("Assignment options:" + MnemAssignmentBranchUtil.getMultiLineString(branch.getAllAssignmentOptions().values()));

        // The second argument is the number of solicitors in the branch.
        CarefulPruner.SINGLETON.prune(branch, branch.getAllAssignmentOptions().size());
        // What this first prune removes counts as discarded, as the solver counts its own prunes.
        bucket.updateDiscardedCnt(bucket.getLatestSearchInfo().getPossibleOptionCnt().subtract(branch.possibleAssignmentCnt()));

        if (logger.isInfoEnabled())
            logger.info("Post-prune assignment options:" + MnemAssignmentBranchUtil.getMultiLineString(branch.getAllAssignmentOptions().values()));

        this.strategy = new PruneAndForkStrategy(branch);

        statusBar.setSolver(this.strategy);

        // The listener is registered before eval so no accepted result is missed. Results may
        // arrive off the event thread, so bucket updates are posted back to it, where those of a
        // solver that has since been replaced are dropped.
        strategy.addListener(new PruneAndForkListener() {
            // Captures the solver this listener was registered on. The runnables read the frame's
            // strategy field only when they run, so a mismatch means a newer update has replaced
            // the solver.
            private final PruneAndForkStrategy solver = strategy;

            public void accepted(final PruneAndForkEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (strategy == solver) bucket.addResult(event.getSource(), event.getMagnitude());
                    }
                });
            }

            // Tabled and discarded branches only feed the bucket's counts.
            public void tabled(PruneAndForkEvent event) {
                SwingUtilities.invokeLater(() -> { if (strategy == solver) bucket.updateTabledCnt(event.getMagnitude()); });
            }

            public void discarded(PruneAndForkEvent event) {
                SwingUtilities.invokeLater(() -> { if (strategy == solver) bucket.updateDiscardedCnt(event.getMagnitude()); });
            }
        });
        strategy.eval();
    }

    /**
     * For each exclusive group, subtracts the number of distinct non-null candidate keys from the
     * group's size, and returns the largest result, or 0. For example, options {a, b, null}, {a,
     * null} and {b, null} give 3 - 2 = 1. The result is only logged.
     */
    private static int theoreticalMinimumNullCount(MnemAssignmentBranch root) {
        int result = 0;
        for (Set<MnemSolicitor> group : (Set<Set<MnemSolicitor>>) root.getExclusiveGroups()) {
            Set allKeys = new HashSet(MnemApplier.keyCodes.size());
            for (MnemSolicitor solicitor : group)
                allKeys.addAll((Collection) root.getAllAssignmentOptions().get(solicitor));
            // null is not counted as a key.
            allKeys.remove(null);

            result = Math.max(result, group.size() - allKeys.size());
        }
        return result;
    }

}
