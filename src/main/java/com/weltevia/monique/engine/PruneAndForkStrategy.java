package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemAssignmentBranchUtil;
import com.weltevia.monique.MnemSolicitor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;

/**
 * Solves one branch by pruning it, splitting it into disjoint sub-branches, or forking over a
 * conflict. Its BigInteger counters record accepted, tabled and discarded assignments, and their
 * sum must never exceed total.
 */
public class PruneAndForkStrategy extends PruneAndForkSupport {
    static final Logger log = Logger.getLogger(PruneAndForkStrategy.class);
    
    // Input:
    private final MnemAssignmentBranch branch;
    /**
     * {@link ExecutorService} to use, or <code>null</code> to use the current
     * thread.
     */
    private final ExecutorService executor;
    /**
     * Statistics:
     */
    final private BigInteger total;
    /**
     * These counters change only inside the synchronized notify methods, each of which asserts
     * discarded + tabled + accepted <= total.
     */
    private BigInteger discarded = BigInteger.ZERO;
    private BigInteger tabled = BigInteger.ZERO;
    private BigInteger accepted = BigInteger.ZERO;

    /**
     * @returns the branch that this instance is to {@link #eval() evaluate}.
     */
    public MnemAssignmentBranch getBranch() {
        return branch;
    }

    /**
     * Shared holder of the maximum null count, at position 0.
     */
    private final int[] maxNullCount; 
    
    final BigInteger getTotal() {
        return this.total;
    }
    
    /**
     * @returns the number of assignments discarded.
     */
    final BigInteger getDiscarded() {
        return this.discarded;
    }
    
    /**
     * @returns the number of assignments deferred due to {@link
     *      ConflictSelector#getConflict(MnemAssignmentBranch) conflict}.
     */
    final BigInteger getTabled() {
        return this.tabled;
    }

    /**
     * @returns the number of accepted assignments.
     */
    final BigInteger getAccepted() {
        return this.accepted;
    }

    /**
     * Creates an instance that solves forked branches on a pool of 32 threads.
     */
    public PruneAndForkStrategy(MnemAssignmentBranch branch) {
        // The pool belongs to this instance and is shut down only by kill().
        this(branch, Executors.newFixedThreadPool(32));
    }

    PruneAndForkStrategy(MnemAssignmentBranch branch, ExecutorService executor) {
        // The starting bound is the number of solicitors in the branch's option map. Every solver
        // forked from here shares this same array.
        this(branch, executor, new int[]{branch.getAllAssignmentOptions().size()});
    }

    /**
     * This is where {@link #maxNullCount} is initialized.
     * @param maxNullCount must contain, position 0, an initial value for
     *      {@link #maxNullCount}.
     */
    private PruneAndForkStrategy(MnemAssignmentBranch branch,
            ExecutorService executor, int[] maxNullCount) {
        this.branch = branch;
        this.executor = executor;
        this.maxNullCount = maxNullCount;
        // Taken once, before pruning shrinks the branch in place, so eval() can report the
        // shrinkage as discarded.
        this.total = getBranch().possibleAssignmentCnt();
    }

    /**
     * Prunes and then tries to split the {@link #branch}, and failing that,
     * creates a new {@link PruneAndForkStrategy} for each child branch of a
     * conflict and tells them to solve it.
     */
    public void eval() {
        // This also clears the flag. After kill() calls shutdownNow(), running evals return here
        // without reporting anything.
        if (Thread.interrupted()) return;
        
        if (log.isDebugEnabled())
            log.debug("Evaluating " + getBranch());
        
        // pruneBranch changes the branch in place, so the difference in counts is reported as
        // discarded. For example, a total of 12 with 8 left after pruning reports 4.
        if (!pruneBranch(getBranch())) {
            /*
             * Everything discarded!
             */
            reportDiscarded(total);
            return;
        } else if (!total.equals(getBranch().possibleAssignmentCnt()))
            reportDiscarded(total.subtract(getBranch().possibleAssignmentCnt()));

        /*
         * Attempt sub-branch split.
         */
        Set<MnemAssignmentBranch> disjoints =
                MnemAssignmentBranchUtil.getDisjointBranches(getBranch());
        // Sub-branches get a null executor, so they run on this thread, and they share
        // maxNullCount so all of them prune against one bound.
        if (disjoints.size() > 1) {
            if (log.isDebugEnabled())
                log.debug("Split into " + disjoints.size() + " branches");
            Set<PruneAndForkStrategy> solvers =
                    new HashSet<PruneAndForkStrategy>(disjoints.size());
            for (MnemAssignmentBranch disjoint : disjoints)
                solvers.add(
                        new PruneAndForkStrategy(disjoint, null, maxNullCount));
            SubBranchAmalgamator amalgamator =
                    new SubBranchAmalgamator(solvers);
            // Feeds the amalgamator's events into this instance's counters.
            amalgamator.addListener(
                    new PruneAndForkStrategy$EventForwarder(this, (byte) 0));
            amalgamator.solve();
            return;
        }

        /*
         * Select a group of solicitors that we can fork over.
         */
        Set<MnemSolicitor> conflict =
                ConflictSelector.getConflict(getBranch());
        if (conflict == null) {
            // Done solving.
            int nullCnt = MnemAssignmentBranchUtil.getNullCnt(getBranch().getAllAssignmentOptions().values());
            // Solvers on several threads share this bound, so the compare and lower happen under
            // its lock. The bound only ever decreases.
            synchronized (maxNullCount) {
                if (nullCnt < maxNullCount[0]) {
                    if (log.isInfoEnabled())
                        log.info("Reduce max null count from " +
                                maxNullCount[0] + " to " + nullCnt);
                    maxNullCount[0] = nullCnt;
                }
            }
            if (log.isDebugEnabled())
                log.debug("Accept " + getBranch());
            reportAccepted(getBranch().possibleAssignmentCnt());
            return;
        }
        // The first option of one conflicting solicitor gives the character that keys the deferred
        // map.
        char conflictChar = ((Map<MnemSolicitor, NavigableSet<Character>>) getBranch().getAllAssignmentOptions()).get(conflict.iterator().next()).first();
        if (log.isDebugEnabled())
            log.debug("Conflict '" + conflictChar + "': " + conflict);
        
        Map<MnemSolicitor, MnemAssignmentBranch> children =
                MnemAssignmentBranchUtil.getChildren(branch, conflict);
        // Assignments that no child covers are discarded here, so the children's counts plus this
        // amount stay within total.
        reportDiscarded(getBranch().possibleAssignmentCnt().subtract(
                MnemAssignmentBranchUtil.getAssignmentCntSum(children.values())));

        //*********************************************************//
        //********** Fork over remaining branches... **************//
        //*********************************************************//
        
        PruneAndForkStrategy nullChild =
                new PruneAndForkStrategy(children.remove(null),
                        executor, maxNullCount);
        
        /*
         * Record the null child as the deferred evaluation for each
         * remaining branch.
         */
        Map<Character, Map<MnemSolicitor, PruneAndForkStrategy>> deferredMap =
                new HashMap<Character, Map<MnemSolicitor,
                        PruneAndForkStrategy>>(getBranch()
                        .getDeferredEvaluations());
        // Both the outer and inner deferred maps are copies, so this branch's own deferred map is
        // left unchanged. The child under the null key was removed above, so only the non-null
        // children are forked below.
        Map<MnemSolicitor, PruneAndForkStrategy> constraintMap =
                deferredMap.get(conflictChar);
        constraintMap = constraintMap == null ?
                new HashMap<MnemSolicitor, PruneAndForkStrategy>() :
                new HashMap<MnemSolicitor, PruneAndForkStrategy>(constraintMap);
        deferredMap.put(conflictChar, constraintMap);
        // Each remaining child records the null child as the pending solver for its solicitor
        // under the conflict character. resolveDeferred runs it when it is needed.
        for (Map.Entry<MnemSolicitor, MnemAssignmentBranch> entry :
                children.entrySet()) {
            MnemAssignmentBranch deferred = entry.getValue();
            deferred.setDeferredEvaluations(deferredMap);
            constraintMap.put(entry.getKey(), nullChild);
        }
        // One listener serves the null child and all forked children, forwarding into this
        // instance.
        PruneAndForkListener listener = createListener();
        nullChild.addListener(listener);
        this.addListener(new DeferredBranchExpiryListener(this, nullChild));    
        // The null child starts fully tabled, with accepted + discarded == 0. resolveDeferred
        // tests exactly that before running it.
        nullChild.reportTabled(nullChild.total);

        for (MnemAssignmentBranch b : children.values()) {
            PruneAndForkStrategy solver =
                    new PruneAndForkStrategy(b, executor, maxNullCount);
            solver.addListener(listener);
            try {
                // Runs inline when executor is null, otherwise on the pool.
                runTask(new PruneAndForkStrategy$1(this, solver));
            } catch (RejectedExecutionException e) {
                // Once the executor refuses work, as after kill(), the remaining children are
                // neither run nor reported.
                log.debug("Rejected execution");
                return;
            }   
        }
    }
        
    /**
     * The listener fills an accepted branch with any solicitors of this branch it lacks, then
     * forwards the event.
     */
    private PruneAndForkListener createListener() {
        return new PruneAndForkStrategy$2(this);
    }
    
    /**
     * Shuts down the executor immediately.  This instance MUST have been
     * constructed with an {@link ExecutorService}.
     */
    public void kill() {
        // Throws NullPointerException on instances built with a null executor, such as sub-branch
        // solvers.
        executor.shutdownNow();
    }
    
    /**
     * This method will eliminate combinations that are known to not have a
     * reasonable resolution.
     *
     * @returns <code>false</code> if the branch was rejected.
     */
    private boolean pruneBranch(MnemAssignmentBranch branch) {
        // A null result means the branch was rejected against the current bound. Index 0 is read
        // without the array's lock.
        Integer optionsRemoved = CarefulPruner.SINGLETON.prune(branch,
                maxNullCount[0]);
        if (optionsRemoved == null) {
            /*
             * Rejected!
             */
            return false;
        } else if (optionsRemoved > 0 && log.isDebugEnabled())
            log.debug("Pruning removed " + optionsRemoved + " option(s).");

        /*
         * Resolve deferred.
         */
        Boolean resolved = resolveDeferred(branch);
        // Each TRUE means one option was removed, so the branch is pruned again. Recursion ends
        // when the branch is unchanged or rejected.
        if (resolved == null) {
            /*
             * Rejected!
             */
            return false;
        } else if (!resolved) return true;
        else return pruneBranch(branch);
    }

    /**
     * Examines the deferred evaluation map and runs any deferred solver whose
     * solicitor shares an exclusive group with a solicitor of the branch that
     * has not been reported on yet, then removes the first assignment option
     * of that solicitor from the branch.
     *
     * @returns one of the following states:<blockquote>
     * <pre>
     * TRUE: an assignment option was removed from the branch.
     * FALSE: branch remains unchanged.
     * null: branch rejected and discarded</pre></blockquote>
     */
    private Boolean resolveDeferred(MnemAssignmentBranch branch) {
        // Three states: false means unchanged, true means one option was removed, null means
        // rejected.
        Boolean changed = false;
        for (Map.Entry<MnemSolicitor, NavigableSet<Character>> entry :
                ((Map<MnemSolicitor, NavigableSet<Character>>) branch.getAllAssignmentOptions()).entrySet()) {
            Map<MnemSolicitor, PruneAndForkStrategy> map =
                    ((Map<Character, Map<MnemSolicitor, PruneAndForkStrategy>>) branch.getDeferredEvaluations()).get(entry.getValue().first());
            // The solicitor's first remaining option selects the inner map.
            if (map == null) continue;
            /*
             * Selected: entry with assignment that has map of deferred
             *  solvers attached to it.
             */
            for (Map.Entry<MnemSolicitor, PruneAndForkStrategy> deferred :
                    map.entrySet()) {
                // Only deferred solvers whose solicitor shares one exclusive group with this
                // solicitor are considered.
                if (!inExclusiveGroup(entry.getKey(), deferred.getKey()))
                    continue;
                // The lock is held across eval(), so another thread reaching the same solver
                // waits. A solver runs only while none of its assignments has been accepted or
                // discarded.
                synchronized (deferred.getValue()) {
                    if (deferred.getValue().accepted.add(
                            deferred.getValue().discarded).equals(BigInteger.ZERO)) {
                        // Not yet run: its whole total was reported tabled when it was created.
                        assert deferred.getValue().total.equals(
                                deferred.getValue().tabled);
                        if (log.isDebugEnabled())
                            log.debug("Execute deferred solver " +
                                    deferred.getValue());
                        // Missing this would cause an assertion exception:
                        deferred.getValue().reportTabled(
                                deferred.getValue().total.negate());
                        deferred.getValue().eval();
                    }
                }
                // Once the branch is rejected, later matching solvers may still run, but the
                // branch is not changed further.
                if (changed != null) {
                    // Dropping a solicitor's last option would leave it nothing, so that rejects
                    // the branch. Otherwise the first option goes; for example, {a, b, c} becomes
                    // {b, c}.
                    changed = entry.getValue().size() == 1 ? null : true;
                    if (changed != null) {
                        branch.getAllAssignmentOptions().put(entry.getKey(),
                                    MnemAssignmentBranchUtil.tailSet(
                                    entry.getValue(), entry.getValue().first(), false));
                        // Only one option is removed per call; pruneBranch calls again for the
                        // rest.
                        return changed;
                    }
                }
            }
        }
        return changed;
    }
    
    /**
     * @returns <code>true</code> if an exclusive group of the {@link #branch}
     *      contains all of the given solicitors.
     */
    private boolean inExclusiveGroup(MnemSolicitor... sols) {
        // True only when a single group holds every given solicitor.
        for (Set<MnemSolicitor> group : (Set<Set<MnemSolicitor>>) getBranch().getExclusiveGroups())
            if (group.containsAll(Arrays.asList(sols)))
                return true;
        return false;
    }    
    
    /**
     * Runs a Runnable on either the current thread or a delegate one,
     * depending on whether {@link #executor} is <code>null</code>.
     */
    private void runTask(Runnable r) {
        // Without an executor the task finishes before this returns, so forks run depth-first on
        // the calling thread.
        if (executor == null)
            r.run();
        else executor.execute(r);
    }

    /**
     * @param magnitude the number of solutions acceptable from this.
     *      {@link PruneAndForkEvent#getMagnitude()} does not have to be
     *      <code>1</code> but <code>accepted + tabled + discarded
     *      <= total</code> must be true.
     */
    final private void reportAccepted(BigInteger magnitude) {
        notifyAccepted(new PruneAndForkEvent(this.getBranch(), magnitude));
    }

    @Override
    protected final synchronized void notifyAccepted(
            PruneAndForkEvent event) {
        // The BigInteger sum cannot overflow, however large the magnitudes.
        this.accepted = accepted.add(event.getMagnitude());
        assert this.discarded.add(this.tabled).add(this.accepted).
                compareTo(total) <= 0;
        super.notifyAccepted(event);
    }
    
    /**
     * @param magnitude the number of assignments returned, unchanged, from this.
     *      {@link PruneAndForkEvent#getMagnitude()} does not have to be
     *      <code>1</code> but <code>accepted + tabled + discarded
     *      <= total</code> must be true.
     */
    final void reportTabled(BigInteger magnitude) {
        notifyTabled(new PruneAndForkEvent(this.getBranch(), magnitude));
    }
    
    @Override
    protected final synchronized void notifyTabled(
            PruneAndForkEvent event) {
        // The lock serializes counter updates and listener calls coming from several threads.
        this.tabled = this.tabled.add(event.getMagnitude());
        assert this.discarded.add(this.tabled).add(this.accepted).
                compareTo(total) <= 0;
        super.notifyTabled(event);
    }

    /**
     * @param magnitude the total number of assignments discarded.  Sends
     *      {@link PruneAndForkListener#discarded(PruneAndForkEvent)}.
     *      {@link PruneAndForkEvent#getMagnitude()} does not have to be
     *      <code>1</code> but <code>accepted + tabled + discarded
     *      <= total</code> must be true.
     */
    final void reportDiscarded(BigInteger magnitude) {
        notifyDiscarded(new PruneAndForkEvent(this.getBranch(), magnitude));
    }
    
    @Override
    protected final synchronized void notifyDiscarded(
            PruneAndForkEvent event) {
        this.discarded = this.discarded.add(event.getMagnitude());
        assert this.discarded.add(this.tabled).add(this.accepted).
                compareTo(total) <= 0;
        super.notifyDiscarded(event);
    }

    @Override
    public String toString() {
        return super.toString() + " - " + getBranch().toString();
    }
}
