/*
 * Lays out the menu hierarchy panel and a scrollable list of assignment options side by side in a
 * horizontal split pane. The list is built over the given results bucket, which getModel reads
 * back.
 */
package com.weltevia.monique;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class MnemResultsPanel extends JPanel {

    private final MenuHierarchyPanel menuHierarchyPanel = new MenuHierarchyPanel();
    private final MnemAssignmentList optionList;

    public MenuHierarchyPanel getMenuHierarchyPanel() {
        return menuHierarchyPanel;
    }

    public MnemAssignmentList getOptionList() {return optionList;}

    public MnemResultsPanel(ResultsBucket model) {
        super(new BorderLayout());

        this.optionList = new MnemAssignmentList(model);

        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getMenuHierarchyPanel(), new JScrollPane(getOptionList())));
    }

    /**
     * Returns the bucket held by the option list, which is the one passed to the constructor.
     */
    public ResultsBucket getModel() {
        return getOptionList().getModel();
    }
}
