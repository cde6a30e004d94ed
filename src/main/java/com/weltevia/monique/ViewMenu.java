package com.weltevia.monique;

import com.weltevia.monique.util.Resources;

import javax.swing.JMenu;

/**
 * A menu which facilitates changing 'views' and 'modes' on the user interface.
 */
public class ViewMenu extends JMenu {
  private static final String viewMenuKey = "menubar.view";

  /**
   * Takes its properties from the action found under "menubar.view" and adds no items of its own.
   */
  public ViewMenu() {
    super(Resources.getAction(viewMenuKey));
  }
}
