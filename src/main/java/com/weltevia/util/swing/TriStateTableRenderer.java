package com.weltevia.util.swing;

import ca.selmetra.swing.tristate.TriState;

import java.awt.Component;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 *  Default renderer for tri-state checkboxes that works for multi-rows.
 *
 */
@SuppressWarnings({"unchecked"})
public class TriStateTableRenderer implements TableCellRenderer {
	// One checkbox is shared by every cell, so each call must reset colors, state, border and
	// enabled, or values from the previous cell leak through.
	private final ca.selmetra.swing.tristate.TriStateCheckBox checkBox;
	private final AbstractButton button;
	private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * Allow for the cell to be rendered properly with background colors and such
	 */
	public TriStateTableRenderer() {
		checkBox = new ca.selmetra.swing.tristate.TriStateCheckBox();
		// The inner button is what gets painted; this assumes the checkbox's first child is an
		// AbstractButton.
		button = (AbstractButton) checkBox.getComponent(0);
		button.setHorizontalAlignment(AbstractButton.CENTER);
        button.setBorderPainted(true);
	}

    /**
     * Acquire the renderer for a particular cell.
     *
     * @param table Table for reference
     * @param value Generic value (checkbox value usually)
     * @param isSelected Is the cell currently selected
     * @param hasFocus Does the cell currently have the focus.  Needed for the border.
     * @param row Row identifying where the widget needs to go
     * @param column Column identifying where the widget needs to go
     * @return Button to draw into that table cell.
     */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// select
		if (isSelected) {
			button.setForeground(table.getSelectionForeground());
			button.setBackground(table.getSelectionBackground());
		
        // unselected
        }
        else {
			button.setForeground(table.getForeground());
			button.setBackground(table.getBackground());
		}

        //  For your various types, we store different things.  Translate them now to a cascading
        //  triboolean based value.
        if(value instanceof TriState) {
            checkBox.setState((TriState) value);
        }
        else if(value instanceof Boolean) {
            checkBox.setState(((Boolean) value).booleanValue() ? TriState.SELECTED : TriState.UNSELECTED);
        }
        else if(value != null && ((Collection) value).size() > 1) {
            checkBox.setState(TriState.MIXED);
        }
        else if(value != null && ((Collection) value).contains(Boolean.TRUE)) {
            checkBox.setState(TriState.SELECTED);
        }
        else {
            // An empty collection, or one holding only FALSE, draws unchecked.
            checkBox.setState(TriState.UNSELECTED);
        }

        button.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : emptyBorder);
        // Cells the table will not edit draw greyed out.
        button.setEnabled(table.isCellEditable(row, column));

		return button;
	}
}
