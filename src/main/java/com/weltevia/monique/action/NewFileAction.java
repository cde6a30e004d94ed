package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import org.apache.log4j.Logger;

/**
 * Requests that a 'new' file be created and selected for editing.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class NewFileAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(NewFileAction.class);
  private static final String newFileKey = "menubar.file.new";
  private MenuHierarchyPanel hierarchyPanel;

  public NewFileAction(MenuHierarchyPanel hierarchyPanel) {
    Resources.configureAction(this, newFileKey);
  }

  @Override
  public void execute() {
    // The start and completion messages bracket the body, so debug logs show where the operation
    // began and ended.
    logger.debug("'New' action started...");

    // TODO: Implement

    logger.debug("'New' action completed");
  }
}
