package com.weltevia.util.preferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One page of the options dialog. Its title becomes the tab label, or the dialog title when it is
 * the only page.
 */
public abstract class OptionsPanel extends JPanel {
    //~ Instance variables ====================================================

    private String title;

    private OptionsModel model;

    //~ Methods ===============================================================

    /** Getter for property title.
     * @return Value of property title.
     */
    public String getTitle() {
        return title;
    }

    /** Setter for property title.
     * @param title New value of property title.
     */
    public void setTitle( String title ) {
        this.title = title;
    }

    /** Getter for property model.
     * @return Value of property model.
     */
    public com.weltevia.util.preferences.OptionsModel getModel() {
        return model;
    }

    /** Setter for property model.
     * @param model New value of property model.
     */
    public void setModel( com.weltevia.util.preferences.OptionsModel model ) {
        this.model = model;
    }

    /**
     * Each page of an application extends this class and passes the model it edits.
     */
    protected OptionsPanel( OptionsModel model ) {
        setModel( model );
    }

    /** Writes all data from UI views to the model. */
    public abstract void writeToModel();

    /** Reads all data from the model to the UI. */
    public abstract void readFromModel();

    /**
     * Consulted before leaving a panel; as shown, it always permits the switch.
     */
    protected static boolean canDeactivate() {
        return true;
    }

    /**
     * Auxiliary method to fill in the preferences for a simple data panel.
     * @param panel The JPanel to populate.
     * @param map A Map containing key-value pairs to add to the panel.
     * @return An Array of JLabels generated from the map's keys.
     */
    public static JLabel[] fillDataPanel( JPanel panel, Map map )  {
        final GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout( new GridBagLayout() );

        // One label per map entry, in the map's iteration order, which also sets the row order. An
        // empty map yields an empty array and an empty grid.
        final JLabel[] labels = new JLabel[ map.size() ];
        int idx = 0;
        // gridy is incremented before each add, so the first row is 1. Labels sit in column 1 and
        // the fields in column 2.
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        for ( Iterator eit = map.entrySet().iterator(); eit.hasNext(); ) {
            Map.Entry entry = ( Map.Entry ) eit.next();
            labels[idx] = new JLabel( ( String ) entry.getKey() );
            // Keys must be Strings and values Components, or the casts throw ClassCastException.
            labels[idx].setLabelFor( ( Component ) entry.getValue() );
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0.0;
            gbc.gridx = 1;
            gbc.gridy++;
            panel.add( labels[idx], gbc );
            gbc.gridx++;
            // The field column takes all extra width and stretches, while the label keeps its
            // preferred size.
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            panel.add( ( Component ) entry.getValue(), gbc );
            idx++;
        }
        return labels;
    }

}
