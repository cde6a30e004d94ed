/*
 * Builds a dialog that lists the undo history with an extra first row for the original state, plus
 * a button that jumps to the selected row. A double-click on a row runs the same action, and Esc
 * hides the dialog. The list gets its own CustomHistoryListModel over the passed model's source
 * list. That model moves every manager row down by one and shifts the indices of all three kinds
 * of list event to match. The dialog's preferences come from a node keyed by this class.
 */
package com.weltevia.util.undo;

import com.weltevia.util.preferences.AppletSafePreferences;
import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.AppFrame;
import com.weltevia.util.swing.GenericListModel;
import com.weltevia.util.swing.LocationAwareDialog;
import com.weltevia.util.swing.activation.ListSelectionCountCriterion;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.Logger;

public class HistoryPalette extends LocationAwareDialog {

  static final Logger logger = Logger.getLogger(HistoryPalette.class);
  
  private static final String title = Resources.get("menubar.view.history.name");
  
  static final String originalStateLabel = Resources.get("history.originalstate");
  
  private static final Border paddingBorder= BorderFactory.createEmptyBorder(5, 5, 5, 5);
  
  //***********************************************************************
  // ACCESSORS
  //***********************************************************************
  @Override
  protected final Preferences getPreferences() {
    // Keyed by HistoryPalette, so every palette instance reads and writes the same node.
    return AppletSafePreferences.userNodeForClass(HistoryPalette.class);
  }

  
  //***************************************************************************
  // CONSTRUCTOR
  //***************************************************************************
  public HistoryPalette(Window owner, HistoryListModel model) {
    super(owner, title);
    // the custom model shows an extra entry for the original state
    HistoryList history = new HistoryList(new CustomHistoryListModel(model.getSourceModel()));
    // The vertical scrollbar always shows; the horizontal one always shows when AppFrame.MAC is
    // true, and otherwise only when needed.
    JScrollPane scroller = new JScrollPane(history, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, AppFrame.MAC ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroller.setBorder(paddingBorder);
    add(scroller, BorderLayout.CENTER);
    
    // Final so that the mouse listener below can reach the same action the button uses.
    final GoToSnapshotAction goToSnapshotAction = new GoToSnapshotAction(history);
    {
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      panel.add(new JButton(goToSnapshotAction));
      add(panel, BorderLayout.SOUTH);
    }
    
    history.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
          // go to the snapshot represented by the current selection
          goToSnapshotAction.actionPerformed(null);
        }
      }
    });
    
    // make sure the action is enabled when something is selected in the list
    goToSnapshotAction.addActivationCriterion(new ListSelectionCountCriterion(history.getSelectionModel(), 1, null));
    
    // register handler for the esc key that will hide the dialog
    getRootPane().registerKeyboardAction(
        new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            setVisible(false);
          }
        },
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    // Sizes the dialog to its contents before initVisibility runs.
    pack();
    initVisibility();
  }
  
  //***************************************************************************
  // INNER CLASS      
  //***************************************************************************
  private static class CustomHistoryListModel extends HistoryListModel {
    /**
     * One instance shared by all palettes; it is only displayed, and its name is the localized
     * original-state label.
     */
    private static final AbstractUndoableEdit placeholderEdit= new AbstractUndoableEdit() {
      public final String getPresentationName() {
        return originalStateLabel;
      }
    };
    
    //***************************************************************************
    // CONSTRUCTOR
    //***************************************************************************
    public CustomHistoryListModel(GenericListModel lm) {
      super(lm);
    }
    
    
    //***************************************************************************
    // LISTMODEL METHODS        
    //***************************************************************************
    public UndoableEdit getElementAt(int index) {
      if (index == 0)
        return placeholderEdit;
      else
        return super.getElementAt(index - 1);
    }


    /**
     * An empty history shows no rows at all, not even the placeholder.
     */
    public int getSize() {
      int size = super.getSize();
      if (size == 0)
        return 0;
      else
        return size + 1;
    }
    
      @Override
      protected void fireContentsChanged(Object source, int index0, int index1) {
        // The check avoids building the message string when debug logging is off.
        if (HistoryPalette.logger.isDebugEnabled())
          HistoryPalette.logger.debug("Contents changed: " + index0 + ", " + index1);
        // Shifts past the placeholder: manager rows 0..2 become list rows 1..3.
        super.fireContentsChanged(source, index0 + 1, index1 + 1);
      }

      @Override
      protected void fireIntervalAdded(Object source, int index0, int index1) {
        if (HistoryPalette.logger.isDebugEnabled())
          HistoryPalette.logger.debug("Contents added: " + index0 + ", " + index1);
        // Here super.getSize is the manager's size. An interval covering the whole manager means
        // the list just went from empty to filled, so the placeholder row is added too. Example: 0
        // to 3 edits fires 0..3; 3 to 4 edits fires 4..4.
        super.fireIntervalAdded(source, index0 + (index1 - index0 == super.getSize() - 1 ? 0 : 1), index1 + 1);
      }

      @Override
      protected void fireIntervalRemoved(Object source, int index0, int index1) {
        if (HistoryPalette.logger.isDebugEnabled())
          HistoryPalette.logger.debug("Contents removed: " + index0 + ", " + index1);
        // The manager drops edits only on an add, which leaves the new edit, so row 0 stays.
        super.fireIntervalRemoved(source, index0 + 1, index1 + 1);
      }
  }
}
