/*
 * Base for activation criteria that supplies listener registration, change notification and a
 * lazily cached inverse. Subclasses provide test() and call fireStateChanged() whenever the state
 * they watch may have changed.
 */
package com.weltevia.util.swing.activation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractActivationCriterion implements ActivationCriterion {
    
    /** Cached inverse. */
    private ActivationCriterion inverseCache = null;
    
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
    
    public final void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        
        // Iterates over a copy because a listener such as the facade's state listener removes and
        // re-adds itself while it is being notified, which would otherwise disturb the live set.
        for (Iterator iter = new HashSet(listeners).iterator(); iter.hasNext();) {
            ChangeListener listener = (ChangeListener)iter.next();
            listener.stateChanged(event);
        }
    }
    
    private final Set listeners = new HashSet();
    
    /**
     * {@inheritDoc}
     */
    public ActivationCriterion inverse() {
        // Created once and then reused, so repeated inverse() calls return the same object.
        if (inverseCache == null) {
            inverseCache = new InverseActivationCriterion(this);
        }
        return inverseCache;
    }
    
    /**
     * Fixed to identity, so a hash-based set of criteria treats two criteria as equal only when
     * they are the same instance.
     */
    public final boolean equals(Object other) {
        return super.equals(other);
    }

    public final int hashCode() {
        return super.hashCode();
    }
}
