/*
 * Shows a ReorderableListModel in a JList inside a scroll pane with an etched, titled border, and
 * puts the Up and Down actions in a vertical button panel on its east side. Every selection change
 * recomputes which of the two actions may run. Each action hands the selected indices and its
 * direction to the model's moveAll, then reselects the indices shifted by one place.
 */
package com.weltevia.util.swing;

import com.weltevia.util.EnhancedListModel.Direction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A titled list with Up and Down buttons that move the selected items of its
 * {@link ReorderableListModel}; the moved items stay selected.
 */
public class ReorderListPanel extends JPanel {
    private final JList list;

    private final Action upAction = new MoveAction("\u2191", Direction.UP);
    private final Action downAction = new MoveAction("\u2193", Direction.DOWN);

    public ReorderListPanel(ReorderableListModel model, String title) {
        super(new BorderLayout());
        list = new JList(model);
        JScrollPane scrollPane = new JScrollPane(list);
        scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
        add(scrollPane, BorderLayout.CENTER);
        add(new BtnPanel(SwingConstants.VERTICAL, upAction, downAction), BorderLayout.EAST);

        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateActionEnablement();
            }
        });
        // No selection event fires during construction, so this call is what first sets both
        // actions, disabled while the selection is empty.
        updateActionEnablement();
    }

    public JList getList() {
        return list;
    }

    /** An item moves only while a neighbour is there to swap with. */
    private void updateActionEnablement() {
        upAction.setEnabled(!list.isSelectionEmpty() && list.getMinSelectionIndex() > 0);
        // Down needs a row below the last selected one; e.g. in a list of 5 with rows 2 and 4
        // selected, 4 < 4 fails and Down is disabled.
        downAction.setEnabled(!list.isSelectionEmpty() && list.getMaxSelectionIndex() < list.getModel().getSize() - 1);
    }

    private final class MoveAction extends AbstractAction {
        private final Direction direction;

        MoveAction(String name, Direction direction) {
            super(name);
            this.direction = direction;
        }

        public void actionPerformed(ActionEvent e) {
            int[] indices = list.getSelectedIndices();
            ((ReorderableListModel) list.getModel()).moveAll(indices, direction);
            // Shifts each index the way the items went: rows {1, 3} moved up are reselected as {0,
            // 2}.
            for (int i = 0; i < indices.length; i++) {
                indices[i] += direction == Direction.UP ? -1 : 1;
            }
            list.setSelectedIndices(indices);
        }
    }
}
