package com.weltevia.util.swing.activation;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedSet;

import java.util.Arrays;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Creates a disjunctive collection of other criterion. Publishes whenever a monitored child criterion changes.
 */
public class LogicalOrCriterion extends AbstractActivationCriterion {
    static final Logger logger = Logger.getLogger(LogicalOrCriterion.class);

    /**
     * Listener for state changes in child criterion.
     */
    final ChangeListener childListener = new ChangeListener() {
        /**
         * State changed propagation logic. If any leaf criterion is satisfied we become satisfied. While one is
         * satisfied only that one is monitored, otherwise all of them are monitored.
         * 
         *{@inheritDoc}
         *@see ChangeListener#stateChanged(ChangeEvent)
         */
        public void stateChanged(ChangeEvent event) {
            // deregister interest in the currently monitored criteria
            if (matchedIndex == null) {
                // When nothing was matched, every child holds this listener, so all are detached
                // first; each pass then starts with no child holding it before the walk
                // re-attaches.
                for (final ActivationCriterion criterion : (Iterable<ActivationCriterion>) criteria) {
                    criterion.removeChangeListener(childListener);
                }
            }
            else {
                ((ActivationCriterion) criteria.get(matchedIndex)).removeChangeListener(childListener);
            }

            // walk criteria and determine if we should monitor a changed criterion for changes, until if matched or 
            // all nonmatched
            int i = 0;
            // The index advances with the iterator so matchedIndex names the position in criteria.
            // The first satisfied child in iteration order wins.
            for (final Iterator it = criteria.iterator(); it.hasNext(); i++) {
                final ActivationCriterion criterion = (ActivationCriterion) it.next();

                if (criterion.test()) {
                    matchedIndex = i;

                    if (logger.isDebugEnabled()) {
                        logger.debug("Matched criterion " + i + ": " + criterion);
                    }

                    // listen until no longer matched
                    criterion.addChangeListener(childListener);

                    // propagate as success
                    fireStateChanged();
                    // Returning here skips the no-match branch, so only the matched child is
                    // monitored. Its next change event re-runs this walk.
                    return;
                }
            }

            // if nothing matches, then listen to all criteria for any future match and notify that nothing matched
            matchedIndex = null;
            // This branch also covers an empty criteria set: matchedIndex stays null and test()
            // returns false.
            for (final ActivationCriterion criterion : (Iterable<ActivationCriterion>) criteria) {
                criterion.addChangeListener(childListener);
            }

            // This fires on every pass, even when the outcome is the same as before.
            fireStateChanged();
        }
    };

    final IndexedSet criteria;

    /**
     * Index of last satisfied criterion from set of criteria.
     */
    Integer matchedIndex;

    /**
     * Constructor. Creates a new criterion that is satisfied when a at least one of the provided criteria are satisfied.
     * If none are then the criterion itself is not satisfied.
     * 
     * @param criteria list of criteria
     */
    public LogicalOrCriterion(final ActivationCriterion... criteria) {
        // Criteria must be assigned before the initial pass below reads it. That pass sends a null
        // event, which the listener never reads.
        this.criteria = new DefaultIndexedSet(Arrays.asList(criteria));

        // listen to each criteria until fully resolved
        childListener.stateChanged(null);
    }

    /**
     * Simplifies tests to see if last heard criterion has been matched so far.
     * 
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public boolean test() {
        // definitely matched
        if (matchedIndex != null) return true;

        // The answer comes only from the cached matchedIndex, not from re-testing the children.
        return false;
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        // The text describes the unsatisfied case whatever the current state.
        return "No criteria satisfied: " + criteria;
    }
}
