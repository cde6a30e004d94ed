package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import org.apache.log4j.Logger;

/**
 * Requests that the user's selection be removed from the file hierarchy.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class DeleteAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(DeleteAction.class);
  private static final String deleteKey = "menubar.edit.delete";
  private MenuHierarchyPanel hierarchyPanel;

  /**
   * Display properties come from the resource entries keyed "menubar.edit.delete", so renaming
   * that key changes the menu entry shown.
   */
  public DeleteAction(MenuHierarchyPanel hierarchyPanel) {
    Resources.configureAction(this, deleteKey);
    this.hierarchyPanel = hierarchyPanel;
  }

  @Override
  public void execute() {
    logger.debug("'Delete' action performed");

    // The selection goes from the hierarchy's text, which the tree follows.
    hierarchyPanel.getEditorPane().replaceSelection("");
  }
}
