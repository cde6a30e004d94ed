package com.weltevia.util.setmodel;

import java.util.EventListener;

/**
 * The interface for monitoring modifications of a
 * {@link com.weltevia.util.setmodel.SetModel SetModel}.
 */
public interface SetModelListener extends EventListener {
   
   /**
    * In the models shown, this is called once per change, after the contents have already been
    * updated.
    */
   public void setUpdated(SetModelEvent e);
   
}
