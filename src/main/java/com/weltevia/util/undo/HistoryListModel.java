/*
 * Presents as a Swing list the edits of whichever undo manager sits at row 0 of a source list
 * model, and passes undo, redo and naming calls on to that manager. A listener on the source model
 * reads its first row again after every change. When the manager differs, it moves a forwarding
 * listener from the old manager to the new one and fires events that turn the old row count into
 * the new one. The forwarder fires each manager event again with this model as source, through the
 * protected fire methods, so subclasses can remap indices. With no manager the model reports no
 * rows, index 0, nothing to undo or redo, and default menu names from Resources.
 */
package com.weltevia.util.undo;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.GenericListModel;

import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.Logger;

public class HistoryListModel extends AbstractListModel {

  static final Logger logger = Logger.getLogger(HistoryListModel.class);
  
  /**
   * Null while the source model is empty; only syncUndoManager replaces it.
   */
  IamsoftUndoManager undoManager;
  final GenericListModel sourceModel; 
  
  //***********************************************************************
  // ACCESSOR
  //***********************************************************************
  protected final GenericListModel getSourceModel() {
    return sourceModel;
  }
  
  
  //***************************************************************************
  // CONSTRUCTOR
  //***************************************************************************
  public HistoryListModel(GenericListModel sourceModel) {
    super();
    this.sourceModel = sourceModel;
    ListDataListener sl = 
      new ListDataListener() {
        // Calls the fire methods on model, which may be a subclass, so overridden index shifts
        // apply to manager events too.
        private final ListDataListener forwarder= new ListDataListener() {
          public void contentsChanged(ListDataEvent e) {
            model.fireContentsChanged(model, e.getIndex0(), e.getIndex1());
          }
    
          public void intervalAdded(ListDataEvent e) {
            model.fireIntervalAdded(model, e.getIndex0(), e.getIndex1());
          }
    
          public void intervalRemoved(ListDataEvent e) {
            model.fireIntervalRemoved(model, e.getIndex0(), e.getIndex1());
          }
        };
        
        // The forwarder reads this field only when an event arrives, after construction has set
        // it.
        final HistoryListModel model = HistoryListModel.this;
        
        public void contentsChanged(ListDataEvent e) {
          syncUndoManager();
        }
  
        public void intervalAdded(ListDataEvent e) {
          syncUndoManager();
        }
        
        public void intervalRemoved(ListDataEvent e) {
          syncUndoManager();
        }
  
        /**
         * Switches to the undo manager at the head of the source model, if it
         * changed, and fires the matching list events.
         */
        private void syncUndoManager() {
          IamsoftUndoManager ium = 
            model.sourceModel.getSize() > 0 ? 
                (IamsoftUndoManager) model.sourceModel.getElementAt(0) : null;
          // Compared by identity, so a source change that leaves the same manager at row 0 fires
          // nothing.
          if (ium != model.undoManager) {
            logger.debug("Active undo manager changed");
            int oldSize = model.getSize();
            
            // The forwarder is detached from the old manager before it is attached to the new one,
            // so only the active manager's events reach listeners.
            if (model.undoManager != null)
              model.undoManager.removeListDataListener(forwarder);
            model.undoManager = ium;
            if (model.undoManager != null)
              model.undoManager.addListDataListener(forwarder);
            
            int newSize = model.getSize();
            
            // Example: going from 5 edits to 3 fires contentsChanged 0..2 and then intervalRemoved
            // 3..4; going from 0 to 4 fires only intervalAdded 0..3.
            int commonSize = Math.min(oldSize, newSize);
            if (commonSize > 0)
              model.fireContentsChanged(model, 0, commonSize - 1);
            if (newSize > oldSize)
              model.fireIntervalAdded(model, commonSize, newSize - 1);
            else if (newSize < oldSize)
              model.fireIntervalRemoved(model, commonSize, oldSize - 1);
          }
        }
      };
    // The listener hears only later changes, so a manager already in the source model is picked up
    // by calling it once by hand below.
    this.sourceModel.addListDataListener(sl);
    
    // set up whatever undo manager is already there
    if (this.sourceModel.getSize() > 0)
      sl.intervalAdded(new ListDataEvent(this.sourceModel, ListDataEvent.INTERVAL_ADDED, 0, sourceModel.getSize() - 1));
  }
  
  
  //***************************************************************************
  // LISTMODEL METHODS        
  //***************************************************************************
  public UndoableEdit getElementAt(int index) {
    // Requires an active undo manager, as do getDateForEdit, redo, redoTo, undo and undoTo; only
    // the size, index, can and name methods handle a null manager.
    return undoManager.getElementAt(index);
  }


  public Date getDateForEdit(UndoableEdit edit) {
    return undoManager.getDateForEdit(edit);
  }
  
  public int getSize() {
    if (undoManager == null)
      return 0;
    else
      return undoManager.getSize();
  }


  //***********************************************************************
  // UNDO MANAGER METHODS
  //***********************************************************************
  public int getIndex() {
    // With no manager this reports index 0.
    if (undoManager == null)
      return 0;
    else
      return undoManager.getIndex();
  }
  
  public boolean canRedo() {
    if (undoManager != null && undoManager.canRedo())
      return true;
    else
      return false;
  }


  public boolean canUndo() {
    if (undoManager != null && undoManager.canUndo())
      return true;
    else
      return false;
  }


  public void redo() {
    undoManager.redo();
  }


  public void redoTo(UndoableEdit edit) {
    undoManager.redoTo(edit);
  }


  public void undo() {
    undoManager.undo();
  }


  public void undoTo(UndoableEdit edit) {
    undoManager.undoTo(edit);
  }


  public String getUndoPresentationName() {
    if (undoManager == null)
      return Resources.get("menubar.edit.undo.name");
    else
      return undoManager.getUndoPresentationName();
  }


  public String getRedoPresentationName() {
    if (undoManager == null)
      return Resources.get("menubar.edit.redo.name");
    else
      return undoManager.getRedoPresentationName();
  }
}
