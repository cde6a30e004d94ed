package com.weltevia.util.swing.activation;

import ca.selmetra.swing.tristate.TriStateCheckBox;
import ca.selmetra.swing.tristate.TriStateEvent;
import ca.selmetra.swing.tristate.TriStateListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Criteria that listens to a given TristateCheckBox changing and is satisfied when it has an element of the set
 * of allowed states. Any other state results in unsatisfiability.
 */
public class TriStateCriterion extends AbstractActivationCriterion {
    private final TriStateCheckBox checkBox;
    private final Set states;

    /**
     * Constructor.
     * 
     * @param checkBox check box
     * @param allowed set of allowed states
     */
    public TriStateCriterion(final TriStateCheckBox checkBox, final Set allowed) {
        this.checkBox = checkBox;
        // The allowed set is copied, so later edits to the caller's set have no effect. An empty
        // set is never satisfied, and a null set throws NullPointerException here.
        states = new HashSet(allowed);

        this.checkBox.addTriStateListener(new TriStateListener() {
            /**
             * Any change should result in a repropagation.
             * 
             *{@inheritDoc}
             *@see TriStateListener#stateChanged(TriStateEvent)
             */
            public void stateChanged(TriStateEvent event) {
                // Listeners are notified on every check box state change, whether or not the
                // outcome changes.
                fireStateChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public boolean test() {
        // Membership uses the states' equals and hashCode.
        return states.contains(checkBox.getState());
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        return checkBox.getState() + " not in " + states;
    }
}
