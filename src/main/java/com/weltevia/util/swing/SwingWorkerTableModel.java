package com.weltevia.util.swing;

import com.weltevia.util.collections.CircularArrayList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * A table model to be used with a table which represents the states of the various {@link EnhancedSwingWorker}
 * instances for a given operation.
 * 
 *
 */
public class SwingWorkerTableModel extends AbstractTableModel {

   /**
    * The log4j logger to use for the SwingWorkerTableModel class.
    */
   static final Logger logger = Logger.getLogger(SwingWorkerTableModel.class);

   /**
    * getValueAt and getColumnClass find columns by looking up these names in COLUMN_NAMES, so
    * reordering that list moves columns without touching those methods.
    */
   private static final String ID_COLUMN = "ID";

   private static final String NAME_COLUMN = "Name";

   private static final String CONSTRUCTED_COLUMN = "Constructed";

   private static final String START_COLUMN = "Start";

   private static final String END_COLUMN = "End";

   private static final String STATE_COLUMN = "State";

   private static final String CANCELED_COLUMN = "Canceled";

   /**
    * The default column names for the table.
    */
   private static final List COLUMN_NAMES = Collections.unmodifiableList(Arrays.asList(new String[] {
         ID_COLUMN,
         NAME_COLUMN,
         CONSTRUCTED_COLUMN,
         START_COLUMN,
         END_COLUMN,
         STATE_COLUMN,
         CANCELED_COLUMN
   }));

   /**
    * True if completed workers should be purged from the model
    */
   private boolean purgingCompletedWorkers = true;

   /**
    * False to allow completed workers to remain in the model; true to purge
    * completed workers
    * @return true if completed workers are to be purged from the model
    */
   public boolean isPurgingCompletedWorkers() {
      return purgingCompletedWorkers;
   }

   /**
    * Registered per worker until it reaches DONE. Every "state" change refreshes the worker's row.
    */
   final PropertyChangeListener workerStateListener = new PropertyChangeListener() {

      /**
       * {@inheritDoc}
       * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
       */
      public void propertyChange(PropertyChangeEvent evt) {
         if ("state".equals(evt.getPropertyName())) {
            if (logger.isDebugEnabled()) {
               logger.debug(evt.getSource() + " change to " + evt.getNewValue());
            }
            // The row is looked up at event time, because purges shift the positions of later
            // workers.
            final int row = workers.indexOf(evt.getSource());
            // On DONE the listener detaches itself, so no further events arrive. The row is
            // removed only while purging; otherwise it is updated to show the final state.
            if (evt.getNewValue() == SwingWorker.StateValue.DONE) {
               ((EnhancedSwingWorker) evt.getSource()).removePropertyChangeListener(this);
               if (isPurgingCompletedWorkers()) {
                  workers.remove(row);
                  fireTableRowsDeleted(row, row);
                  // Returning skips the update event for a row that no longer exists.
                  return;
               }
            }
            fireTableRowsUpdated(row, row);
         }
      }
   };

   /**
    * Row index equals position in this list.
    */
   final List workers = new CircularArrayList();

   /**
    * Add a swing worker to the model, registering for change events if the worker is not yet done.
    * @param worker an enhanced swing worker object.
    */
   public void addWorker(EnhancedSwingWorker worker) {
      if (logger.isDebugEnabled()) {
         logger.debug("Add " + worker);
      }
      // A worker is never added twice, and while purging, a worker that is already done is not
      // added at all. A done worker that is kept gets no listener, since its state will not change
      // again.
      if ((!isPurgingCompletedWorkers() || !worker.isDone()) && !workers.contains(worker)) {
         // Size before the add, which is the index of the new last row.
         final int row = workers.size();
         workers.add(worker);
         if (logger.isDebugEnabled()) {
            logger.debug("Insert row " + row);
         }
         fireTableRowsInserted(row, row);
         if (!worker.isDone()) {
            worker.addPropertyChangeListener(workerStateListener);
         }
      }
   }

   /**
    * True to purge completed workers from the model; false to allow completed workers to remain in the model.
    * @param newVal true to purge completed workers
    */
   public void setPurgingCompletedWorkers(boolean newVal) {
      // Turning purging on removes done workers at once; turning it off does not bring back
      // workers already purged. The removed rows need not be adjacent, so a full data change is
      // fired.
      purgingCompletedWorkers = newVal;
      if (isPurgingCompletedWorkers()) {
         for (Iterator i = workers.iterator(); i.hasNext();) {
            EnhancedSwingWorker worker;
            if ((worker = (EnhancedSwingWorker) i.next()).isDone()) {
               worker.removePropertyChangeListener(workerStateListener);
               i.remove();
            }
         }

         fireTableDataChanged();
      }
   }

   /**
    * {@inheritDoc}
    */
   public int getColumnCount() {
      return COLUMN_NAMES.size();
   }

   /**
    * {@inheritDoc}
    */
   public int getRowCount() {
      return workers.size();
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int row, int col) {
      final EnhancedSwingWorker worker = (EnhancedSwingWorker) workers.get(row);
      if (COLUMN_NAMES.indexOf(ID_COLUMN) == col) {
         // The identity hash stays the same for a worker but is not guaranteed to differ between
         // workers.
         return new Integer(System.identityHashCode(worker));
      }
      if (COLUMN_NAMES.indexOf(NAME_COLUMN) == col) {
         return worker.getName();
      }
      if (COLUMN_NAMES.indexOf(START_COLUMN) == col) {
         return toSqlDate(worker.getStartTime());
      }
      if (COLUMN_NAMES.indexOf(CONSTRUCTED_COLUMN) == col) {
         return toSqlDate(worker.getCreatedTime());
      }
      if (COLUMN_NAMES.indexOf(END_COLUMN) == col) {
         return toSqlDate(worker.getEndTime());
      }
      if (COLUMN_NAMES.indexOf(STATE_COLUMN) == col) {
         return worker.getState();
      }
      if (COLUMN_NAMES.indexOf(CANCELED_COLUMN) == col) {
         return worker.isCancelled() ? Boolean.TRUE : Boolean.FALSE;
      }
      // Only reached for an index outside COLUMN_NAMES.
      throw new IndexOutOfBoundsException();
   }

   public Class getColumnClass(int col) {
      if (COLUMN_NAMES.indexOf(ID_COLUMN) == col) {
         return Integer.class;
      }
      if (COLUMN_NAMES.indexOf(NAME_COLUMN) == col) {
         return String.class;
      }
      if (COLUMN_NAMES.indexOf(STATE_COLUMN) == col) {
         return SwingWorker.StateValue.class;
      }
      if (COLUMN_NAMES.indexOf(CANCELED_COLUMN) == col) {
         return Boolean.class;
      }
      // The remaining valid indices are Constructed, Start and End, which all hold dates.
      if (col >= 0 && col < getColumnCount()) {
         return Date.class;
      }
      throw new IndexOutOfBoundsException();
   }

   /**
    * Return the name of the column at columnIndex.
    * @param columnIndex the index of the column in question.
    * @return the name of the specified column.
    */
   public String getColumnName(int columnIndex) {
      return (String) COLUMN_NAMES.get(columnIndex);
   }

   /**
    * The workers table is not editable, so return false.
    * @return <code>false</code>.
    */
   public boolean isCellEditable(int row, int column) {
      return false;
   }

   /**
    * A missing time gives a null cell.
    */
   private static Date toSqlDate(Long date) {
      if (date == null) {
         return null;
      }
      return new java.sql.Date(date.longValue());
   }

}
