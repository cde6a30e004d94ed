/*
 * Shows a document-modal dialog that lists the internal frames of a ListModel by title, and
 * returns the user's pick from display(). setVisible(true) blocks while the modal dialog is up.
 * The OK action copies the list selection into the result field and hides the dialog, while Cancel
 * stores null and hides it. Enter, Escape and a double click all go through these same two
 * actions. A listener on the cancel action makes the window's close button do nothing while
 * cancelling is disabled.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.preferences.AppletSafePreferences;
import com.weltevia.util.swing.BtnPanel;
import com.weltevia.util.swing.InternalFrameList;
import com.weltevia.util.swing.LocationAwareDialog;
import com.weltevia.util.swing.SwingAction;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Dialog listing the internal frames for the user to pick from.
 */
public class WindowListBoxDialog extends LocationAwareDialog {

  private static final String TITLE = "Window";

  private static final String ENABLED_PROPERTY = "enabled";

  private final JList list;

  private final SwingAction okAction;

  final SwingAction cancelAction;

  public JList getList() {
    return list;
  }

  public SwingAction getOkAction() {
    return okAction;
  }

  /**
   * Written by OK or Cancel while the dialog is shown and consumed by display(); null stands for
   * cancel.
   */
  Collection result = null;

  public WindowListBoxDialog(final Window parent, final ListModel model) {
    super(parent, TITLE, Dialog.ModalityType.DOCUMENT_MODAL);

    list = new InternalFrameList(model) {

      protected final String frameTitle(final JInternalFrame f) {
        return WindowListBoxDialog.frameTitle(f);
      }
    };

    okAction = new SwingAction(UIManager.get("OptionPane.okButtonText").toString()) {

      public void execute() {
        // With single selection this holds at most one frame; an empty selection yields an empty
        // list, not null, so a caller can tell it apart from cancel.
        result = Arrays.asList(getList().getSelectedValues());
        setVisible(false);
      };
    };

    cancelAction = new SwingAction(UIManager.get("OptionPane.cancelButtonText").toString()) {

      public void execute() {
        result = null;
        setVisible(false);
      };
    };

    getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    getContentPane().add(new JScrollPane(getList()), BorderLayout.CENTER);

    final BtnPanel btnPanel = new BtnPanel(new Action[]{getOkAction(), cancelAction});

    getContentPane().add(btnPanel, BorderLayout.SOUTH);

    // Enter presses the OK button, which is looked up in the button panel by its action.
    getRootPane().setDefaultButton(btnPanel.getButton(getOkAction()));

    // register the ESC keystroke as close action
    final KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // Escape anywhere in the focused window runs Cancel, passing a null event.
    getRootPane().registerKeyboardAction(new ActionListener() {

      public void actionPerformed(final ActionEvent e) {
        cancelAction.actionPerformed(null);
      }
    },
        escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

    pack();

    initVisibility();

    // double to select and hit ok
    getList().addMouseListener(new MouseAdapter() {

      public void mouseClicked(final MouseEvent ev) {
        // A double click fires OK only while OK is enabled, so OK's activation rules also gate the
        // mouse shortcut.
        if (ev.getClickCount() == 2 && getOkAction().isEnabled()) {
          getOkAction().actionPerformed(null);
        }
      }
    });

    // tie the cancel action to close
    cancelAction.addPropertyChangeListener(new PropertyChangeListener() {

      private Integer savedCloseOperation = null;

      public void propertyChange(final PropertyChangeEvent ev) {
        if (ENABLED_PROPERTY.equals(ev.getPropertyName())) {
          // On disabling (true to false), the current close operation is stashed and replaced with
          // DO_NOTHING_ON_CLOSE, unless it already is that. On re-enabling, it is restored only if
          // something was stashed and the operation is still DO_NOTHING_ON_CLOSE, so a change made
          // in the meantime is kept.
          if (ev.getOldValue().equals(true) && ev.getNewValue().equals(false) &&
              getDefaultCloseOperation() != DO_NOTHING_ON_CLOSE) {
            savedCloseOperation = getDefaultCloseOperation();
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
          } else
            if (ev.getOldValue().equals(false) && ev.getNewValue().equals(true) &&
                savedCloseOperation != null &&
                getDefaultCloseOperation() == DO_NOTHING_ON_CLOSE) {
              setDefaultCloseOperation(savedCloseOperation);
              savedCloseOperation = null;
            }
        }
      }
    });
  }

  public Collection display() {
    setVisible(true);

    // Reading into a local and then clearing the field means each call returns only the choice
    // made during this showing.
    final Collection result = this.result;
    this.result = null;
    return result;
  }

  protected static String frameTitle(final JInternalFrame internalFrame) {
    return internalFrame.getTitle();
  }

  protected final Preferences getPreferences() {
    return AppletSafePreferences.userNodeForClass(WindowListBoxDialog.class);
  }

}
