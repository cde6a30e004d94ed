/*
 * Swing dialog that edits several options models, each paired with its Preferences node through
 * the map passed in. Construction loads each model from its node, shows one panel directly or one
 * tab per panel, installs a tab listener and fills the visible panel from its model. Switching
 * tabs writes the panel being left into its model and fills the arriving panel from its own, so
 * the models carry edits between tabs. OK writes the current panel and saves every model to its
 * node; Cancel closes without saving, leaving preferences untouched though models may hold edits
 * from earlier tab switches.
 */
package com.weltevia.util.preferences;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class OptionsDialog extends JDialog {
    //~ Static variables/initializers ==========================================

    static final Logger logger =
            Logger.getLogger( OptionsDialog.class );

    private static final String TITLE = "Options";

    //~ Instance variables =====================================================

    private final Map prefToPanelMap;

    //~ Instance variables =====================================================

    int selectedTab;
    /**
     * Used only with more than one panel; its tab indices follow the order in which layoutTabs
     * added the panels.
     */
    final JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Only the current panel needs writing here because the tab listener already wrote each panel
     * that was left; if canDeactivate returns false the dialog stays open and nothing is saved.
     */
    private final Action okAction = new AbstractAction( "OK" ){
        @Override
        public void actionPerformed( ActionEvent ev ) {
            OptionsPanel panel = getCurrentPanel();
            Map models = collectModels();
            if ( OptionsPanel.canDeactivate() ) {
                getCurrentPanel().writeToModel();
                // now save the models modified with all changes
                saveModels();
                dispose();
            }
        }
    };

    /**
     * Skips saveModels, so nothing reaches the preferences nodes.
     */
    private final Action cancelAction = new AbstractAction( "Cancel" ){
        @Override
        public void actionPerformed( ActionEvent ev ) {
            dispose();
        }
    };

    //~ Methods ================================================================

    /** Getter for property prefToPanelMap.
     * @return Value of property prefToPanelMap.
     */
    public Map getPrefToPanelMap() {
        return prefToPanelMap;
    }

    private int getSelectedTab() {
        return selectedTab;
    }

    private void setSelectedTab( int selectedTab ) {
        this.selectedTab = selectedTab;
    }

    private JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    private Action getOkAction() {
        return okAction;
    }

    private Action getCancelAction() {
        return cancelAction;
    }

    /**
     * Creates a new OptionsDialog object.
     *
     * @param owner
     * @param prefToPanelMap a Map with a Preferences object as key, and an
     * OptionsPanel as value.
     */
    public OptionsDialog( Frame owner, Map prefToPanelMap ) {
        super( owner );
        setTitle( TITLE );
        this.prefToPanelMap = prefToPanelMap;
        getContentPane().setLayout( new BorderLayout() );
        try {
            // Models must be filled before readFromModel runs below, otherwise the visible panel
            // would show defaults instead of stored values.
            loadPanelModels();
        } catch ( BackingStoreException ex ) {
            // BackingStoreException is checked, so it is rethrown unchecked to keep the
            // constructor signature free of it.
            throw new RuntimeException( "Error initializing panels", ex );
        }
        // With exactly one entry the panel sits directly in the content pane and the dialog takes
        // the panel's title; any other count goes through the tabbed pane.
        if ( getPrefToPanelMap().size() == 1 ) {
            // use a tab-less single-panel layout
            OptionsPanel panel =
                    ( OptionsPanel ) getPrefToPanelMap().values().iterator().next();
            getContentPane().add( panel, BorderLayout.CENTER );
            setTitle( panel.getTitle() );
        } else {
            layoutTabs();
        }
        // set up tab change listener
        initTabListener();
        // read values from model to panel
        getCurrentPanel().readFromModel();
        // OK/Cancel-buttons
        buildButtonPanel();
        pack();
    }

    /** This method is used in the event listeners. */
    final OptionsPanel getCurrentPanel() {
        // Must mirror the constructor's layout choice: in single-panel mode the tabbed pane has no
        // tabs and its selected index is -1, so getPanelAt cannot be used.
        if ( getPrefToPanelMap().size() == 1 ) {
            // use a tab-less single-panel layout
            OptionsPanel panel =
                    ( OptionsPanel ) getPrefToPanelMap().values().iterator().next();
            return panel;
        } else {
            return getPanelAt( tabbedPane.getSelectedIndex() );
        }
    }

    /** Initializes each panel with its relevant model. */
    private void loadPanelModels() throws BackingStoreException {
        for ( Iterator pit =
                getPrefToPanelMap().entrySet().iterator();
                      pit.hasNext(); ) {
            Map.Entry entry = ( Map.Entry ) pit.next();
            // A node with neither children nor keys has nothing stored, so its model keeps the
            // values it was constructed with.
            if ( ((Preferences)entry.getKey()).childrenNames().length > 0
                    || ((Preferences)entry.getKey()).keys().length > 0 ) {
                ((OptionsPanel)entry.getValue()).getModel().readFromDataStore(
                        (Preferences)entry.getKey() );
            }
        }
    }

    private void layoutTabs() {
        getContentPane().add( tabbedPane,
                BorderLayout.CENTER );
        for ( Iterator pit = getPrefToPanelMap().values().iterator();
                      pit.hasNext(); ) {
            OptionsPanel panel = ( OptionsPanel ) pit.next();
            // Tab order follows the map's value iteration, and getPanelAt relies on that
            // index-to-panel correspondence.
            getTabbedPane().addTab( panel.getTitle(), panel );
        }
        // Records the initially selected tab so the listener knows which panel is being left on
        // the first switch.
        setSelectedTab( getTabbedPane().getSelectedIndex() );
    }

    /**
     * Conveniently hides the cast.
     *
     * @param index The index of the selected tab.
     *
     * @return The panel currently associated with the index.
     */
    final OptionsPanel getPanelAt( int index ) {
        return ( OptionsPanel ) getTabbedPane().getComponentAt( index );
    }

    private void initTabListener() {
        getTabbedPane().addChangeListener(
                new ChangeListener() {
            private boolean enabled = true;

            @Override
            public void stateChanged( ChangeEvent ev ) {
                // A ChangeEvent carries no previous index, so selectedTab supplies the tab being
                // left, for example 0 when moving from the first tab to the third (index 2).
                int lastSelected = getSelectedTab();
                int newSelected = getTabbedPane().getSelectedIndex();
                if ( enabled ) {
                    OptionsPanel lastPanel = getPanelAt( lastSelected );
                    Map models = collectModels();
                    if ( OptionsPanel.canDeactivate() ) {
                        if ( logger.isDebugEnabled() ) {
                            logger.debug( "Tab " + lastSelected
                                    + " deactivation accepted" );
                        }
                        // Keeps the edits of the panel just left, which OK writes out.
                        lastPanel.writeToModel();
                        getPanelAt( newSelected ).readFromModel();
                        if ( logger.isDebugEnabled() ) {
                            logger.debug( "Activated tab " + newSelected );
                        }
                    }
                }
                // Updated whether or not deactivation was accepted, so the next change treats the
                // now-selected tab as the one being left.
                setSelectedTab( getTabbedPane().getSelectedIndex() );
            }
                });
        // In single-panel mode no tabs exist and this stores -1.
        setSelectedTab( getTabbedPane().getSelectedIndex() );

    }

    private void buildButtonPanel() {
        JPanel buttonPanel = new JPanel();
        getContentPane().add( buttonPanel, BorderLayout.SOUTH );
        JButton okButton = new JButton( getOkAction() );
        buttonPanel.add( okButton );
        // Makes Enter in the dialog trigger OK.
        getRootPane().setDefaultButton( okButton );
        buttonPanel.add( new JButton( getCancelAction() ) );
    }

    /** @return A map of models */
    private Map collectModels() {
        // Keyed by model class, so two panels whose models share a class yield one entry.
        Map models = new HashMap( getPrefToPanelMap().size() );
        for ( Iterator pit = getPrefToPanelMap().values().iterator();
                      pit.hasNext(); ) {
            OptionsModel model = ( ( OptionsPanel ) pit.next() ).getModel();
            models.put( model.getClass(), model );
        }
        return models;
    }

    /** Writes each panel's model to its preferences node. */
    protected final void saveModels() {
        // Iterates entries rather than values so each model is written back to the node it was
        // loaded from.
        for ( Iterator mit = getPrefToPanelMap().entrySet().iterator();
                      mit.hasNext(); ) {
            Map.Entry entry = ( Map.Entry ) mit.next();
            ( ( OptionsPanel ) entry.getValue() ).getModel().writeToDataStore(
                    ( Preferences ) entry.getKey() );
        }
    }

}
