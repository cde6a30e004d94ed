/*
 * Passes while a list model's size lies within min..max inclusive. The criterion re-tests on every
 * content change, addition or removal that the model reports.
 */
package com.weltevia.util.swing.activation;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListSizeCriterion extends AbstractActivationCriterion {
    private final ListModel listModel;
    private final int min;
    /**
     * Null leaves the size unbounded above.
     */
    private final Integer max;

    public ListSizeCriterion(ListModel listModel, int min, Integer max) {
        this.listModel = listModel;
        this.min = min;
        this.max = max;
        
        this.listModel.addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                fireStateChanged();
            }

            public void intervalAdded(ListDataEvent e) {
                fireStateChanged();
            }

            public void intervalRemoved(ListDataEvent e) {
                fireStateChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public boolean test() {
        int size;
        
        // Example: with min 0 and max 5, sizes 0 to 5 pass and size 6 fails at the upper bound.
        if ((size = listModel.getSize()) < min) {
            return false;
        }
        else if ((max != null) && (size > max.intValue())) {
            return false;
        }
        
        return true;

    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Reports the size at the time of the call, for example "Size 6 out of range [0, 5]".
        return "Size " + listModel.getSize() + " out of range [" + min + ", " + max + "]";
    }
}
