package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Extends AbstractCellEditor so that we can have a JComboBox with an extra item not
 * available in the list model to represent the fact that there are multiple combination
 * selections.
 *
 */
public class TriStateComboBoxEditor extends AbstractCellEditor implements TableCellEditor {
    private final TableCellEditor delegate;
    /**
     * Any selection in the combo ends editing at once, so the table commits the choice.
     */
    private final ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            fireEditingStopped();
        }
    };

    private JComboBox comboBox;

    /**
     * Construct the cell editor with a default editor that needs to able to generate an empty JComboBox
     * so that we can insert the correct values
     * @param delegate delegate TableCellEditor
     */
    public TriStateComboBoxEditor(TableCellEditor delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getCellEditorValue() {
        Object o = comboBox.getSelectedItem();
        if(o == TableSelectionSummaryTable.INDETERMINATE_OBJ) {
            return null;
        }
        return o;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell value must be a non-empty Set; null or empty fails at the first element lookup
        // below.
        Set set = (Set) value;
        // The delegate may return the same combo each time, so detach first or the listener would
        // pile up on it.
        if(comboBox != null) {
            comboBox.removeActionListener(listener);
        }

        if(set.size() > 1) {
            // Only the delegate's item list is kept, e.g. {A, B} with items [A, B, C] gives
            // [indeterminate, A, B, C] with index 0 selected.
            JComboBox temp = (JComboBox) delegate.getTableCellEditorComponent(table, set.iterator().next(), isSelected, row, column);
            ComboBoxModel comboBoxModel = temp.getModel();
            DefaultComboBoxModel filteredModel = new DefaultComboBoxModel();
            int size = comboBoxModel.getSize();
            // first object in list of models is the indeterminate object.
            filteredModel.addElement(TableSelectionSummaryTable.INDETERMINATE_OBJ);
            for(int i = 0; i < size; i++) {
                filteredModel.addElement(comboBoxModel.getElementAt(i));
            }
            comboBox = new JComboBox(filteredModel);
            comboBox.setSelectedIndex(0);
        }
        else {
            comboBox = (JComboBox) delegate.getTableCellEditorComponent(table, set.iterator().next(), isSelected, row, column);
        }

        // Attached after the selection is set, so setting it does not end editing straight away.
        comboBox.addActionListener(listener);
        return comboBox;
    }
}
