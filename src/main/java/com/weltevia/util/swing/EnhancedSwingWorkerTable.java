/*
 * Shows an EnhancedSwingWorkerTableModel in a table whose Integer cells use the table's stock
 * Integer renderer, except that null cells read as an infinity sign. The main method opens a demo
 * frame holding three added entries.
 */
package com.weltevia.util.swing;

import com.weltevia.util.preferences.TransientPreferences;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Simple table for {@link com.weltevia.util.swing.EnhancedSwingWorker}s.
 * <p/>
 */
public class EnhancedSwingWorkerTable extends JTable {

	public EnhancedSwingWorkerTable(EnhancedSwingWorkerTableModel pModel) {
		super(pModel);

		this.setDefaultRenderer(Integer.class, new TableCellRenderer() {
			// This initializer runs while the renderer object is built, before setDefaultRenderer
			// replaces the default, so it captures the original Integer renderer rather than this
			// one.
			private final TableCellRenderer delegateRenderer = EnhancedSwingWorkerTable.this.getDefaultRenderer(Integer.class);

			@Override
			public final Component getTableCellRendererComponent(final JTable pTable, final Object pVal,
																 final boolean pSelected, final boolean pHasFocus,
																 final int pRow, final int pCol) {

				// The delegate still runs first so selection, focus and alignment styling apply;
				// the cast relies on the stock renderer being a JLabel.
				final JLabel tableCellRendererComponent = (JLabel) this.delegateRenderer
					.getTableCellRendererComponent(pTable, pVal, pSelected, pHasFocus, pRow, pCol);

				if (pVal == null) {
					tableCellRendererComponent.setText("\u221e");
				}

				return tableCellRendererComponent;
			}
		});
	}

	@Override
	public EnhancedSwingWorkerTableModel getModel() {
		// The cast holds only while the model set in the constructor is not replaced by another
		// type.
		return (EnhancedSwingWorkerTableModel) super.getModel();
	}

	/**
	 * Main method (used for demo only).
	 *
	 * @param pArgs command line args (unused)
	 */
	public static void main(String[] pArgs) {
		JFrame frame = new JFrame(EnhancedSwingWorkerTable.class.getName() + " Test");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		EnhancedSwingWorkerTableModel model = new EnhancedSwingWorkerTableModel(new TransientPreferences());

		model.add("A");
		model.add("B");
		model.add("C");

		frame.add(new JScrollPane(new EnhancedSwingWorkerTable(model)));
		frame.pack();
		frame.setVisible(true);
	}
}
