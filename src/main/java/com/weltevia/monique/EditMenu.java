/*
 * Builds the Edit menu from a resource key, with cut, copy and select-all aimed at the results
 * panel and paste and delete aimed at its menu hierarchy panel.
 */
package com.weltevia.monique;

import com.weltevia.monique.action.CopyAction;
import com.weltevia.monique.action.CutAction;
import com.weltevia.monique.action.DeleteAction;
import com.weltevia.monique.action.PasteAction;
import com.weltevia.monique.action.SelectAllAction;
import com.weltevia.monique.util.Resources;

import javax.swing.JMenu;

public class EditMenu extends JMenu {
  private static final String MENU_KEY = "menubar.edit";

  public EditMenu(MnemResultsPanel resultsPanel) {
    super(Resources.getAction(MENU_KEY));

    // Fetched once so paste and delete share the same hierarchy panel instance.
    final MenuHierarchyPanel menuPanel = resultsPanel.getMenuHierarchyPanel();

    // Text actions
    add(new CutAction(resultsPanel));
    add(new CopyAction(resultsPanel));
    add(new PasteAction(menuPanel));

    // Tree actions
    add(new DeleteAction(menuPanel));

    // Text Actions
    addSeparator();
    add(new SelectAllAction(resultsPanel));
  }
}
