/*
 * Quits the application: the action is labelled from resources under the exit key and, when run,
 * logs a debug line and then ends the JVM with exit status 0.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import org.apache.log4j.Logger;

/**
 * Exits the Monique application.
 *
 */
public class ExitAction extends SwingAction {
  private static final Logger logger = Logger.getLogger(ExitAction.class);
  private static final String exitKey = "menubar.file.exit";

  public ExitAction() {
    Resources.configureAction(this, exitKey);
  }

  @Override
  public void execute() {
    logger.debug("'Exit' action performed");
    // TODO: Move to supporting exit-delegate
    System.exit(0);
  }
}
