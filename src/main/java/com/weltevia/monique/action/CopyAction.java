package com.weltevia.monique.action;

import com.weltevia.monique.MnemResultsPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

/**
 * Requests that the user's selection within the evaluation results 'table' be
 * copied to the clipboard.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class CopyAction extends SwingAction {
  private static final String copyKey = "menubar.edit.copy";
  private MnemResultsPanel resultsPanel;

  /**
   * Display properties come from the resource entries keyed "menubar.edit.copy", so renaming that
   * key changes what the menu shows.
   */
  public CopyAction(MnemResultsPanel resultsPanel) {
    Resources.configureAction(this, copyKey);
  }

  @Override
  public void execute() {
    // TODO: Copy the selection to the clipboard
  }
}
