package com.weltevia.util.swing.mdi;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 *
 * Class TitledSplitPaneView
 * <p>
 * View a SplitPane down which is a title bar
 *
 */
public class TitledSplitPaneView extends JPanel {

  static final Logger logger = Logger.getLogger(TitledSplitPaneView.class);

  /**
   * Read once from a throwaway split pane; each header column is this much wider than the
   * component it tracks.
   */
  static final int dividerSize = new JSplitPane().getDividerSize();

  final SplitPaneView splitPane;

  // We do this all on faith, believe in the components, and this
  // _is_ the header
  final JTableHeader header;

  // show if we're synchronizing in order to prevent updating in the
  // resize listener
  boolean syncing = true;

  public TitledSplitPaneView(final InternalFrameListModel model) {
    super(new BorderLayout());
    splitPane = new SplitPaneView(model) {

      {
        // keep the tracked items in step when the model moves a frame
        model.addListDataListener(new ListDataListener() {

            public void intervalAdded(final ListDataEvent listDataEvent) {
              // noop
            }

            public void intervalRemoved(final ListDataEvent listDataEvent) {
              // noop
            }

            public void contentsChanged(final ListDataEvent listDataEvent) {
              // The event is treated as a move: the entry at index1 is taken out first, then
              // reinserted at index0 of the shortened list.
              items.add(listDataEvent.getIndex0(), items.remove(listDataEvent.getIndex1()));
            }
          });
      }

      // we have to sneak in and get the thing that's actually added
      final void addEditors(final ListDataEvent e) {
        // Resize events fired while the split pane rebuilds must not write widths back into the
        // header. The old flag is saved so a nested call restores the outer value.
        final boolean reset = syncing;
        syncing = false;

        super.addEditors(e);

        for (int i = e.getIndex0(); i <= e.getIndex1(); ++i) {
          Component c;
          // When active, the newest component is looked up in the split tree at the count before
          // this one is added. Otherwise it is the frame's content pane.
          c = (isActive()) ? componentAt(components.size()) : model.getElementAt(i).getContentPane();
          c.addComponentListener(resizeListener);

          // track the component thing
          if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Added ").append(c).toString());
          }

          assert !components.contains(c);

          components.add(c);
          items.add(i, c);
        }

        syncing = reset;
        syncToHeader();
      }

      // we have to sneak in and get the thing that's actually removed
      final void removeFrames(final ListDataEvent e) {
        final boolean reset = syncing;
        syncing = false;

        // we do this FIRST
        super.removeFrames(e);

        // The range index0..index1 is inclusive. Removing through the iterator shrinks items, so
        // later entries shift down in step with the model.
        final Iterator<Component> removedIter = items.subList(e.getIndex0(), e.getIndex1() + 1).iterator();
        for (; removedIter.hasNext();) {
          final Component c = removedIter.next();
          c.removeComponentListener(resizeListener);
          if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Removed ").append(c).toString());
          }

          components.remove(c);
          removedIter.remove();
        }

        syncing = reset;
        syncToHeader();
      }

      public void setActive(final boolean state) {
        final boolean reset = syncing;
        syncing = false;

        // Before rebuilding, items is reset to the content panes. Afterwards, components is
        // refilled by position from the new split tree.
        for (int i = 0; i < items.size(); ++i) {
          items.set(i, model.getElementAt(i).getContentPane());
        }

        super.setActive(state);

        for (int i = 0; i < components.size(); ++i) {
          components.set(i, componentAt(i));
        }

        syncing = reset;
      }

      // The split panes nest to the left, with the outermost at child 0. For size 4 and i 1, two
      // steps left, then the right child. For i 0, also two steps, then the left child.
      private Component componentAt(final int i) {
        if (model.getSize() == 1) {
          return splitPane.getComponent(0);
        } else {
          JSplitPane sp = (JSplitPane)splitPane.getComponent(0);
          for (int j = model.getSize() - 1; j > Math.max(i, 1); --j) {
            sp = (JSplitPane)sp.getLeftComponent();
          }

          return (i == 0) ? sp.getLeftComponent() : sp.getRightComponent();
        }
      }
    };

    // Zero rows, so the table contributes only its column header.
    JTable table = new JTable(new InternalFrameTableModel(model) {

        public int getRowCount() {
          return 0;
        }

      }) {

        // Zero height keeps the table in the south slot from taking any vertical space.
        public Dimension getPreferredSize() {
          final Dimension d = super.getPreferredSize();
          // we only care about the width
          return new Dimension((int)d.getWidth(), 0);
        }
      };
    header = table.getTableHeader();
    // Column widths are driven from the components, not by the user.
    header.setReorderingAllowed(false);
    header.setResizingAllowed(false);

    add(table.getTableHeader(), BorderLayout.NORTH);
    add(splitPane, BorderLayout.CENTER);
    add(table, BorderLayout.SOUTH); // keep it held down

    // register listeners
    header.getColumnModel().addColumnModelListener(columnListener);
  }

  /**
   * MDI way of letting us know there's an active child which we must resize
   *
   * @param state boolean
   */
  public void setActive(final boolean state) {
    splitPane.setActive(state);
  }

  final List<Component> components = new ArrayList<Component>();

  // Holds one component per model element, in model order, while components holds them in
  // insertion order. Kept here, not in the split pane, because that pane's constructor already
  // adds the frames the model holds.
  final List<Component> items = new ArrayList<Component>();

  final ComponentListener resizeListener = new ComponentAdapter() {

      public void componentResized(final ComponentEvent e) {
        logger.debug(new StringBuilder("Resized.  Component Count: ").append(components.size()).toString());
        // Skipped while a sync is under way, so header updates don't echo back.
        if (syncing) {
          syncToComponents();
        }
      }
    };

  private final TableColumnModelListener columnListener = new TableColumnModelListener() {

      public void columnAdded(final TableColumnModelEvent e) {
        // noop
      }

      public void columnMarginChanged(final ChangeEvent e) {
        logger.debug(new StringBuilder("Margin changed.  Component Count: ").append(components.size()).toString());
        if (syncing) {
          syncToHeader();
        }
      }

      public void columnMoved(final TableColumnModelEvent e) {
        // noop
      }

      public void columnRemoved(final TableColumnModelEvent e) {
        // noop
      }

      public void columnSelectionChanged(final ListSelectionEvent e) {
        // noop
      }
    };

  private void syncToHeader() {
    if (components.size() > 1) {
      logger.debug("Sync to header");
    }
  }

  private void syncToComponents() {
    if (components.size() > 1) {
      logger.debug("Sync to components");
      // Cleared so the margin events fired by setPreferredWidth don't trigger syncToHeader.
      // Assumes at least as many columns as components. For example, a 200-pixel component with a
      // 5-pixel divider gives a 205-pixel column.
      syncing = false;
      for (int i = 0; i < components.size(); i++) {
        final int pw = components.get(i).getWidth() + dividerSize;
        header.getColumnModel().getColumn(i).setPreferredWidth(pw);
      }
    }
    // Always set back to true, even when it was false on entry or nothing was synced.
    syncing = true;
  }

}
