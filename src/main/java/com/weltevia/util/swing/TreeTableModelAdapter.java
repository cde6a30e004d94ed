package com.weltevia.util.swing;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * <p>Implement the swing TableModel specification to handle a TreeTableModel.</p>
 */
public class TreeTableModelAdapter extends AbstractTableModel {
  
  /**
   * the JTree that is a part of the TreeTableModel
   */
  private JTree tree;
  
  /**
   * the underlying model
   */
  private TreeTableModel tableModel;
  
  /**
   * <p>Create a new instance.</p>
   * @param tableModel the model to adapt to a JTable
   * @param tree the JTree component from the JTable
   */
  public TreeTableModelAdapter(final TreeTableModel tableModel, final JTree tree) {
    this.tree = tree;
    // Expansion changes are handled synchronously. Model changes are deferred through
    // scheduleRefresh.
    this.tableModel = tableModel;
    
    // handle tree expands/collapses
    tree.addTreeExpansionListener(new TreeExpansionListener() {

      /**
       * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
       */
      public void treeExpanded(final TreeExpansionEvent event) {
        // when a tree node expands or contracts, the table entry count *may* have changed,
        // so fire data changed to force update
        fireTableDataChanged();
      }

      /**
       * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
       */
      public void treeCollapsed(final TreeExpansionEvent event) {
        // when a tree node expands or contracts, the table entry count *may* have changed,
        // so fire data changed to force update
        fireTableDataChanged();
      }
    });
    
    // this is necessary for a JTable to fire change events when 
    // model changes
    tableModel.addTreeModelListener(new TreeModelListener() {

      /**
       * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
       */
      public void treeNodesChanged(final TreeModelEvent event) {
        // Every model event schedules its own full refresh, so a burst of N events produces N
        // data-changed notifications.
        scheduleRefresh();
      }

      /**
       * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
       */
      public void treeNodesInserted(final TreeModelEvent event) {
        scheduleRefresh();
      }

      /**
       * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
       */
      public void treeNodesRemoved(final TreeModelEvent event) {
        scheduleRefresh();
      }

      /**
       * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
       */
      public void treeStructureChanged(final TreeModelEvent event) {
        scheduleRefresh();
      }
    });
  }

  /**
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  public int getColumnCount() {
    // the number of columns is the same in both models
    return tableModel.getColumnCount();
  }

  /**
   * @see javax.swing.table.TableModel#getColumnName(int)
   */
  public String getColumnName(final int column) {
    // the column name is the same in both models
    return tableModel.getColumnName(column);
  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(final int column) {
    return tableModel.getColumnClass(column);
  }

  /**
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    // this defers to the tree, because the tree is showing the number of rows
    return this.tree.getRowCount();
  }
  
  /**
   * <p>Get the node for the specified table row.</p>
   */
  private Object getNodeForRow(final int row) {
    // The row must lie in 0..getRowCount()-1. JTree returns null outside that range, and the next
    // line then throws NullPointerException.
    TreePath treePath = this.tree.getPathForRow(row);
    return treePath.getLastPathComponent();
  }

  /**
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(final int row, final int column) {
    return this.tableModel.getValueAt(getNodeForRow(row), column);
  }
  
  /**
   * @see javax.swing.table.TableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(final int row, final int column) {
    return this.tableModel.isCellEditable(getNodeForRow(row), column);
  }

  /**
   * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
   */
  public void setValueAt(final Object value, final int row, final int column) {
    // The cell is written through to the node shown at this row. No table event is fired here, so
    // any refresh depends on the model reporting the change.
    this.tableModel.setValueAt(value, getNodeForRow(row), column);
  }
  
  /**
   * <p>Schedule a refresh, on Swing's event-generating thread.</p>
   */
  protected final void scheduleRefresh() {
    // Always deferred, even on the event dispatch thread. The refresh then runs after the current
    // event has finished, once the tree has updated its own rows, so getRowCount reflects the
    // change.
    SwingUtilities.invokeLater(new Runnable() {
      /**
       * @see java.lang.Runnable#run()
       */
      public void run() {
        fireTableDataChanged();
      }
    });
  }

}
