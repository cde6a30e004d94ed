package com.weltevia.util.swing.activation;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Criterion can be activated when a tab has been selected and deactivated when the tab is no longer
 * selected.
 */
public class TabSelectionCriterion extends AbstractActivationCriterion {
    private final JTabbedPane tabbedPane;
    private final int tabIndex;

    /**
     * Constructor. Allows the criterion to be activated when the tab changed is to the desired index.
     *
     * @param tabbedPane tabed pane to inspect
     * @param tabIndex index to select
     */
    public TabSelectionCriterion(final JTabbedPane tabbedPane, final int tabIndex) {
        this.tabbedPane = tabbedPane;
        this.tabIndex = tabIndex;

        // Listeners are notified on every tab change, including changes between two other tabs;
        // they must call test() to learn the state.
        this.tabbedPane.addChangeListener(new ChangeListener() {
            /**
             * {@inheritDoc}
             * @see ChangeListener#stateChanged(ChangeEvent)
             */
            public void stateChanged(final ChangeEvent event) {
                fireStateChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public boolean test() {
        // active when correct tab is selecte
        if (tabbedPane.getSelectedIndex() == tabIndex) return true;

        // With no tab selected the index is -1. An index outside the tabs is never matched.
        return false;
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        return "Selected tab index != " + tabIndex;
    }
}
