package com.weltevia.util.swing.nameditem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Adapter that converts a NamedItemModel to a ComboBoxModel.
 * 
 */
public class NamedItemComboBoxModel implements ComboBoxModel {
    /**
	 * The currently selected entry.
	 */
    private Map.Entry selectedEntry;
    
    /**
	 * @return Map.Entry that is the selected one
	 */
    public Map.Entry getSelectedItem() {
        return selectedEntry;
    }
    
    /**
     * Sets the current selection
     */
    public void setSelectedItem(Object anObject) {
        // Accepts only a Map.Entry or null; anything else throws ClassCastException. Listeners are
        // not notified from here.
        selectedEntry = (Map.Entry)anObject;
    }
    
    /** The source of the data. */
    private final NamedItemModel source;
    
    /*
     * Listeners registered on this model; source events are forwarded to them.
     */
    final Set listeners= new HashSet();
    
    /**
     * Constructor, sets up data.
     */
  public NamedItemComboBoxModel(NamedItemModel source) {
      this.source= source;
      // This listener refers to this model and is never removed, so the source keeps the model
      // reachable.
      this.source.addListDataListener(new ListDataListener() {
          public void contentsChanged(ListDataEvent event) {
              event= withSource(event);
              // A listener that adds or removes listeners during this loop can make the iterator
              // throw ConcurrentModificationException.
              for(final Iterator i= listeners.iterator();
                                 i.hasNext();) {
                  final ListDataListener current= (ListDataListener) i.next();
                  current.contentsChanged(event);
              }
          }

          public void intervalAdded(ListDataEvent event) {
              event= withSource(event);
              for(final Iterator i= listeners.iterator();
                                 i.hasNext();) {
                  final ListDataListener current= (ListDataListener) i.next();
                  current.intervalAdded(event);
              }
          }

          public void intervalRemoved(ListDataEvent event) {
              event= withSource(event);
              for(final Iterator i= listeners.iterator();
                                 i.hasNext();) {
                  final ListDataListener current= (ListDataListener) i.next();
                  current.intervalRemoved(event);
              }
          }
          
          private ListDataEvent withSource(ListDataEvent event) {
              // Keeps type and indices but names this model as the source, the object its
              // listeners registered with.
              return new ListDataEvent(
                      NamedItemComboBoxModel.this, 
                      event.getType(), 
                      event.getIndex0(), 
                      event.getIndex1());
          }
      });
  }
  
  /**
   * Registers the listener.
   */
  public void addListDataListener(final ListDataListener listener) {
    // Held in a HashSet: adding a listener twice registers it once, and notification order is
    // unspecified.
    listeners.add(listener);
  }
  
  /**
   * Unregisters the listener.
   */
  public void removeListDataListener(final ListDataListener listener) {
    listeners.remove(listener);
  }
  
  /**
   * Returns the entry at the given index.
   * 
   * @return the entry
   */
  public Map.Entry getElementAt(final int index) {
    return source.getElementAt(index);
  }
  
  /**
   * Returns size.
   * 
   * @return size
   */
  public int getSize() {
    return source.getSize();
  }
}
