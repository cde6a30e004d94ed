/*
 * Reacts to a change of selection in the panel's option list by passing the selected values, as a
 * list, with the menu hierarchy panel to MnemApplier.apply.
 */
package com.weltevia.monique;

import java.util.Arrays;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MoniquePanel$1 implements ListSelectionListener {
    private MoniquePanel panel;

    MoniquePanel$1(MoniquePanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent event) {
        MnemApplier.apply(panel.getMenuHierarchyPanel(),
                Arrays.asList(panel.getOptionList().getSelectedValues()));
    }
}
