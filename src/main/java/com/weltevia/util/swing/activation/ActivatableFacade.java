/*
 * Keeps an ordered set of activation criteria and tracks the first one, in insertion order, whose
 * test fails. While one criterion fails, only that criterion is observed; when none fail, every
 * criterion is observed. Each change reported by an observed criterion triggers a full re-test
 * from the start. The facade's own listeners are then notified and read getUnmatchedCriterion() to
 * decide enablement, where null means every criterion passes.
 */
package com.weltevia.util.swing.activation;

import com.weltevia.util.collections.DefaultIndexedSet;
import com.weltevia.util.collections.IndexedSet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class ActivatableFacade {
    static final Logger logger = Logger.getLogger(ActivatableFacade.class);
    
    final IndexedSet criteria = new DefaultIndexedSet();
    /**
     * Position in criteria of the first failing criterion, or null when all pass; it also
     * determines which criteria currently carry stateListener.
     */
    Integer unmatchedIndex;
    
    private ChangeListener getStateListener() {
        return stateListener;
    }
    
    final void addListener(ChangeListener listener) {
        listeners.add(listener);
    }
    
    private void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
    
    final void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ChangeListener listener = (ChangeListener)iter.next();
            listener.stateChanged(e);
        }
    }
    
    private final Set listeners = new HashSet();
    
    /**
     * Example: with criteria A, B and C where B failed, only B is observed. Once B passes, B is
     * delisted and the scan finds A and B passing and C failing, so unmatchedIndex becomes 2 and
     * only C is observed. Changes to A go unseen while B or C is unmatched.
     */
    final ChangeListener stateListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            if (logger.isDebugEnabled()) {
                logger.debug("State changed at index " + criteria.indexOf(e.getSource()));
            }
            
            // delist the currently observed criteria
            if (unmatchedIndex == null) {
                // With no unmatched criterion every criterion was being observed, so each is
                // delisted before the rescan re-registers the right ones.
                for (Iterator iter = criteria.iterator(); iter.hasNext();) {
                    ActivationCriterion criterion = (ActivationCriterion)iter.next();
                    criterion.removeChangeListener(getStateListener());
                }
            }
            else {
                ((ActivationCriterion)criteria.get(unmatchedIndex)).removeChangeListener(getStateListener());
            }
            
            int index = 0;
            
            try {
                // The scan stops at the first failure, so criteria after it are neither tested nor
                // observed.
                for (Iterator iter = criteria.iterator(); iter.hasNext();) {
                    ActivationCriterion criterion = (ActivationCriterion)iter.next();
                    if (!criterion.test()) {
                        unmatchedIndex = index;
                        if (logger.isDebugEnabled()) {
                        	logger.debug("Unmatched criterion " + index + ": " + criterion);
                        }
                        criterion.addChangeListener(getStateListener());
                        return;
                    }
                    
                    ++index;
                }
                
                // if we have ended up here, no unmatched criterion were found
                unmatchedIndex = null;
                // Every criterion passed, so all are observed again, letting any one of them turn
                // the result to failing.
                for (Iterator iter = criteria.iterator(); iter.hasNext();) {
                    ActivationCriterion criterion = (ActivationCriterion)iter.next();
                    criterion.addChangeListener(getStateListener());
                }
            }
            finally {
                // Runs in finally so listeners are notified on both the early return and the
                // all-pass path, and also when a test throws.
                fireStateChanged();
                
            }
        }

    };
    
    /**
     * Adds a new criterion to this action's set of criterion that must be satisfied
     * in order for the action to be enabled.
     */
    public void addCriterion(ActivationCriterion criterion) {
        // Nothing happens when add reports the criterion as already present. While another
        // criterion is unmatched, the new one is stored untested and is reached only by a later
        // rescan.
        if (criteria.add(criterion)) {
            // While another criterion is unmatched, only that one is observed
            if (unmatchedIndex == null) {
                // A new criterion that passes keeps this listener and no notification is sent,
                // since the outcome is unchanged.
                criterion.addChangeListener(getStateListener());
    
                if (!criterion.test()) {
                    // The new criterion is last, so its index is size - 1; for example, adding to
                    // a set of two passing criteria gives index 2.
                    unmatchedIndex = criteria.size() - 1;
                    
                    // Since this is the first 'unmatched' criterion, we can prune the change-listeners
                    // from the preceding criteria
                    Iterator iter = criteria.iterator();
                    // Delists the size - 1 earlier criteria, leaving the iterator on the new
                    // criterion, which keeps its listener.
                    for (int i = 0; i < (criteria.size() - 1); ++i) {
                        ((ActivationCriterion)iter.next()).removeChangeListener(getStateListener());
                    }
                    
                    assert iter.next() == criterion;

                    fireStateChanged();
                }
            }
        }
    }
    
    /**
     * @return Next unmatched criterion
     */
    protected final ActivationCriterion getUnmatchedCriterion() {
        // Returns null while every criterion passes.
        return (unmatchedIndex == null ? null : (ActivationCriterion)criteria.get(unmatchedIndex));
    }
}
