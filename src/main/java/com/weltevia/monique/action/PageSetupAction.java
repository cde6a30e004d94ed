/*
 * File-menu action for page setup: labelled from resources under its key, given a built tooltip,
 * and given the unsatisfiable activation criterion the file actions use when no file chooser can
 * be created; running it logs a debug line.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import org.apache.log4j.Logger;

/**
 * Manages the printer's page-set up.
 *
 */
public class PageSetupAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(PageSetupAction.class);
  private static final String pageSetupKey = "menubar.file.pagesetup";

  public PageSetupAction() {
    Resources.configureAction(this, pageSetupKey);
    buildTooltip();

    addActivationCriterion(UnsatisfiableCriterion.INSTANCE);
  }

  @Override
  public void execute() {
    logger.debug("'Page Setup' action performed");

    // FIXME: Support page-setup action
  }
}
