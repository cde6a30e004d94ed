/*
 * Tools debug action for the database cache: it takes its text from resources under its key,
 * builds its tooltip, and gets the same unsatisfiable activation criterion the file actions add
 * when no file chooser can be created.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import org.apache.log4j.Logger;

/**
 * Projects the 'size' of the database cache.
 *
 */
public class DbCacheAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(DbCacheAction.class);
  private static final String dbCacheKey = "menubar.tools.debug.dbcache";

  public DbCacheAction() {
    Resources.configureAction(this, dbCacheKey);
    buildTooltip();

    addActivationCriterion(UnsatisfiableCriterion.INSTANCE);
  }

  @Override
  public void execute() {
    logger.debug("'DB Cache' action performed");

    // TODO: Implement fully
  }
}
