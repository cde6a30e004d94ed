/*
 * A borderless rollover tool bar whose buttons get zero margins on every platform except the Mac,
 * where the platform's default margins are left alone.
 */
package com.weltevia.util.swing;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Handles Mac-specific issues with {@link JToolBar}s
 *
 */
public class CommonToolBar extends JToolBar {
    private static final Insets MARGIN = new Insets(0, 0, 0, 0);

    public CommonToolBar() {
        setBorderPainted(false);
        setRollover(true);
    }


    public JButton add(Action action) {
        JButton button = super.add(action);
        if (!AppFrame.MAC) {
            button.setMargin(MARGIN);
        }
        return button;
    }

    public JToggleButton addToggleBtn(Action action) {
        JToggleButton button = new JToggleButton(action);
        // Only a button whose action has an icon hides its text, so an action without one still
        // shows a label.
        if (action.getValue(Action.SMALL_ICON) != null) {
            button.setHideActionText(true);
        }
        if (!AppFrame.MAC) {
            button.setMargin(MARGIN);
        }
        add(button);
        return button;
    }
}
