/*
 * Wraps a PropertyEditorTableModel in a sortable JTable and puts a vertical toolbar of Add and
 * Remove actions beside it. The table can be sorted, so the actions convert between view and model
 * row indices. Add appends a blank row and selects it. Remove deletes every selected row from the
 * model. main and ExampleApplet both display a demo panel with an empty model.
 */
package com.weltevia.util.swing;

import com.weltevia.util.swing.activation.ListSelectionCountCriterion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.NavigableSet;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class PropertyEditorPanel extends JPanel {
    private static final Logger logger = Logger.getLogger(PropertyEditorPanel.class);

    /**
     * An applet entry point that shows the same demo panel as main.
     */
    public static class ExampleApplet extends JApplet {
        @Override
        public void init() {
            getContentPane().add(PropertyEditorPanel.createDummyPanel());
        }
    }

    /**
     * The JTable used for user interaction.
     * 
     */
    private final JTable table;

    public final JTable getTable() {
        return table;
    }

    /**
     * The row is appended at the end of the model, and that model index is converted to a view
     * index because the row sorter may place it elsewhere. The new row is then selected as the
     * only selection.
     */
    private SwingAction addRowAction = new SwingAction("Add") {
        public final void execute() {
            logger.debug("Add");
            getModel().addRow(null, null);
            int idx = getTable().convertRowIndexToView(getTable().getRowCount() - 1);
            getTable().setRowSelectionInterval(idx, idx);
        }
    };

    public SwingAction getAddRowAction() {
        return addRowAction;
    }

    private SwingAction removeRowsAction = new SwingAction("Remove") {
        public final void execute() {
            // These are view indices, which under sorting can differ from model indices.
            int[] selectedRows = getTable().getSelectedRows();

            logger.debug("Remove row(s)" + Arrays.toString(selectedRows));

            // Remove from the highest model index down so earlier removals don't shift later ones.
            NavigableSet<Integer> modelIndices = new TreeSet<Integer>();
            for (int nextRow : selectedRows) {
                // The set also merges duplicate model indices. For example, selected model rows 2
                // and 5 are removed as 5, then 2.
                modelIndices.add(getTable().convertRowIndexToModel(nextRow));
            }

            for (Integer nextModelIndex : modelIndices.descendingSet()) {
                // The end index is exclusive, so each call deletes exactly one row.
                getModel().removeRows(nextModelIndex, nextModelIndex + 1);
            }
        }
    };

    public SwingAction getRemoveRowsAction() {
        return removeRowsAction;
    }

    public PropertyEditorPanel(final PropertyEditorTableModel pModel) {
        this(pModel, null);
    }

    public PropertyEditorPanel(final PropertyEditorTableModel pModel, final String pTitle) {
        super(new BorderLayout());

        table = new JTable(pModel);
        // With a sorter installed, view order can differ from model order; both actions rely on
        // the index conversions above.
        table.setAutoCreateRowSorter(true);

        // Remove gets an activation criterion built on the table's selection model with bounds 1
        // and null, so its activation follows the selection.
        getRemoveRowsAction().addActivationCriterion(new ListSelectionCountCriterion(getTable().getSelectionModel(), 1, null));

        JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
        toolbar.setFloatable(false);

        // Both actions share one button panel inside a toolbar that cannot be dragged off.
        toolbar.add(new BtnPanel(SwingConstants.VERTICAL, new Action[]{getAddRowAction(), getRemoveRowsAction()}));

        JScrollPane scrollPane = new JScrollPane(getTable());

        // A null title leaves the scroll pane's default border in place.
        if (pTitle != null) {
            scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), pTitle));
        }

        add(scrollPane, BorderLayout.CENTER);
        add(toolbar, BorderLayout.EAST);
    }

    public PropertyEditorTableModel getModel() {
        // The cast holds for the model passed to the constructor. Because getTable exposes the
        // table, a different model set on it would make this cast fail.
        return (PropertyEditorTableModel) getTable().getModel();
    }

    private static Component createDummyPanel() {
        return new PropertyEditorPanel(new PropertyEditorTableModel(), "Dummy Title");
    }

    public static void main(final String[] pArgs) {
        // Sends log4j output to standard out for the demo.
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), "System.out"));

        JFrame f = new JFrame(PropertyEditorPanel.class.getName() + " Test");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        f.getContentPane().add(createDummyPanel());

        f.pack();
        f.setVisible(true);
    }

}
