/*
 * Dialog that lists the workers of a SwingWorkerTableModel in a table, shows Date cells as a time
 * of day, and offers a check box that switches the model's purging of completed workers. Escape
 * hides the dialog rather than disposing it. Layout is packed before the inherited initVisibility
 * runs, and that step reads its state from the preferences node returned by getPreferences.
 */
package com.weltevia.util.swing.action;

import com.weltevia.util.preferences.AppletSafePreferences;
import com.weltevia.util.swing.LocationAwareDialog;
import com.weltevia.util.swing.SwingWorkerTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

public class SwingWorkerPalette extends LocationAwareDialog
{
	/**
	 * Shared by every palette; formats to hours, minutes, seconds and milliseconds, so a Date at
	 * 14:03:07 and 250 ms shows as "14:03:07.250" and the day is dropped.
	 */
	static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

	private static final String purgeActionName = "Purge Completed Workers";
	private static final String purgeActionDescription = "Purge completed workers from table";
	private static final int purgeMnemonicKey = KeyEvent.VK_P;

	public SwingWorkerPalette(Window window, String title, final SwingWorkerTableModel model)
	{
		super(window, title);

		JTable table;
		add(new JScrollPane(table = new JTable(model)));

		table.setDefaultRenderer(Date.class, new TableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
			{
				// Delegates to the String renderer with the formatted text so time cells look like
				// other text cells; a null Date is passed on as null rather than formatted.
				return table.getDefaultRenderer(String.class).getTableCellRendererComponent(table, value == null ? null : timeFormat.format((Date) value), isSelected, hasFocus, row, column);
			}
		});

		Action action = new AbstractAction(purgeActionName) {
			{
				putValue(MNEMONIC_KEY, purgeMnemonicKey);
				putValue(SHORT_DESCRIPTION, purgeActionDescription);
				// The check box starts from the model's current flag; a JCheckBox built from this
				// action follows SELECTED_KEY for its selected state.
				putValue(SELECTED_KEY, model.isPurgingCompletedWorkers());
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Flips the model's own flag instead of reading the check box, so the model stays
				// the source of truth.
				model.setPurgingCompletedWorkers(!model.isPurgingCompletedWorkers());
			}
		};

		add(new JCheckBox(action), BorderLayout.SOUTH);

		pack();

		// hide the palette on Escape
		getRootPane().registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		pack();

		initVisibility();
	}

	@Override
	protected final Preferences getPreferences()
	{
		// Keyed by this class, so every palette instance reads and writes the same preferences
		// node.
		return AppletSafePreferences.userNodeForClass(SwingWorkerPalette.class);
	}
}
