package com.weltevia.monique.action;

import com.weltevia.monique.MnemAssignmentList;
import com.weltevia.monique.MnemResultsPanel;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JLabel;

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
    this.resultsPanel = resultsPanel;
  }

  @Override
  public void execute() {
    copySelection(resultsPanel);
  }

  /**
   * Puts the selected rows on the system clipboard, a line each, as the list shows them.
   */
  static void copySelection(MnemResultsPanel resultsPanel) {
    MnemAssignmentList list = resultsPanel.getOptionList();
    StringBuilder text = new StringBuilder();
    for (int row : list.getSelectedIndices()) {
      // The list's renderer gives the row its text, one letter per menu item.
      text.append(((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(row), row, false, false)).getText());
      text.append(System.lineSeparator());
    }
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
  }
}
