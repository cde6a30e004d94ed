package com.weltevia.util.swing;

import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class is lightweight wrapper for a <code>TableSorter</code> to sort a
 * list instead of a table
 */
public class ListSorter extends AbstractListModel {

	/**
	 * Sorting is delegated to a TableSorter over a one-column table view of the list model.
	 */
	private final TableSorter tableSorter = new TableSorter();
	private ListModel model;
	private ListDataListener modelListener;

	public ListModel getListModel() {
		return this.model;
	}

	public ListSorter(final ListModel pModel) {
		setListModel(pModel);

		this.tableSorter.addTableModelListener(new TableModelListener() {

			@Override
			public final void tableChanged(final TableModelEvent pEvt) {

				// Table events are forwarded as list events with the same row range. The event
				// source is passed through unchanged.
				switch (pEvt.getType()) {
				case TableModelEvent.DELETE:
					fireIntervalRemoved(pEvt.getSource(), pEvt.getFirstRow(),
							pEvt.getLastRow());
					break;
				case TableModelEvent.INSERT:
					fireIntervalAdded(pEvt.getSource(), pEvt.getFirstRow(), pEvt
							.getLastRow());
					break;
				case TableModelEvent.UPDATE:
					fireContentsChanged(pEvt.getSource(), pEvt.getFirstRow(), pEvt
							.getLastRow());
					break;
				default:
					assert false;
				}

			}

		});

	}

	public void setListModel(final ListModel pListModel) {
		if (this.model != null && this.modelListener != null) {
			this.model.removeListDataListener(this.modelListener);
		}
		this.model = pListModel;

		// Each call installs a new adapter. The adapter reads getListModel() on every access, so
		// it always reflects the current model, and passes the model's changes on to the sorter.
		final AbstractTableModel adapter = new AbstractTableModel() {

			@Override
			public final int getColumnCount() {
				return 1;
			}

			@Override
			public final int getRowCount() {
				return getListModel().getSize();
			}

			@Override
			public final Object getValueAt(final int pRow, final int pCol) {
				return getListModel().getElementAt(pRow);
			}

		};
		this.modelListener = new ListDataListener() {

			public void intervalAdded(final ListDataEvent pEvt) {
				adapter.fireTableRowsInserted(pEvt.getIndex0(), pEvt.getIndex1());
			}

			public void intervalRemoved(final ListDataEvent pEvt) {
				adapter.fireTableRowsDeleted(pEvt.getIndex0(), pEvt.getIndex1());
			}

			public void contentsChanged(final ListDataEvent pEvt) {
				adapter.fireTableDataChanged();
			}

		};
		pListModel.addListDataListener(this.modelListener);
		this.tableSorter.setTableModel(adapter);
	}

	@Override
	public Object getElementAt(final int pIdx) {
		// pIdx is a sorted (view) position. modelIndex maps it back to the model.
		return this.tableSorter.getValueAt(pIdx, 0);
	}

	@Override
	public int getSize() {
		return this.tableSorter.getRowCount();
	}

	/**
	 * Return the model index of the element that is sorted in a specific
	 * position
	 */
	public int modelIndex(final int pViewIdx) {
		return this.tableSorter.modelIndex(pViewIdx);
	}

	/**
	 * Reset the rows comparator to the one specified
	 */
	public void setComparator(final Comparator<?> pComparator) {
		// The comparator is registered for Object.class, the type used for the single column.
		this.tableSorter.setColumnComparator(Object.class, pComparator);
	}

	/**
	 * Set the sorting order for this list model
	 */
	public void setSortingStatus(final int pStatus) {
		// Column 0 is the only column.
		this.tableSorter.setSortingStatus(0, pStatus);
	}

}
