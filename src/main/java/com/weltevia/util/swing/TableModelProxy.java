package com.weltevia.util.swing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model implementation which wraps another table
 * model, allowing the model used by a table to be swapped out
 * without rebuilding the table.
 *
 */
public class TableModelProxy extends AbstractTableModel
{
   /**
    * The underlying table model.
    */
   private TableModel model;

   /**
    * A model listener for the underlying table model.
    */
   private final TableModelListener modelListener = new TableModelListener()
   {
      /**
       * {@inheritDoc}
       * <br><br>
       * Forward any events to listeners of this table model.
       */
      public void tableChanged(TableModelEvent e)
      {
         // Re-issues the event with this proxy as its source, keeping rows, column and type, so
         // the table's listeners see the model they registered with.
         fireTableChanged(
               new TableModelEvent(
                     TableModelProxy.this,
                     e.getFirstRow(),
                     e.getLastRow(),
                     e.getColumn(),
                     e.getType()
               )
         );
      }
   };

   /**
    * The underlying table model
    * @return the underlying table model
    */
   public TableModel getModel()
   {
      return model;
   }

   /**
    * Initialize with no table model.
    */
   public TableModelProxy()
   {
      super();
   }

   /**
    * Initialize with the given model.
    * @param model the model to proxy
    */
   public TableModelProxy(TableModel model)
   {
      // Unlike setModel, this constructor needs a non-null model; use the no-argument constructor
      // to start without one.
      this();
      this.model = model;
      this.model.addTableModelListener(modelListener);
   }

   /**
    * Replace the underlying model, de-registering {@link #modelListener} with the previous model and
    * registering with the new model if it is not <code>null</code>.
    * @param newModel a new model
    */
   public void setModel(TableModel newModel)
   {
      // The listener is detached first so events from the old model no longer reach this proxy's
      // listeners.
      if (model != null) {
         model.removeTableModelListener(modelListener);
      }
      model = newModel;
      if (model != null) {
         model.addTableModelListener(modelListener);
      }
      // Fired even when the new model is null or is the same model, so the table always rebuilds
      // its columns.
      fireTableStructureChanged();
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.table.TableModel#getColumnClass(int)
    */
   public Class getColumnClass(int columnIndex)
   {
      // The counts report 0 while no model is set, so callers that stay within the counts never
      // reach these delegating methods with model null.
      return model.getColumnClass(columnIndex);
   }

   /**
    * {@inheritDoc}
    * @return the column count of the underlying model
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   public int getColumnCount()
   {
      return model == null ? 0 : model.getColumnCount();
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.table.TableModel#getColumnName(int)
    */
   public String getColumnName(int columnIndex)
   {
      return model.getColumnName(columnIndex);
   }

   /**
    * {@inheritDoc}
    * @return the row count of the underlying model
    * @see javax.swing.table.TableModel#getRowCount()
    */
   public int getRowCount()
   {
      return model == null ? 0 : model.getRowCount();
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      return model.getValueAt(rowIndex, columnIndex);
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.table.TableModel#isCellEditable(int, int)
    */
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return model.isCellEditable(rowIndex, columnIndex);
   }

   /**
    * {@inheritDoc}
    * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
    */
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      model.setValueAt(aValue, rowIndex, columnIndex);
   }

}
