package com.weltevia.monique.action;

import com.weltevia.monique.MenuHierarchyPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import org.apache.log4j.Logger;

/**
 * Requests that the Monique evaluation results be printed.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class PrintAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(PrintAction.class);
  private static final String printKey = "menubar.file.print";
  private static final String printerDeniedMessage = "Printer access denied";
  private static final String printFailedMessage = "Printing failed to complete successfully";
  private static final String printErrorTitle = "Print Error";

  private MenuHierarchyPanel hierarchyPanel;

  public PrintAction(MenuHierarchyPanel hierarchyPanel) {
    Resources.configureAction(this, printKey);
    // Built after configureAction so the tooltip can draw on the properties just configured.
    buildTooltip();

    // TODO: Enable printing
  }

  /**
   * No activation criterion is added in the constructor, so unlike page setup this action is not
   * held inactive by one.
   */
  @Override
  public void execute() {
    logger.debug("'Print' action performed");
    // TODO: Support printing evaluation results
  }
}
