/*
 * Keeps a set of listeners and delivers one SetModelEvent per change. Subclasses trigger the event
 * through notifyAdded, notifyRemoved or fireUpdate after mutating their elements.
 */
package com.weltevia.util.setmodel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A base
 * {@link com.weltevia.util.setmodel.SetModel com.weltevia.util.setmodel.SetModel}
 * that keeps the listeners and notifies them of added and removed elements.
 * 
 */
public abstract class AbstractSetModel implements SetModel {
   
   /**
    * A set, so a listener registered twice still receives each event once.
    */
   private final Set<SetModelListener> listeners = new HashSet<SetModelListener>();
   
   @Override
   public void addListener(final SetModelListener listener) {
      this.listeners.add(listener);
   }
   
   @Override
   public void removeListener(final SetModelListener listener) {
      this.listeners.remove(listener);
   }
   
   protected final void notifyAdded(final Set addedElements) {
      this.fireUpdate(addedElements, Collections.emptySet());
   }
   
   protected final void notifyRemoved(final Set removedElements) {
      this.fireUpdate(Collections.emptySet(), removedElements);
   }
   
   protected final void fireUpdate(final Set addedElements,
         final Set removedElements) {
      final SetModelEvent e = new SetModelEvent(this, addedElements,
            removedElements);
      // Iterates over a copy so that listeners may add or remove listeners while being notified.
      for (final SetModelListener listener : new HashSet<SetModelListener>(this.listeners)) {
         listener.setUpdated(e);
      }
   }
   
   /**
    * Undoes an event: with current {a, b}, added {b} and removed {c}, the prior state is {a, c}.
    */
   public static Set getPriorState(final Set current, final SetModelEvent e) {
      final Set ret = new HashSet(current);
      ret.removeAll(e.getAddedElements());
      ret.addAll(e.getRemovedElements());
      return ret;
   }
   
}
