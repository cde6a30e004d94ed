package com.weltevia.util.swing.activation;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Criterion is satisfied when the number of selected tree paths lies within a given range.
 */
public class TreeSelectionCountCriterion extends AbstractActivationCriterion {
    private final TreeSelectionModel selectionModel;
    private final int minCount;
    private final Integer maxCount;

    /**
     * Creates a selection count criterion that specifies that at least a certain number of tree nodes be
     * selected before the criterion is satisfied.
     * 
     * @param selectionModel model being queried
     * @param minCount number of minimum items selected
     * @param maxCount number of maximum items selected
     */
    public TreeSelectionCountCriterion(final TreeSelectionModel selectionModel, final int minCount, final Integer maxCount) {
        this.selectionModel = selectionModel;
        this.minCount = minCount;
        this.maxCount = maxCount;

        this.selectionModel.addTreeSelectionListener(new TreeSelectionListener() {
            /**
             * Any change in the number of items selected.
             * 
             *{@inheritDoc}
             *@see TreeSelectionListener#valueChanged(TreeSelectionEvent)
             */
            public void valueChanged(final TreeSelectionEvent event) {
                // Listeners are notified on every selection event, even when the count or the
                // outcome is unchanged.
                fireStateChanged();
            }
        });

    }

    /**
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public boolean test() {
        final int selectionCount = selectionModel.getSelectionCount();

        // Both bounds are inclusive and a null maxCount has no upper bound. With min 1 and max 1
        // exactly one node must be selected; with min 0 and null max it is always satisfied.
        if (selectionCount >= minCount && (maxCount == null || selectionCount <= maxCount)) return true;
        return false;
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        // The count is read live, so the text reflects the current selection.
        return "Selection count (" + selectionModel.getSelectionCount() + ") out of range [" + minCount + ", " + maxCount + "]";
    }
}
