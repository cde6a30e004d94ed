package com.weltevia.util.swing;

import ca.selmetra.swing.tristate.TriState;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Cell editor for tri-state checkbox.
 *
 * Once editing is invoked a tristatecheckbox widget is available to update the table data.
 */
public class TriStateTableEditor extends DefaultCellEditor {

	/**
	 * Construct a default editor.
	 */
	public TriStateTableEditor() {
		// The editor works on a two-state checkbox, so every value is folded to a boolean below.
		super(new JCheckBox());
		((JCheckBox)getComponent()).setHorizontalAlignment(JCheckBox.CENTER);
	}

    /**
     * {@inheritDoc}
     */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        //  Set the various aggregation type back to a boolean.  No user interface should not allow
        //  for these to occur, but if they do we should treat them carefully.
        boolean checked = (value == TriState.SELECTED || value == TriState.MIXED || Boolean.TRUE.equals(value) || (value instanceof Collection && ((Collection) value).contains(Boolean.TRUE)));
		// MIXED counts as checked, as does any collection holding TRUE; e.g. {TRUE, FALSE} opens
		// checked, while null or other values open unchecked.
		return super.getTableCellEditorComponent(table, checked, isSelected, row, column);
	}
}
