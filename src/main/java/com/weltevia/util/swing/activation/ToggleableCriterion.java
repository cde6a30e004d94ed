package com.weltevia.util.swing.activation;

/**
 * Manages individual tests.
 */
public class ToggleableCriterion extends AbstractActivationCriterion {
    /**
     * The criterion starts satisfied and fires nothing until the first real change.
     */
    private boolean satisfied = true;

    /**
     * Manages satisifability of the criterion.
     *
     * @param satisfied satisfiability
     */
    public void setSatisfied(final boolean satisfied) {
        // notify only when changed
        if (this.satisfied ^ satisfied) {
            this.satisfied = satisfied;
            fireStateChanged();
        }
    }

    /**
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public boolean test() {
        // The value is only changed through setSatisfied, which fires on each flip.
        return satisfied;
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        return "Not satisfied";
    }
}
