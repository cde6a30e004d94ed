package com.weltevia.util.swing;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Provides a 2 column selection summary for a table model, with a list
 * selection model. Lists the selected rows's attributes (values), eventually
 * set to an indeterminate state. This behaves more or less like an horizontal
 * display of selected rows (rather than columns), and is easy to understand.
 * 
 * Not quite a {@link JTable} model --row structure--, so {@link Object#toString()} values
 * for example are not taken into account for display.
 * 
 * @pattern decorator
 */
public class TableSelectionSummaryTableModel extends AbstractTableModel
{

  /**
   * Column headings
   */
  private static final List<String> COLUMN_NAMES = Collections
      .unmodifiableList( Arrays.asList(new String[] {"Property", "Value"} )); //$NON-NLS-1$
  //$NON-NLS-2$
  
  private final TableModel tableModel;
  
  private final ListSelectionModel selectionModel;

  /**
   * Refreshes only when a change touches a selected row. Changes to unselected rows cannot alter
   * any summarised value.
   */
  private final TableModelListener tableModelListener = new TableModelListener()
  {
    public final void tableChanged( final TableModelEvent pEvt )
    {
      // A header change means the underlying columns, and so this model's rows, may differ.
      if( pEvt.getFirstRow() == TableModelEvent.HEADER_ROW )
      {
        fireTableDataChanged();
        return;
      }
      // Inserts and deletes are not handled here.
      if( pEvt.getType() != TableModelEvent.UPDATE )
      {
        return;
      }
      // Scans only the overlap of the selected range and the changed range. An empty selection
      // gives -1 as its maximum, so nothing runs.
      for( int i = Math.max( selectionModel.getMinSelectionIndex(), pEvt.getFirstRow() ), l = Math
          .min( selectionModel.getMaxSelectionIndex(), pEvt.getLastRow() ); i <= l; i++ )
      {
        if( selectionModel.isSelectedIndex( i ) )
        {
          final int column;
          
          column = pEvt.getColumn();
          if( column == TableModelEvent.ALL_COLUMNS )
          {
            fireTableDataChanged();
          }
          else
          {
            // Underlying column c is row c here, and its values sit in column 1.
            fireTableCellUpdated( column, 1 );
          }
          break;
        }
      }
    }
  };

  /**
   * Constructor
   * @param pTableModel
   * 	instance to observe for data changes
   * @param pSelectionModel
   * 	instance to observe for selection changes
   */
  public TableSelectionSummaryTableModel( final TableModel pTableModel,
                                          final ListSelectionModel pSelectionModel )
  {
    tableModel = pTableModel;
    selectionModel = pSelectionModel;
    tableModel.addTableModelListener( tableModelListener );
    pSelectionModel.addListSelectionListener( new ListSelectionListener()
    {
      public final void valueChanged( final ListSelectionEvent pEvt )
      {
        // Skips intermediate events while a selection is being dragged, so the sets are rebuilt
        // once at the end.
        if( !pEvt.getValueIsAdjusting() )
        {
          fireTableDataChanged();
        }
      }
    } );
  }

  /**
   * {@inheritDoc}
   */
  public int getColumnCount()
  {
    return COLUMN_NAMES.size();
  }

  /**
   * {@inheritDoc}
   */
  public String getColumnName( final int pIdx )
  {
    return COLUMN_NAMES.get( pIdx );
  }

  /**
   * {@inheritDoc}
   */
  public int getRowCount()
  {
    // One row per underlying column, or no rows when nothing is selected.
    return selectionModel.isSelectionEmpty() ? 0
                                            : tableModel.getColumnCount();
  }

  /**
   * {@inheritDoc}
   */
  public Object getValueAt( final int pRow, final int pCol )
  {
    if( pCol == 0 )
    {
      //property name
      return tableModel.getColumnName( pRow );
    }
    final Set values;
    //find out the different values for this property in the selected objects
    values = new HashSet();
    // Collects the distinct values of underlying column pRow across selected rows. For example,
    // "a" and "a" give {"a"}, while "a" and null give two entries.
    for( int i = selectionModel.getMinSelectionIndex(), l = selectionModel
        .getMaxSelectionIndex(); i <= l; i++ )
    {
      if( selectionModel.isSelectedIndex( i ) )
      {
        values.add( tableModel.getValueAt( i, pRow ) );
      }
    }
    return values;
  }

  public Class<?> getRowClass(final int pRow)
  {
    return tableModel.getColumnClass(pRow);
  }
  
  /**
   * @param pIdx
   * @return null if not determinable
   */
  protected Boolean isColumnEditable( final int pIdx )
  {
    // Gives an answer for the whole column only when every row agrees. Returns null when the
    // underlying model has no rows or its rows differ.
    if( tableModel.getRowCount() > 0 )
    {
      final boolean first = tableModel.isCellEditable( 0, pIdx );
      for( int i = 1, l = tableModel.getRowCount(); i < l; i++ )
      {
        if( tableModel.isCellEditable( i, pIdx ) != first )
        {
          return null;
        }
      }
      return Boolean.valueOf( first );
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isCellEditable( final int pRow, final int pCol )
  {
    if( pCol == 0 )
    {
      return false;
    }
    
    if( selectionModel.isSelectionEmpty() )
    {
      return false;
    }
    {
      final Boolean editable;
      editable = isColumnEditable( pRow );
      if( editable != null )
      {
        return editable.booleanValue();
      }
    }
    // Every selected row must be editable.
    for( int i = selectionModel.getMinSelectionIndex(), l = selectionModel
        .getMaxSelectionIndex(); i <= l; i++ )
    {
      if( selectionModel.isSelectedIndex( i )
          && !tableModel.isCellEditable( i, pRow ) )
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Sets a property's value of all selected rows.
   * 
   * {@inheritDoc}
   */
  public void setValueAt( final Object pVal, final int pRow, final int pCol )
  {
    // A null value changes nothing.
    if( pVal == null )
    {
      return;
    }
    // Detached during the bulk write so that each per-row update does not trigger a refresh. A
    // single update is fired afterwards.
    tableModel.removeTableModelListener( tableModelListener );
    for( int i = selectionModel.getMinSelectionIndex(), l = selectionModel
        .getMaxSelectionIndex(); i <= l; i++ )
    {
      if( selectionModel.isSelectedIndex( i ) )
      {
        //property name
        tableModel.setValueAt( pVal, i, pRow );
      }
    }
    tableModel.addTableModelListener( tableModelListener );
    fireTableCellUpdated( pRow, pCol );
  }

}
