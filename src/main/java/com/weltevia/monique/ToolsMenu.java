package com.weltevia.monique;

import com.weltevia.monique.util.Resources;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * A menu which facilitates running evaluations, and examining the results.
 */
public class ToolsMenu extends JMenu {
  private static final String toolsMenuKey = "menubar.tools";

  /**
   * Holds only the debug submenu for now, which receives the parent window and results bucket for
   * its own actions.
   */
  public ToolsMenu(Component parentWindow, ResultsBucket resultsBucket) {
    super(Resources.getAction(toolsMenuKey));

    add(new DebugMenu(parentWindow, resultsBucket));
  }
}
