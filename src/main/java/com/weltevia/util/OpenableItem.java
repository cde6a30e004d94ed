/*
 * Gives each instance a creation index from a shared static counter, a comparator that orders
 * instances by that index, and property-change listener support that subclasses fire through.
 */
package com.weltevia.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Comparator;

/**
 * Item that remembers the order in which instances were created.
 */
public class OpenableItem
{

  /**
   * Orders by openIndex ascending, so items created earlier sort first; comparing the longs
   * directly avoids squeezing their difference into the int result.
   */
  public static final Comparator<OpenableItem> OPEN_INDEX_COMPARATOR =
    new Comparator(){
      @Override
      public final int compare(Object pObj1, Object pObj2){
        final OpenableItem item1 = (OpenableItem)pObj1;
        final OpenableItem item2 = (OpenableItem)pObj2;
        if(item1.openIndex > item2.openIndex){
          return 1;
        }
        else if(item1.openIndex < item2.openIndex){
          return -1;
        }
        else {
          return 0;
        }
      }

    };

  /**
   * Each construction takes the next value for openIndex, so the first item gets 0 and later ones
   * count up.
   */
  private static long instanceCounter = 0;


// Bean component

  private final PropertyChangeSupport changeSupport =
    new PropertyChangeSupport(this);

  public void addPropertyChangeListener(PropertyChangeListener pListener){
    this.changeSupport.addPropertyChangeListener(pListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener pListener){
    this.changeSupport.removePropertyChangeListener(pListener);
  }

  /**
   * PropertyChangeSupport fires only when the old and new values differ.
   */
  protected void firePropertyChange(String pPropName,boolean pOldVal,boolean pNewVal){
    this.changeSupport.firePropertyChange(pPropName,pOldVal,pNewVal);
  }

  protected void firePropertyChange(String pPropName,int pOldVal,int pNewVal){
    this.changeSupport.firePropertyChange(pPropName,pOldVal,pNewVal);
  }

  protected void firePropertyChange(String pPropName,Object pOldVal,Object pNewVal){
    this.changeSupport.firePropertyChange(pPropName,pOldVal,pNewVal);
  }


  /**
   * Sort the items in the order they were created.
   */
  private final long openIndex = instanceCounter++;


}
