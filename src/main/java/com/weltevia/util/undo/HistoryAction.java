/*
 * A menu action whose execute shows a history palette for the given model. The palette is created
 * once, in the constructor, and the same dialog is reused on every run.
 */
package com.weltevia.util.undo;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;

import java.awt.Window;

import org.apache.log4j.Logger;

public class HistoryAction extends SwingAction {

  private static final Logger logger= Logger.getLogger(HistoryAction.class);

  private static final String menuKey= "menubar.view.history"; 
  
  private final HistoryPalette palette;
  
  //***************************************************************************
  // CONSTRUCTOR
  //***************************************************************************
  public HistoryAction(Window owner, HistoryListModel model) {
    super();
    // Name and other settings come from the resource key menubar.view.history.
    Resources.configureAction(this, menuKey);
    palette = new HistoryPalette(owner, model);
  }
  
  
  public void execute() {
    logger.debug("'History' action performed");
    // Only shows the dialog; its content follows the model by itself.
    palette.setVisible(true);
  }
}
