package com.weltevia.util.swing;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

import org.apache.log4j.Logger;

/**
 * Useful methods to manipulate instances of {@link AbstractTreeTableModel}
 *
 */
public final class AbstractTreeTableModelUtil {
    static final Logger log = Logger.getLogger(AbstractTreeTableModelUtil.class);                   


    private AbstractTreeTableModelUtil() {
    }

    /**
     * Causes specified {@code treeModel} to forward all events to specified {@code model}
     *
     * @param model     {@code AbstractTreeTableModel} to receive forwarded events from specified {@code treeModel}
     * @param treeModel {@code TreeModel} to forward events from to specified {@code model}
     */
    public static void forwardEvents(final AbstractTreeTableModel model, TreeModel treeModel) {
        // The listener is only ever added, so treeModel keeps model reachable for as long as
        // treeModel itself is reachable.
        treeModel.addTreeModelListener(new TreeModelListener() {
            // Each forwarded event names this listener as its source, not treeModel. The path,
            // child indices and children are passed through unchanged.
            public final void treeNodesChanged(TreeModelEvent e) {
                //noinspection ConstantConditions
                model.fireTreeNodesChanged(this, e.getPath(), e.getChildIndices(), e.getChildren());
            }

            public final void treeNodesInserted(TreeModelEvent e) {
                //noinspection ConstantConditions
                model.fireTreeNodesInserted(this, e.getPath(), e.getChildIndices(), e.getChildren());
            }

            public final void treeNodesRemoved(TreeModelEvent e) {
                //noinspection ConstantConditions
                model.fireTreeNodesRemoved(this, e.getPath(), e.getChildIndices(), e.getChildren());
            }

            public final void treeStructureChanged(TreeModelEvent e) {
                // The check skips building the message string when debug logging is off.
                if (log.isDebugEnabled()) {
                    log.debug("Tree structure changed at " + e.getTreePath());
                }
                //noinspection ConstantConditions
                model.fireTreeStructureChanged(this, e.getPath(), e.getChildIndices(), e.getChildren());
            }
        });
    }
}
