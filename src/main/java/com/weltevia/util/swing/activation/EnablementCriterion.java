package com.weltevia.util.swing.activation;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * Criterion which observes the enablement status of an action or component.
 */
public class EnablementCriterion extends AbstractActivationCriterion {
    /**
     * Property name used for enablement changes on both actions and components.
     */
    private static final String ENABLED_PROPERTY = "enabled";
    
    private final Object target;

    /**
     * Constructs with action that will participate in enablement decisions for the 
     * current action criterion.
     */
    public EnablementCriterion(Action action) {
        this((Object)action);
    }
    
    /**
     * Constructs with component that will participate in enablement decisions for the 
     * current action criterion.
     */
    public EnablementCriterion(Component action) {
        this((Object)action);
    }

    /**
     * Constructs with target (which should be either a Swing action or component).
     */
    private EnablementCriterion(Object target) {
        // Captured for the assert inside the listener.
        final EnablementCriterion criterion = this;
        this.target = target;
        
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Actions are registered for all properties, so the name is filtered here.
                // Components are registered for this name only.
                if (ENABLED_PROPERTY.equals(e.getPropertyName())) {
                    // Checked only when assertions are enabled.
                    assert criterion.test() == ((Boolean)e.getNewValue()).booleanValue();
                    fireStateChanged();
                }
            }
        };
        
        // The constructor is private, so targets are always an Action or a Component. Anything
        // implementing Action takes the Action path.
        if (this.target instanceof Action) {
            ((Action)this.target).addPropertyChangeListener(listener);
        }
        else {
            ((Component)this.target).addPropertyChangeListener(ENABLED_PROPERTY, listener);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean test() {
        if (target instanceof Action) {
            return ((Action)target).isEnabled();
        }
        else {
            return ((Component)target).isEnabled();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        String name;
        
        if (target instanceof Action) {
            // Example: an action named Save gives "\"Save\" Action disabled".
            name = "\"" + ((Action)target).getValue(Action.NAME) + "\" Action";
        }
        else {
            name = "Component";
        }
        
        return name + " disabled";
    }
}
