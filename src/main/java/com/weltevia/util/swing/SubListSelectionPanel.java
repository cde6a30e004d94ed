package com.weltevia.util.swing;

import com.weltevia.util.EnhancedListModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel consisting of two JLists. One list contains items which are currently
 * "selected", and the other contains items which are currently "not selected".
 * Buttons allow the selected items to be "included" or "excluded" within/from
 * the underlying data model.
 * 
 * @param <T>
 *            the datum type
 */
public abstract class SubListSelectionPanel<T> extends JPanel {
    private static final Logger log = Logger.getLogger(SubListSelectionPanel.class);
    
    /**
     *  is an example test applet for viewing a demo panel.
     */
    public static class ExampleApplet extends JApplet {
        /**
         *  Initialize by adding the content of a demo panel to the applet's
         *  content pane.
         */
        public @Override void init() {
            getContentPane().add(createDemoPanel());
        }
    }
    
    private final JList includedList;
    private final JList excludedList;
    
    /**
     *  provides access to list of included options.
     *  @return  the included options list.
     */
    protected final JList getIncludedList() {
        return includedList;
    }
    
    /**
     *  provides access to list of excluded options.
     *  @return  the excluded options list.
     */
    protected final JList getExcludedList() {
        return excludedList;
    }
    
    private final Action includeAction = new AbstractAction(">") {

        @Override public final void actionPerformed(ActionEvent pEvt) {
            if (log.isDebugEnabled()) {
                log.debug( "Action performed: " + getValue(NAME) );
            }
            // The selection listener keeps at most one list selected, so whenever this action is
            // enabled this set holds only items from the excluded list.
            Set selection = getSelection();
            include(selection);
            int size = getIncludedList().getModel().getSize();
            // Selects the last selection.size() rows, on the assumption that include() appends the
            // moved items at the end. For example, if 2 items are moved and the list then holds 8,
            // rows 6 to 7 are selected.
            getIncludedList().setSelectionInterval(size-selection.size(), size-1);
        }
        
    };
    
    /**
     *  provide access to the include action.
     *  @return  the include action
     */
    protected Action getIncludeAction() {
        return includeAction;
    }
    
    private final Action excludeAction = new AbstractAction("<") {

        @Override public final void actionPerformed(ActionEvent pEvt) {
            if (log.isDebugEnabled()) {
                log.debug( "Action performed: " + getValue(NAME) );
            }
            Set selection = getSelection();
            exclude(selection);
            int size = getExcludedList().getModel().getSize();
            // Mirrors the include action: the moved items are assumed to be appended, so the last
            // selection.size() rows of the excluded list are selected.
            getExcludedList().setSelectionInterval(size-selection.size(), size-1);
        }

    };
    
    /**
     *  provide access to the exclude action.
     *  @return  the exclude action
     */
    protected Action getExcludeAction() {
        return excludeAction;
    }
    
    
    /**
     * Instantiate a list selection panel with buttons.
     * 
     * This constructor will enable the included list to be reordered. Use the
     * alternate constructor to disable this behaviour.
     */
    protected SubListSelectionPanel() {
    	this(true);
    }

    /**
     * Instantiate a list selection panel with buttons.
     * 
     * @param pAllowIncludedItemReordering if false, then included items cannot
     * be reordered (classic transfer list behavior)
     */
    protected SubListSelectionPanel(boolean pAllowIncludedItemReordering) {
        super(new GridLayout(1, 2));
        SubListSelectionPanel self = this;
        
        // This abstract getter runs inside the superclass constructor, before the subclass's own
        // instance fields are initialised. The returned model therefore must not depend on those
        // fields.
        this.excludedList = new JList(this.getExcludedOptions());
        JList excludedList = getExcludedList();

        JButton button = new JButton(getIncludeAction());
        JButton button2 = new JButton(getExcludeAction());

        String s = "Excluded";
        
        /** 
         *  Target is a selection action button panel to be 
         *  associated with a managed scroll pane.  
         */
        JButton button3 = button, button4 = button2;
        JList list = excludedList;
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.gridheight = 2;
        gridbagconstraints.weightx = 1.0;
        gridbagconstraints.weighty = 1.0;
        gridbagconstraints.fill = GridBagConstraints.BOTH;
        JScrollPane scrollpane = new JScrollPane(list);
        if (s != null) {
          scrollpane.setBorder(BorderFactory.createTitledBorder(
              BorderFactory.createEtchedBorder(), s));
        }
        panel.add(scrollpane, gridbagconstraints);
        gridbagconstraints.gridx++;
        gridbagconstraints.gridheight = 1;
        gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
        gridbagconstraints.anchor = GridBagConstraints.SOUTH;
        gridbagconstraints.weightx = 0.0D;
        panel.add(button3, gridbagconstraints);
        gridbagconstraints.gridy++;
        gridbagconstraints.anchor = GridBagConstraints.NORTH;
        panel.add(button4, gridbagconstraints);

        add(panel);
            
        if (pAllowIncludedItemReordering) {
	        // Reordering requires getIncludedOptions() to return a ReorderableListModel; any other
	        // model throws ClassCastException here.
	        ReorderListPanel panel2 = new ReorderListPanel((ReorderableListModel) this.getIncludedOptions(), "Included");
	        includedList = panel2.getList();
	        add(panel2);
        } else {
        	// Without reordering, the included list is a plain JList in a scroll pane.
        	includedList = new JList(this.getIncludedOptions());
        	add(new JScrollPane(getIncludedList()));
        }
        
        ListSelectionListener listener = new ListSelectionListener() {

            public final void valueChanged(ListSelectionEvent pEvt) {
                /* disallow selection in both lists at the same time: the
                 * last list in which an item was selected should take
                 * precedence */
                JList source = (JList) pEvt.getSource();
                // One listener serves both lists; the event source decides which list is the other
                // one.
                JList other = (source == self.getIncludedList()) ? self.getExcludedList() : self.getIncludedList();
                // The other list is cleared only once the gesture settles. Clearing fires an event
                // on the other list with an empty selection, so the clearing cannot loop back.
                if (!source.getValueIsAdjusting()) {
                    if (source.getSelectedIndices().length > 0) {
                        if (other.getSelectedIndices().length > 0) {
                            other.clearSelection();
                        }
                    }
                }
                // Runs on every event, adjusting ones included, so the buttons follow the
                // selection while it is dragged.
                self.updateActionEnablement();
            }
        };
        getIncludedList().addListSelectionListener(listener);
        getExcludedList().addListSelectionListener(listener);
        
        getIncludedList().addMouseListener(new MouseAdapter() {

            /**
             * handles 'primary' double-click transfer action
             */
            public final void mouseClicked(MouseEvent pEvt) {
                // A double-click runs the same action as the button, and only when that action is
                // enabled, that is, when the clicked list has a selection.
                if (pEvt.getClickCount() == 2) {
                    if (self.getExcludeAction().isEnabled()) {
                        self.getExcludeAction().actionPerformed(null);
                    }
                }
            }
        });

        getExcludedList().addMouseListener(new MouseAdapter() {

            /**
             * handles 'alternate' double-click transfer action
             */
            public final void mouseClicked(MouseEvent pEvt) {
                if (pEvt.getClickCount() == 2) {
                    if (self.getIncludeAction().isEnabled()) {
                        self.getIncludeAction().actionPerformed(null);
                    }
                }
            }
        });
        updateActionEnablement();
    }
    
    /**
     * Collects the selected values of both lists.
     *
     * @return   The selection value
     */
    public Set<T> getSelection() {
        // Duplicates across the two lists collapse into one entry, and the list order is lost.
        // include() and exclude() therefore receive items in HashSet iteration order.
        Collection includedValues = Arrays.asList(getIncludedList().getSelectedValues());
        Collection excludedValues = Arrays.asList(getExcludedList().getSelectedValues());
        Set<T> selection = new HashSet<T>(includedValues.size()+excludedValues.size());
        for (Object v : includedValues) {
        	selection.add((T) v);
        }
        for (Object v : excludedValues) {
        	selection.add((T) v);
        }
        return selection;
    }
    
    /**
     *  Cause the actions to be enabled/disabled depending on list state, and list selections.
     */
    private void updateActionEnablement() {
        // Each action is enabled exactly when its source list has a selection.
        getExcludeAction().setEnabled(!getIncludedList().isSelectionEmpty());
        getIncludeAction().setEnabled(!getExcludedList().isSelectionEmpty());
    }
    
    /**
     * Provides the excluded options from which a selection is supposed to be
     * 'included'.
     *
     * @return   The excludedOptions value
     */
    public abstract ListModel getExcludedOptions();

    /**
     * Provides the included options from which a selection is supposed to be 'excluded'.
     *
     * @return   The includedOptions value
     */
    public abstract ListModel getIncludedOptions();
    
    /**
     * Moves the given items from the included to the excluded options.
     * @param pSelection the items to exclude
     */
    public abstract void exclude(final Set<? super T> pSelection);
    
    /**
     * Moves the given items from the excluded to the included options.
     * @param pSelection the items to include
     */
    public abstract void include(final Set<? super T> pSelection);
    
    /**
     *  Creates a demo panel.
     */
    private static Component createDemoPanel() {
        // The demo casts these models to both ReorderableListModel (needed by the reordering
        // constructor) and DefaultListModel (needed by include/exclude).
        final EnhancedListModel excludedModel = new EnhancedListModel(Arrays.asList("one", "two", "three", "four", "five", "six", "seven"));
        final EnhancedListModel includedModel = new EnhancedListModel(Arrays.asList("eight", "nine", "ten", "eleven", "twelve", "thirteen"));
        
        SubListSelectionPanel demoPanel = new SubListSelectionPanel<String>() {

            public final ListModel getExcludedOptions() {
                return (ReorderableListModel) excludedModel;
            }

            public final ListModel getIncludedOptions() {
                return (ReorderableListModel) includedModel;
            }

            // Each item is removed from one model and appended to the other. This puts moved items
            // at the end, which the actions rely on when they reselect them.
            public final void exclude(Set<? super String> pSelection) {
                for (Object v : pSelection) {
                    ((DefaultListModel) getIncludedOptions()).removeElement(v);
                    ((DefaultListModel) getExcludedOptions()).addElement(v);
                }
            }

            public final void include(Set<? super String> pSelection) {
                for (Object v : pSelection) {
                    ((DefaultListModel) getExcludedOptions()).removeElement(v);
                    ((DefaultListModel) getIncludedOptions()).addElement(v);
                }
            }
    
        };
        return demoPanel;
    }
    
    public static void main(String[] pArgs) {
        JFrame frame = new JFrame(SubListSelectionPanel.class.getName() + " Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(createDemoPanel());
        frame.pack();
        frame.setVisible(true);
    }

}
