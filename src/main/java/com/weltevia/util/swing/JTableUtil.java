package com.weltevia.util.swing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/** 
 * Utility method for JTable, AbstractTableModel and JTableHeader.
 */
public final class JTableUtil {
	private static final Logger logger = Logger.getLogger(JTableUtil.class);

	private JTableUtil() {
	}
	
	/**
	 * Updates the table's boolean renderer to show the cell as disabled when it is not editable.
	 */
	public static void updateBooleanRenderer(final JTable pTable) {
		pTable.setDefaultRenderer(Boolean.class, new TableCellRenderer() {
			// Captured before setDefaultRenderer replaces it. Calling this twice therefore wraps
			// the previous wrapper.
			private final TableCellRenderer defaultBooleanRenderer = pTable.getDefaultRenderer(Boolean.class);
			
			public final Component getTableCellRendererComponent(final JTable pTbl, final Object pVal, final boolean pSelected, final boolean pHasFocus, final int pRow, final int pCol) {
				final Component val;
				(val = defaultBooleanRenderer.getTableCellRendererComponent(pTbl, pVal, pSelected, pHasFocus, pRow, pCol)).setEnabled(pTbl.getModel().isCellEditable(pRow, pCol));
				return val;
			} });
	}

	/** Returns a live view of the model's column names. */
	public static List<String> getColumnList(final TableModel pModel) {
		// Reads from the model on each call, so it follows column changes. The view is read-only.
		return new AbstractList<String>() {
			public final String get(int pIdx) { return pModel.getColumnName(pIdx); }
			public final int size() { return pModel.getColumnCount(); };
		};
	}
	
	/**
	 * Makes the destination table follow the column moves, widths and sort keys of the source table.
	 * The roles are not exchangeable.
	 * @param pSrc the table to mimic.
	 * @param pDest its columns and sort keys will be overwritten.
	 */
	public static void mimicColumnModel(final JTable pSrc, final JTable pDest) {
		mimicColumnModel(pSrc.getTableHeader(), pDest.getTableHeader());
		if (pSrc.getRowSorter() != null && pDest.getRowSorter() != null)
			mimicColumnModel(pSrc.getRowSorter(), pDest.getRowSorter());
	}
	/**
	 * Propagates column moves and preferred width changes from the source header to the destination header.
	 * The roles are not exchangeable.
	 * @param pSrc the header to mimic.
	 * @param pDest its column order and widths will be overwritten.
	 */
	public static void mimicColumnModel(final JTableHeader pSrc, final JTableHeader pDest) {
		pSrc.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			public final void columnAdded(final TableColumnModelEvent pEvt) { }
			public final void columnMarginChanged(final ChangeEvent pEvt) { }
			public final void columnMoved(final TableColumnModelEvent pEvt) {
				logger.debug("Column moved");
				// Indices are view positions applied unchanged, which assumes both models have the
				// same columns in the same order.
				pDest.getColumnModel().moveColumn(pEvt.getFromIndex(), pEvt.getToIndex());
			}
			public final void columnRemoved(final TableColumnModelEvent pEvt) { }
			public final void columnSelectionChanged(final ListSelectionEvent pEvt) { }
		});
		
		final PropertyChangeListener widthListener = new PropertyChangeListener() {
			public final void propertyChange(final PropertyChangeEvent pEvt) {
				if (pEvt.getPropertyName().equals("preferredWidth")) {
					final TableColumn col;
					// getResizingColumn() is non-null only while the user drags a header edge.
					// Programmatic width changes, including the writes below on the destination,
					// are therefore not propagated.
					if (pEvt.getSource() == (col = pSrc.getResizingColumn())) {
						int idx = 0;
						while (pSrc.getColumnModel().getColumn(idx) != col)
							idx++;
						if (logger.isDebugEnabled())
							logger.debug("chg: " + pEvt.getPropertyName() + " at idx " + idx);
						// Widths from the resized column to the last are copied, because one
						// resize can also change the columns after it. For example, resizing index
						// 2 of 5 copies indices 2, 3 and 4.
						for (int i = idx; i < pSrc.getColumnModel().getColumnCount(); i++) {
							pDest.getColumnModel().getColumn(i).setPreferredWidth(pSrc.getColumnModel().getColumn(i).getPreferredWidth());
						}
					}
				}
			} };
		// Only columns present at this call are listened to; columns added later are not followed.
		for (int i = 0; i < pSrc.getColumnModel().getColumnCount(); i++) {
			pSrc.getColumnModel().getColumn(i).addPropertyChangeListener(widthListener);
		}
	}

	/**
	 * Copies the sort keys of the source sorter to the destination sorter whenever they change.
	 * This operation is NOT reversible: the roles are non-exchangeable. 
	 */
	public static void mimicColumnModel(final RowSorter pSrc, final RowSorter pDest) {
		pSrc.addRowSorterListener(new RowSorterListener() {
			public final void sorterChanged(final RowSorterEvent pEvt) {
				logger.debug("Sorter changed");
				final List keys;
				// New SortKey objects are built, so the destination list does not share the source
				// list. An empty key list clears the destination's sort.
				final List<RowSorter.SortKey> cloneKeys = new ArrayList<RowSorter.SortKey>((keys = pSrc.getSortKeys()).size());
				for (Object key0 : keys) {
					final RowSorter.SortKey key = (RowSorter.SortKey) key0; 
					cloneKeys.add(new RowSorter.SortKey(key.getColumn(), key.getSortOrder()));
				}
				pDest.setSortKeys(cloneKeys);
			}
		});
	}
}
