/*
 * Demo action that deletes each selected node, together with its subtree, from the wrapped
 * DefaultTreeModel; with nothing selected it only logs a debug message.
 */
package com.weltevia.util.swing;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

final class DefaultRearrangeableTreeModel$4 extends AbstractAction {
	private JTree finalTree;

	private DefaultRearrangeableTreeModel rearrTreeModel;

	DefaultRearrangeableTreeModel$4(String name, JTree finalTree,
		DefaultRearrangeableTreeModel rearrTreeModel) {
		super(name);
		this.finalTree = finalTree;
		this.rearrTreeModel = rearrTreeModel;
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (DefaultRearrangeableTreeModel.logger.isDebugEnabled()) {
			DefaultRearrangeableTreeModel.logger.debug("Remove: "
					+ Arrays.toString(finalTree.getSelectionPaths()));
		}
		TreePath[] paths = finalTree.getSelectionPaths();
		// Null and an empty array both mean no selection, and this check keeps the loop from
		// iterating over null.
		if (paths == null || paths.length == 0) {
			DefaultRearrangeableTreeModel.logger.debug("Nothing selected");
		} else {
			for (TreePath path : paths) {
				// The call goes straight to DefaultTreeModel.removeNodeFromParent rather than
				// through removeChildren, so no expanded paths are recorded for this removal.
				rearrTreeModel.getModel().removeNodeFromParent(
						(MutableTreeNode) path.getLastPathComponent());
			}
		}
	}
}
