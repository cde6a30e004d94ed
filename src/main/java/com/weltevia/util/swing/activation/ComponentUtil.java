/*
 * Creates an activation facade bound to a component, so the component's enabled state follows the
 * facade's criteria.
 */
package com.weltevia.util.swing.activation;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ComponentUtil {
    private ComponentUtil() {
    }
    
    public static ActivatableFacade getActivatableFacade(final Component component) {
        final ActivatableFacade facade;
        (facade = new ActivatableFacade()).addListener(
                new ChangeListener() {
                    public final void stateChanged(ChangeEvent e) {
                        // The component is enabled exactly when no criterion is unmatched, and is
                        // updated only when the facade fires, not at creation.
                        component.setEnabled(facade.getUnmatchedCriterion() == null);
                    }
                }
            );
        return facade;
    }
}
