/*
 * Criterion that passes exactly when a wrapped criterion fails. It registers with the wrapped
 * criterion once, at construction. It relays each of the wrapped criterion's change notifications
 * to its own listeners, with itself as the event source.
 */
package com.weltevia.util.swing.activation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class InverseActivationCriterion implements ActivationCriterion {
    private final ActivationCriterion criterion;
    
    public InverseActivationCriterion(ActivationCriterion criterion) {
        criterion.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // The event is re-sourced to this object so that listeners such as the facade see
                // the inverse, which is the member of their criteria, rather than the wrapped
                // criterion.
                ChangeEvent _e = new ChangeEvent(InverseActivationCriterion.this);
                
                // Copies the set first because a listener may add or remove itself while being
                // notified.
                for (Iterator iter = new HashSet(listeners).iterator(); iter.hasNext();) {
                    ChangeListener listener = (ChangeListener)iter.next();
                    listener.stateChanged(_e);
                }
            }
        });
        
        this.criterion = criterion;
    }
    
    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
    
    private void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            ChangeListener listener = (ChangeListener)iter.next();
            listener.stateChanged(e);
        }
    }
    
    final Set listeners = new HashSet();
    
    /**
     * {@inheritDoc}
     */
    public boolean test() {
        // Negation of the wrapped criterion's test.
        return (criterion.test() ? false : true);
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Wraps the wrapped criterion's text, for example "!(Button not selected)".
        return "!(" + criterion + ')';
    }
}
