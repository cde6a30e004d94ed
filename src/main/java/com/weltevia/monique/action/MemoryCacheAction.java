/*
 * Tools debug action for the memory cache, set up like the database-cache action: labelled from
 * resources under its key, given a built tooltip, and joined to the unsatisfiable activation
 * criterion the file actions use when they cannot create a file chooser.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import org.apache.log4j.Logger;

/**
 * Projects the 'size' of the memory cache.
 *
 */
public class MemoryCacheAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(MemoryCacheAction.class);
  private static final String memoryCacheKey = "menubar.tools.debug.memorycache";

  public MemoryCacheAction() {
    Resources.configureAction(this, memoryCacheKey);
    buildTooltip();

    addActivationCriterion(UnsatisfiableCriterion.INSTANCE);
  }

  @Override
  public void execute() {
    logger.debug("'Memory Cache' action performed");

    // TODO: Support memory-cache count action
  }
}
