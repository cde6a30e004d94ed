package com.weltevia.monique.action;

import com.weltevia.monique.MnemResultsPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

/**
 * Requests that the user's selection within the evaluation results 'table' be removed and placed
 * onto the clipboard.
 *
 */
@SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
public class CutAction extends SwingAction {
  private static final String cutKey = "menubar.edit.cut";
  private MnemResultsPanel resultsPanel;

  /**
   * Display properties come from the resource entries keyed "menubar.edit.cut", so renaming that
   * key changes what the menu shows.
   */
  public CutAction(MnemResultsPanel resultsPanel) {
    Resources.configureAction(this, cutKey);
    this.resultsPanel = resultsPanel;
  }

  @Override
  public void execute() {
    CopyAction.copySelection(resultsPanel);
    int[] rows = resultsPanel.getOptionList().getSelectedIndices();
    // From the last row up, so the rows still to go keep their places.
    for (int i = rows.length - 1; i >= 0; i--) {
      resultsPanel.getModel().removeResult(rows[i]);
    }
  }
}
