/*
 * A single-selection JList over a HistoryListModel that shows each edit by its presentation name.
 * When the mouse hovers over a row, the tool tip shows the date recorded for that edit.
 */
package com.weltevia.util.undo;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.undo.UndoableEdit;

public class HistoryList extends JList {
  
  //***************************************************************************
  // CONSTRUCTOR
  //***************************************************************************
  public HistoryList(HistoryListModel listModel) {
    super(listModel);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setCellRenderer(new ListCellRenderer() {
      // getCellRenderer runs while this renderer is being built, before setCellRenderer replaces
      // it, so this captures the list's previous renderer and delegating to it avoids recursion.
      private final ListCellRenderer originalRenderer = getCellRenderer();
      
      public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus) {
        // Passes the edit's presentation name in place of the edit, so the wrapped renderer shows
        // text; each value must be an UndoableEdit.
        return originalRenderer.getListCellRendererComponent(list, ((UndoableEdit) value).getPresentationName(), index, isSelected, cellHasFocus);
      }
    });
  }
  
  
  //***************************************************************************
  // ACCESSORS        
  //***************************************************************************
  public final HistoryListModel getModel() {
    return (HistoryListModel) super.getModel();
  }
  
  
  /**
   * Returns the date of the edit that the mouse is currently hovering over
   * as tool tip text.
   */
  @Override
  public String getToolTipText(MouseEvent event) {
    String tip = null;
    Point p = event.getPoint();
    
    // locationToIndex returns -1 for an empty list, so no date lookup happens then.
    int index = locationToIndex(p);
    if (index >= 0) {
      HistoryListModel model = getModel();
      Date date= model.getDateForEdit(model.getElementAt(index));
      if (date != null)
        tip= date.toString();
    }
    
    // Rows without a recorded date fall back to the list's ordinary tool tip.
    if (tip != null)
      return tip;
    else
      return super.getToolTipText(event);
  }
}
