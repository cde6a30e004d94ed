package com.weltevia.util.setmodel;

import java.util.Set;

/**
 * A set that can notify listeners of when mutators are invoked.
 * 
 */
public interface SetModel extends Set {
   
   /**
    * Listeners receive a SetModelEvent for each change that adds or removes elements.
    */
   void addListener(final SetModelListener l);
   
   void removeListener(final SetModelListener l);
   
}
