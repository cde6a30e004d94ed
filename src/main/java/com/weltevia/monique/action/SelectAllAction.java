/*
 * Selects every row in the results list: the selection interval runs from the first row to the
 * model's last index, so five results select rows 0 through 4.
 */
package com.weltevia.monique.action;

import com.weltevia.monique.MnemResultsPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

/**
 * Requests that the entire evaluation results 'table' be selected.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class SelectAllAction extends SwingAction {
  private static final String selectAllKey = "menubar.edit.selectall";
  private MnemResultsPanel resultsPanel;

  public SelectAllAction(MnemResultsPanel resultsPanel) {
    Resources.configureAction(this, selectAllKey);
    this.resultsPanel = resultsPanel;
  }

  @Override
  public void execute() {
    resultsPanel.getOptionList().setSelectionInterval(0, resultsPanel.getModel().getSize() - 1);
  }
}
