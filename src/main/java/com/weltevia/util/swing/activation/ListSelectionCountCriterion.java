/*
 * Passes while the number of selected indices in a list selection model lies within min..max
 * inclusive. Every selection event triggers a re-test.
 */
package com.weltevia.util.swing.activation;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionCountCriterion extends AbstractActivationCriterion {
    private final ListSelectionModel selectionModel;
    private final int min;
    /**
     * Null means there is no upper bound.
     */
    private final Integer max;

    public ListSelectionCountCriterion(ListSelectionModel selectionModel, int min, Integer max) {
        this.selectionModel = selectionModel;
        this.min = min;
        this.max = max;
        
        this.selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                fireStateChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public boolean test() {
        int selectionCount = 0;

        if (!selectionModel.isSelectionEmpty()) {
            int maxIndex = selectionModel.getMaxSelectionIndex();
            // Scans only from the lowest to the highest selected index and counts the selected
            // ones, skipping gaps: selecting 2, 3 and 7 scans 2..7 and counts 3.
            for (int i = selectionModel.getMinSelectionIndex(); i <= maxIndex; ++i) {
                if (selectionModel.isSelectedIndex(i)) {
                    ++selectionCount;
                }
            }            
        }
        
        // Example: with min 1 and max 2, counts 0 and 3 fail; with max null, only counts below min
        // fail.
        if ((selectionCount < min) || ((max != null) && (selectionCount > max.intValue()))) {
            return false;
        }
        else {
            return true;
        }            
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // A null max prints as "null", for example "[1, null]".
        return "Selection count out of range [" + min + ", " + max + "]";
    }
}
