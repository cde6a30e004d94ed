package com.weltevia.util.swing.nameditem;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class NamedItemComboBox extends JComboBox {

    /**
     * Constructor, sets up data model and display.
     * 
     * @param aModel the NamedItemComboBoxModel to use as the source for the data to display in
     *            the ComboBox
     */
    public NamedItemComboBox(NamedItemComboBoxModel aModel) {
        super(aModel);
        setRenderer(new ListCellRenderer() {
            // Evaluated before setRenderer runs, so this holds the default renderer, not this
            // wrapper.
            private final ListCellRenderer delegate = getRenderer();
            public Component getListCellRendererComponent(JList list, 
                    Object value, int index, boolean isSelected, 
                    boolean cellHasFocus) {
                // Values must be Map.Entry objects with String keys; only the key is shown, and
                // null passes through as empty.
                final String name = value == null ? null :
                    (String) ((Map.Entry)value).getKey();
                return delegate.getListCellRendererComponent(list, name, index,
                        isSelected, cellHasFocus);
            }
        });
        
    }
    
    /**
     * @return the currently selected item as a map entry (or null if nothing selected)
     */
    public Map.Entry getSelectedItem() {
        return (Map.Entry) super.getSelectedItem();
    }
    
    /**
     * Sets the current selection to a Map.Entry
     */
    public void setSelectedItem(Object anObject) {
    	Map.Entry selectedItem;

    	// Forwards only real changes; null is ignored while nothing is selected.
    	if ((selectedItem = getSelectedItem()) == null) { 
    		if (anObject != null)
				super.setSelectedItem(anObject);
    	} else if (!selectedItem.equals(anObject))
    		super.setSelectedItem(anObject);
    }
    
    /**
	 * @return the model this combo box is currently using as data source
	 */
    public NamedItemComboBoxModel getModel() {
    	// Fails if setModel installed another type.
    	return (NamedItemComboBoxModel) super.getModel();
    }
}
