/*
 * Shows a row or column of buttons, one per action in an observable list model, and rebuilds the
 * whole set whenever that model reports any change. The constructor fills the model, subscribes
 * rebuild() to its events and builds once. rebuild() swaps in a fresh grid panel, and the lookup
 * methods read the button list it fills, whose positions follow the action model.
 */
package com.weltevia.util.swing;

import com.weltevia.util.EnhancedListModel;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class BtnPanel extends JPanel {
    private static final int GAP = 4;
    /**
     * The buttons come from this model: editing it through getActions() is how callers add, remove
     * or reorder buttons.
     */
    private final EnhancedListModel actions = new EnhancedListModel();

    public EnhancedListModel getActions() {
        return actions;
    }

    /**
     * Buttons from the last rebuild, held at the same positions as their actions.
     */
    private final List buttons = new ArrayList();
    private JPanel buttonPanel;
    private final int orientation;

    private List getButtons() {
        return buttons;
    }

    private JPanel getButtonPanel() {
        return buttonPanel;
    }

    private void setButtonPanel(JPanel panel) {
        buttonPanel = panel;
    }

    public BtnPanel(Action... actions) {
        this(SwingConstants.HORIZONTAL, actions);
    }

    public BtnPanel(int orientation, Action... actions) {
        this.orientation = orientation;
        // The actions go in before the listener is registered, so no rebuild runs per action; the
        // single call at the end builds them all.
        for (Action action : actions) {
            getActions().addElement(action);
        }
        getActions().addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                rebuild();
            }

            public void intervalAdded(ListDataEvent e) {
                rebuild();
            }

            public void intervalRemoved(ListDataEvent e) {
                rebuild();
            }
        });
        rebuild();
    }

    /**
     * Each change rebuilds every button rather than patching the changed interval, and the old
     * grid panel is taken out first so two are never shown at once.
     */
    final synchronized void rebuild() {
        if (buttonPanel != null) {
            remove(buttonPanel);
        }
        // Queued, so a shown panel is laid out and painted again once the new buttons are in.
        revalidate();
        repaint();


//Optimise special case
        if (getActions().size() == 0) {
            return;
        }
        getButtons().clear();

        // A horizontal grid has one row and a column per action, a vertical one the reverse;
        // GridLayout treats 0 as any number, so three horizontal actions give a 1-by-3 grid with
        // 4-pixel gaps.
        final JPanel panel = orientation == SwingConstants.HORIZONTAL
                ? new JPanel(new GridLayout(0, getActions().size(), GAP, GAP))
                : new JPanel(new GridLayout(getActions().size(), 0, GAP, GAP));
        buttonPanel = panel;
        for (int i = 0; i < getActions().size(); i++) {
            getButtons().add(new JButton((Action) getActions().getElementAt(i)));
            buttonPanel.add((Component) getButtons().get(i));
        }

        add(buttonPanel);

    }

    public JButton getButton(int index) {
        return (JButton) getButtons().get(index);
    }

    public JButton getButton(Action action) {
        // Finds the button through the action's position in the model, which matches its position
        // in the button list after a rebuild.
        return (JButton) getButtons().get(getActions().indexOf(action));
    }

    public Action getAction(int index) {
        return (Action) getActions().getElementAt(index);

    }
}
