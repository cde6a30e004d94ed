package com.weltevia.util.swing;

import javax.swing.AbstractListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * A list model which wraps a table model based on the values of a single column.
 * 
 *
 */
public class TableListModel extends AbstractListModel {

   /**
    * The log4j logger for this class.
    */
   static final Logger logger = Logger.getLogger(TableListModel.class);

   /**
    * The table model represented by this list.
    */
   private final TableModel tableModel;

   /**
    * Column of the table model whose values become the list elements.
    */
   private int columnIndex;

   public int getColumnIndex() {
      return columnIndex;
   }

   /**
    * Every element now comes from a different column, so all rows are reported as changed. The
    * guard avoids firing the interval 0 to -1 on an empty table. The index is not range-checked.
    */
   public void setColumnIndex(int newTextColumnIndex) {
      columnIndex = newTextColumnIndex;
      if (getSize() > 0) {
         fireContentsChanged(this, 0, getSize() - 1);
      }
   }

   /**
    * Initialize with the given TableModel instance.
    * @param newTableModel the TableModel instance to wrap.
    * @param newDefaultColumnIndex the default column to pull list element data from.
    */
   public TableListModel(TableModel newTableModel, int newDefaultColumnIndex) {
      tableModel = newTableModel;
      // Called before the table listener is attached, so only this list's own listeners are
      // notified.
      setColumnIndex(newDefaultColumnIndex);
      tableModel.addTableModelListener(new TableModelListener() {

         /**
          * {@inheritDoc}
          * <br><br>
          * Forwards table events which affect the list column to the list listeners.
          * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
          */
         public void tableChanged(TableModelEvent e) {
            if (logger.isDebugEnabled()) {
               logger.debug("Table model event occurred");
            }
            // Table row indices map one-to-one to list indices. Forwarded events carry the table
            // model as source, not this list.
            switch(e.getType()) {
            case TableModelEvent.DELETE:
               fireIntervalRemoved(e.getSource(), e.getFirstRow(), e.getLastRow());
               break;
            case TableModelEvent.UPDATE:
               // Updates to another single column are dropped. A full data change arrives as
               // UPDATE for rows 0 to Integer.MAX_VALUE and is forwarded with that range
               // unchanged.
               if (e.getColumn() != TableModelEvent.ALL_COLUMNS && e.getColumn() != getColumnIndex()) {
                  break;
               }
               fireContentsChanged(e.getSource(), e.getFirstRow(), e.getLastRow());
               break;
            case TableModelEvent.INSERT:
               fireIntervalAdded(e.getSource(), e.getFirstRow(), e.getLastRow());
               break;
            default:
               // TableModelEvent defines only the three types handled above.
               assert false;
            }
         }
      });
   }


   /**
    * {@inheritDoc}
    * @see javax.swing.ListModel#getElementAt(int)
    */
   public Object getElementAt(int index) {
      return tableModel.getValueAt(index, getColumnIndex());
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.ListModel#getSize()
    */
   public int getSize() {
      return tableModel.getRowCount();
   }
}
