/*
 * Toggle action that flips the global default for showing disablement reasons in the tool tips of
 * activatable actions.
 */
package com.weltevia.util.swing.activation;

import com.weltevia.util.swing.SwingAction;

import java.awt.event.KeyEvent;

import javax.swing.Action;

public class DisplayDisablementExplanationAction extends SwingAction {
    
    public static final String DISPLAY_DISABLEMENT_EXPLANATION_STR = "Disablement Explanations";
    
    private static final String SHORT_DESCRIPTION = "Display brief explanation of why action is disabled";
    private static final int MNEMONIC_KEY = KeyEvent.VK_B;

    public DisplayDisablementExplanationAction() {
        super(DISPLAY_DISABLEMENT_EXPLANATION_STR);
        
        putValue(Action.MNEMONIC_KEY, MNEMONIC_KEY);
        putValue(Action.SHORT_DESCRIPTION, SHORT_DESCRIPTION);
        // SELECTED_KEY starts from the current global default, so a bound toggle control begins in
        // the matching state.
        putValue(Action.SELECTED_KEY, AbstractActivateableAction.isDisplayingDisablementReasonsByDefault());
    }

    public void execute() {
        // Flips the global default. Actions with their own override are skipped by
        // setDisplayingDisablementReasonsByDefault and keep their setting.
        AbstractActivateableAction.setDisplayingDisablementReasonsByDefault(!AbstractActivateableAction.isDisplayingDisablementReasonsByDefault());
    }    
}
