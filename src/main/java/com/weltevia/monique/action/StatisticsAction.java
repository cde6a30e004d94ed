/*
 * Shows the evaluation information dialog: the action is labelled from resources under its key,
 * keeps the dialog it was given, and on each run logs a debug line and makes that same dialog
 * visible.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.EvaluationInfoDialog;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import org.apache.log4j.Logger;

/**
 * Projects the value of the statistics counter.
 *
 */
public class StatisticsAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(StatisticsAction.class);
  private static final String statisticsKey = "menubar.tools.debug.statistics";

  private final EvaluationInfoDialog infoDialog;

  public StatisticsAction(EvaluationInfoDialog infoDialog) {
    Resources.configureAction(this, statisticsKey);

    this.infoDialog = infoDialog;
  }

  @Override
  public void execute() {
    logger.debug("'Statistics' action performed");
    infoDialog.setVisible(true);
  }
}
