/*
 * Builds a desktop's Window menu: cascade, tile and launch-dialog actions at the top, then entries
 * mirrored from a RecentItemListModel wrapped around the window model, each of which selects its
 * internal frame when chosen. The add, insert and remove overrides keep itemCount in step with the
 * menu. The list listener places and removes recent entries and their separator at positions
 * computed from itemCount, so menu changes that bypass these overrides would shift those
 * positions. The window-list dialog is built lazily and reused. selectFrame switches the selected
 * frame and carries a maximized state over to the new one.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.swing.RecentItemListModel;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.action.CascadeWindowAction;
import com.weltevia.util.swing.action.LaunchWindowDialogWindowAction;
import com.weltevia.util.swing.action.TileHorizontallyWindowAction;
import com.weltevia.util.swing.action.TileVerticallyWindowAction;
import com.weltevia.util.swing.activation.ListSelectionCountCriterion;
import com.weltevia.util.swing.activation.ListSizeCriterion;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.log4j.Logger;

/**
 * Class WindowMenu
 * <p>
 * Provide a means for a desktop to have a menu of windows
 *
 */
public class WindowMenu extends JMenu {

  static final Logger logger = Logger.getLogger(WindowMenu.class);

  private static final String ACTIVATE_TITLE = "Activate Window";

  private static final String TITLE = "Window";

  private static final int MNEMONIC_KEY = KeyEvent.VK_W;

  public static final int DEFAULT_INSERTION_INDEX = 3;

  /**
   * Null until the first getWindowListDialog call, then reused.
   */
  private WindowListBoxDialog listDialog;

  public JDesktopPane getDesktop() {
    return desktop;
  }

  public CascadeWindowAction getWindowCascadeAction() {
    return cascadeAction;
  }

  public TileHorizontallyWindowAction getWindowTileHorizontallyAction() {
    return tileHorizontallyAction;
  }

  public TileVerticallyWindowAction getWindowTileVerticallyAction() {
    return tileVerticallyAction;
  }

  public LaunchWindowDialogWindowAction getLaunchWindowDialogAction() {
    return launchDialogAction;
  }

  /**
   * Entry count kept by the add, insert and remove overrides; the recent-window listener computes
   * every insertion and removal position relative to it.
   */
  int itemCount;

  final ListModel windowModel;

  private final JDesktopPane desktop;

  private final CascadeWindowAction cascadeAction;

  private final TileHorizontallyWindowAction tileHorizontallyAction;

  private final TileVerticallyWindowAction tileVerticallyAction;

  private final LaunchWindowDialogWindowAction launchDialogAction;

  public WindowMenu(final JDesktopPane desktop, final ListModel windowModel) {
    super(TITLE);

    this.desktop = desktop;
    this.windowModel = windowModel;
    setMnemonic(MNEMONIC_KEY);

    cascadeAction = new CascadeWindowAction(this.desktop);
    tileHorizontallyAction = new TileHorizontallyWindowAction(this.desktop);
    tileVerticallyAction = new TileVerticallyWindowAction(this.desktop);
    launchDialogAction = new LaunchWindowDialogWindowAction(this.desktop, this);

    // One ListSizeCriterion instance over the window model is added to each of the four actions
    // below.
    ListSizeCriterion todo =
        new ListSizeCriterion(this.windowModel, 1, null);
    for (Iterator i =
        Arrays.asList(new SwingAction[]
            {cascadeAction,
            tileHorizontallyAction,
            tileVerticallyAction,
            launchDialogAction}
        ).iterator(); i.hasNext();) {
      SwingAction action = (SwingAction)i.next();
      action.addActivationCriterion(todo);
    }

    // add the cool items
    this.add(cascadeAction);
    this.add(tileHorizontallyAction);
    this.add(tileVerticallyAction);
    this.addSeparator();
    // Each of the five add and addSeparator calls raises itemCount by one through the overrides,
    // and the count is then lowered by two.
    this.add(launchDialogAction);

    // don't forget, they self-insert
    itemCount -= 2;

    // populate
    new RecentItemListModel(this.windowModel) {

      protected final String getText(final Object element) {
        return WindowMenu.frameTitle((JInternalFrame)element);
      }

      // Recent-entry index i is used directly as an index into windowModel, so the two lists are
      // expected to share order.
      protected final void executeItem(final int i) {
        if (logger.isDebugEnabled()) {
          logger.debug(new StringBuilder("Selecting window at ").append(i).toString());
        }
        final JInternalFrame frame = (JInternalFrame)windowModel.getElementAt(i);
        selectFrame(frame);
      }
    }.addListDataListener(new ListDataListener() {

      public void intervalAdded(final ListDataEvent evt) {
        // did they just fill it?
        if (evt.getIndex1() - evt.getIndex0() + 1 ==
            ((ListModel)evt.getSource()).getSize()) {
          // An interval covering the whole list means the list was empty before, so a separator
          // goes in at itemCount ahead of the first entries, raising itemCount by one.
          insertSeparator(itemCount);
        }

        for (int i = evt.getIndex0();
             i <= evt.getIndex1(); ++i) {
          final Action action = ((RecentItemListModel)evt.getSource()).getElementAt(i);
          // the last is at the highest index, while we grow down
          final int index =
              itemCount -
              ((RecentItemListModel)evt.getSource()).getSize() + evt.getIndex1() + 1;
          // For example, itemCount 4 after the separator, size 1 and interval 0..0 give 4 - 1 + 0
          // + 1 = 4. Each insert raises itemCount, so later entries of the same interval land one
          // slot further down, in order.
          insert(action, index);
        }
      }

      public void intervalRemoved(final ListDataEvent evt) {
        // Removing from the highest index down keeps the positions not yet removed from shifting.
        for (int i = evt.getIndex1(); i >= evt.getIndex0(); --i) {
          // getSize() is the size after removal; for example, itemCount 5, size 0 and i 0 give 5 -
          // 0 + 0 - 1 = 4.
          final int index = itemCount - ((ListModel)evt.getSource()).getSize() + i - 1;
          remove(index);
        }

        // got rid of the last index?
        if (((ListModel)evt.getSource()).getSize() == 0) {
          // Once the list is empty, the separator is removed too, at itemCount - index1, using the
          // itemCount already lowered by the entry removals.
          remove(itemCount - evt.getIndex1());
        }
      }

      public void contentsChanged(final ListDataEvent evt) {
        // ignore
      }
    });
  }

  public WindowListBoxDialog getWindowListDialog() {
    if (listDialog == null) {
      listDialog =
          new WindowListBoxDialog(SwingUtilities.getWindowAncestor(getDesktop()), windowModel);
       // This runs once per dialog, so repeated calls never stack selection criteria on the OK
       // action.
       listDialog.getOkAction().addActivationCriterion(
           new ListSelectionCountCriterion(
               listDialog.getList().getSelectionModel(), 1, null)
       );
      listDialog.setTitle(ACTIVATE_TITLE);
    }

    return listDialog;
  }

  /**
   * Selects the given frame, carrying over the maximized state of the
   * currently selected one.
   *
   * @param frame the new selection
   */
  public static void selectFrame(final JInternalFrame frame) {
    // allow it to be re-selected
    final JInternalFrame selected = frame.getDesktopPane().getSelectedFrame();
    if (selected == frame) {
      return;
    }

    // False when no frame is selected, so a null selection skips both the unmaximize and
    // remaximize steps.
    final boolean maxState = selected != null && selected.isMaximum();

    try {
      if (maxState) {
        selected.setMaximum(false);
      }

      // could be an interior
      if (frame.isIcon()) {
        frame.setIcon(false);
      }
      // otherwise just assume we can select

      if (!frame.isSelected()) {
        frame.setSelected(true); // fires selection
      }

      if (maxState) {
        // The maximized state carries over only if the new frame allows maximizing; otherwise it
        // shows at normal size while the old frame stays unmaximized.
        if (!frame.isMaximum() && frame.isMaximizable()) {
          frame.setMaximum(true);
        }
      }
    } catch (final PropertyVetoException pve) {
      // this shouldn't happen, but it's not fatal
      logger.warn("Problem manipulating internal frame", pve);
    }
  }

  /**
   * @param frame the frame having its title obtained
   */
  protected static String frameTitle(final JInternalFrame frame) {
    return frame.getTitle();
  }

  // the count is computed before delegating so that nested calls through
  // the other overridden methods don't count the same item twice

  public final JMenuItem add(final Action action) {
    // For example, when JMenu's add(Action) passes its new item to add(JMenuItem), the inner
    // override stores count + 1 and this one then stores the same value, so the net change stays
    // one.
    final int count = itemCount + 1;
    final JMenuItem item = super.add(action);
    itemCount = count;
    return item;
  }

  public final Component add(final Component component) {
    final int count = itemCount + 1;
    final Component retVal = super.add(component);
    itemCount = count;
    return retVal;
  }

  public final Component add(final Component component, final int index) {
    final int count = itemCount + 1;
    final Component retVal = super.add(component, index);
    itemCount = count;
    return retVal;
  }

  public final JMenuItem add(final JMenuItem menuItem) {
    final int count = itemCount + 1;
    final JMenuItem item = super.add(menuItem);
    itemCount = count;
    return item;
  }

  public final JMenuItem add(final String s) {
    final int count = itemCount + 1;
    final JMenuItem item = super.add(s);
    itemCount = count;
    return item;
  }

  public void addSeparator() {
    final int count = itemCount + 1;
    super.addSeparator();
    itemCount = count;
  }

  public final JMenuItem insert(final Action action, final int i) {
    final int count = itemCount + 1;
    final JMenuItem item = super.insert(action, i);
    itemCount = count;
    return item;
  }

  public final JMenuItem insert(final JMenuItem item, final int i) {
    final int count = itemCount + 1;
    final JMenuItem i2 = super.insert(item, i);
    itemCount = count;
    return i2;
  }

  public final void insert(final String s, final int i) {
    final int count = itemCount + 1;
    super.insert(s, i);
    itemCount = count;
  }

  public void insertSeparator(final int i) {
    final int count = itemCount + 1;
    super.insertSeparator(i);
    itemCount = count;
  }

  /**
   * Lowers itemCount by one per call, whether or not the component was in the menu.
   */
  public final void remove(final Component component) {
    final int count = itemCount - 1;
    super.remove(component);
    itemCount = count;
  }

  public final void remove(final JMenuItem item) {
    final int count = itemCount - 1;
    super.remove(item);
    itemCount = count;
  }

  public final void remove(final int i) {
    final int count = itemCount - 1;
    super.remove(i);
    itemCount = count;
  }
}
