/*
 * Hosts the results panel and wires it to the solver: selecting options applies mnemonics to the
 * menu hierarchy, and any change to the hierarchy tree model calls restartSolver. On the event
 * dispatch thread, restartSolver kills any previous solver and builds one branch from every
 * solicitor's assignment options and their exclusive groups. It then resets the bucket, prunes
 * once and starts a new PruneAndForkStrategy whose listener feeds results back into the bucket.
 * The solver field is shared with that listener, which compares it with its own solver to drop
 * events from a replaced search.
 */
package com.weltevia.monique;

import com.weltevia.monique.engine.CarefulPruner;
import com.weltevia.monique.engine.PruneAndForkStrategy;
import com.weltevia.monique.grouping.GroupingStrategy;
import com.weltevia.monique.grouping.SimultaneousVisibilityGrouper;
import com.weltevia.monique.rating.CloseToStartRater;
import com.weltevia.util.collections.IndexedSet;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;

public class MoniquePanel extends JPanel {
    final static Logger log = Logger.getLogger(MoniquePanel.class);

    private static int defaultCapacity = 3000;

    final static GroupingStrategy grouper = SimultaneousVisibilityGrouper.SINGLETON;
    /**
     * Assigned only in restartSolver, on the event dispatch thread, and compared there by each
     * registered listener to filter out events of a killed search.
     */
    PruneAndForkStrategy solver;
    /**
     * Null unless MoniqueView sets it after construction; in main the panel has none, and
     * restartSolver then skips the status bar.
     */
    StatusBar statusBar;
    private final MnemResultsPanel resultsPanel;

    final MnemResultsPanel getResultsPanel() {
        return resultsPanel;
    }

    /**
     * @param inputBucket Place to put results from the solver
     */
    public MoniquePanel(ResultsBucket inputBucket) {
        super(new BorderLayout());
        // Created before the listeners below are added, since getOptionList and
        // getMenuHierarchyPanel both read through this field.
        resultsPanel = new MnemResultsPanel(inputBucket);
        add(resultsPanel, BorderLayout.CENTER);

        //updates the tree when the option list's selection is changed
        getOptionList().addListSelectionListener(new MoniquePanel$1(this));

        //restart the solver when the hierarchy tree changes
        getMenuHierarchyPanel().getTree().getModel().addTreeModelListener(new MoniquePanel$2(this, inputBucket));
    }

    public MenuHierarchyPanel getMenuHierarchyPanel() {
        return resultsPanel.getMenuHierarchyPanel();
    }

    public MnemAssignmentList getOptionList() {
        return resultsPanel.getOptionList();
    }

    /**
     * The bucket is the option list's own model, so results added to it show up in that list.
     */
    public ResultsBucket getResults() {
        return resultsPanel.getOptionList().getModel();
    }

    public static void main(String[] args) {
        // A NullAppender on the root logger gives log4j an appender when none is configured, so
        // log calls go nowhere instead of warning.
        Logger.getRootLogger().addAppender(new NullAppender());

        //set the look and feel to the system default
        try {
            // Each failure below is only logged, and startup continues with the default look and
            // feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e) {
            log.error("Failed to set look and feel");
        } catch (InstantiationException e) {
            log.error("Failed to set look and feel");
        } catch (IllegalAccessException e) {
            log.error("Failed to set look and feel");
        } catch (UnsupportedLookAndFeelException e) {
            log.error("Failed to set look and feel");
        }

        MoniquePanel freak = new MoniquePanel(new ResultsBucket(CloseToStartRater.SINGLETON));
        freak.setVisible(true);
        // Shown in a frame of its own, without menus or status bar.
        JFrame frame = new JFrame("Monique");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(freak);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Restarts the solver on the current menu hierarchy.
     * @param results The list to add the solutions to
     */
    void restartSolver(ResultsBucket results) {
        // The bucket, the option list and the solver field are touched here as Swing state; the
        // assert only fires when assertions are enabled.
        assert SwingUtilities.isEventDispatchThread();
        if(solver != null) {
            // The old solver's late events are dropped by its listener's isCurrent check once the
            // field is replaced below.
            solver.kill();
        }

        //find exclusive groups
        IndexedSet<MnemSolicitor> allSolicitors =
                getMenuHierarchyPanel().getTree().getModel().getSolicitorToIdx().keySet();
        Set<Set<MnemSolicitor>> exclusiveGroups = grouper.findExclusiveGroups(allSolicitors);

        if(log.isInfoEnabled()) {
            for(Set<MnemSolicitor> exclusiveGroup : exclusiveGroups) {
                log.info("Exclusive Group: " + exclusiveGroup);
            }
        }

        //create solicitor, option map
        Map assignmentOptions = new LinkedHashMap(allSolicitors.size());
        // The LinkedHashMap keeps the solicitors in the index set's iteration order.
        for(MnemSolicitor solicitor : allSolicitors) {
            assignmentOptions.put(solicitor, solicitor.getAssignmentOptions());
        }

        //find all possible branches
        MnemAssignmentBranch possibleAssignmentBranch = new MnemAssignmentBranch(assignmentOptions, exclusiveGroups);

        if(log.isInfoEnabled()) {
            log.info("Theoretical minimum null count: " + theoreticalMinNullCount(possibleAssignmentBranch));
        }

        // Reset comes before pruning, so the bucket's possible option count is the unpruned total,
        // which the discarded count below is measured against.
        results.reset(possibleAssignmentBranch);
        getOptionList().setSolicitors(possibleAssignmentBranch.getAllAssignmentOptions().keySet());

        if(log.isInfoEnabled()) {
            log.info("Assignment options:" + MnemAssignmentBranchUtil.getMultiLineString(possibleAssignmentBranch.getAllAssignmentOptions().values()));
        }

        // The options this prune removes are added to the discarded count; for example, 120
        // possible options pruned to 80 add 40.
        CarefulPruner.SINGLETON.prune(possibleAssignmentBranch, possibleAssignmentBranch.getAllAssignmentOptions().size());
        // What this first prune removes counts as discarded, as the solver counts its own prunes.
        results.updateDiscardedCnt(results.getLatestSearchInfo().getPossibleOptionCnt().subtract(possibleAssignmentBranch.possibleAssignmentCnt()));
        if(log.isInfoEnabled()) {
            log.info("Post-prune assignment options:" +  MnemAssignmentBranchUtil.getMultiLineString(possibleAssignmentBranch.getAllAssignmentOptions().values()));
        }

        solver = new PruneAndForkStrategy(possibleAssignmentBranch);
        if (statusBar != null) statusBar.setSolver(solver);

        // The listener captures the solver field in its constructor, so it must be created after
        // the assignment above.
        solver.addListener(new MoniquePanel$3(this, results));

        // Evaluation starts only after the status bar and the result listener are registered, so
        // no early event is missed.
        solver.eval();
    }

    /**
     * For each exclusive group, counts the distinct non-null key codes offered by all of its
     * members; members beyond that count must go without one. Returns the largest such shortfall,
     * never below 0: a group of 5 solicitors sharing 3 key codes gives 2.
     */
    private static int theoreticalMinNullCount(MnemAssignmentBranch possibleAssignmentBranch) {
        int minNullCntMax = 0;
        for(Set<MnemSolicitor> exclusiveGroup : (Set<Set<MnemSolicitor>>) possibleAssignmentBranch.getExclusiveGroups()) {
            //cnt the unique keycodes available to this group
            Set possibleKeyCodes = new HashSet(MnemApplier.keyCodes.size());
            for(MnemSolicitor soliticitorInGroup : exclusiveGroup) {
                possibleKeyCodes.addAll((Collection) possibleAssignmentBranch.getAllAssignmentOptions().get(soliticitorInGroup));
            }
            // Null is not a key code, so it is not counted as one.
            possibleKeyCodes.remove(null);
            int minNullCntForThisGroup = exclusiveGroup.size() - possibleKeyCodes.size();
            minNullCntMax = Math.max(minNullCntMax, minNullCntForThisGroup);
        }
        return minNullCntMax;
    }
}
