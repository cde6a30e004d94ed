package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

/**
 * Requests that the contents of the user's clipboard be copied to their selection within the menu hierarchy.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class PasteAction extends SwingAction {
  private static final String pasteKey = "menubar.edit.paste";
  private MenuHierarchyPanel panel;

  /**
   * Display properties come from the resource entries keyed "menubar.edit.paste", so renaming that
   * key changes the menu entry.
   */
  public PasteAction(MenuHierarchyPanel panel) {
    Resources.configureAction(this, pasteKey);
    this.panel = panel;
  }

  @Override
  public void execute() {
    // The hierarchy's text takes the clipboard's text in place of its selection.
    panel.getEditorPane().paste();
  }
}
