/*
 * Clears the hierarchy editor for a fresh menu hierarchy: the action keeps the panel it was built
 * with and, when run, empties the editor text, drops the document's file, switches to the text tab
 * and gives the editor focus.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyEditorPane;
import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import javax.swing.text.Document;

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
    this.hierarchyPanel = hierarchyPanel;
  }

  @Override
  public void execute() {
    logger.debug("'New' action started...");

    // An empty hierarchy, saved nowhere yet, in the text tab (the first).
    MenuHierarchyEditorPane editorPane = hierarchyPanel.getEditorPane();
    editorPane.setText("");
    // With no file on the document, Save falls through to Save As instead of overwriting whatever
    // file was open before.
    editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
    hierarchyPanel.setSelectedIndex(0);
    editorPane.requestFocusInWindow();

    logger.debug("'New' action completed");
  }
}
