/*
 * Passes while the given button is selected. Every item event from the button triggers
 * fireStateChanged(), so observers re-run test().
 */
package com.weltevia.util.swing.activation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

public class ButtonSelectedCriterion extends AbstractActivationCriterion {
    private final AbstractButton button;

    /**
     * Constructs with button to inspect for selection status.
     */
    public ButtonSelectedCriterion(AbstractButton button) {
        this.button = button;
        
        this.button.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                fireStateChanged();
            }
        });
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean test() {
        return button.isSelected();
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Describes the failing case, because buildTooltip shows the unmatched criterion's text.
        return "Button not selected";
    }
}
