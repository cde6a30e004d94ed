/*
 * Demo action that appends a new leaf, named from a running counter, as the last child of each
 * selected node, or of the root when nothing is selected. It then expands each parent so the new
 * child shows. Insertion goes straight to the wrapped DefaultTreeModel rather than through the
 * rearranging insert method.
 */
package com.weltevia.util.swing;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

final class DefaultRearrangeableTreeModel$3 extends AbstractAction {
	/**
	 * Counts per action instance, starting at 1, so successive nodes are named Node 1, Node 2 and
	 * so on; with two parents selected, one click creates Node 1 and Node 2.
	 */
	private int counter = 1;
	private JTree finalTree;

	private DefaultRearrangeableTreeModel rearrTreeModel;

	DefaultRearrangeableTreeModel$3(String name, JTree finalTree,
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
		TreePath[] parentPaths = finalTree.getSelectionPaths();
		// getSelectionPaths returns null when nothing is selected; falling back to the hidden root
		// keeps the action usable on an empty tree.
		if (parentPaths == null || parentPaths.length == 0) {
			parentPaths = new TreePath[] { new TreePath(rearrTreeModel.getRoot()) };
		}
		if (DefaultRearrangeableTreeModel.logger.isDebugEnabled()) {
			DefaultRearrangeableTreeModel.logger.debug("Insert: " + Arrays.asList(parentPaths));
		}
		for (TreePath parentPath : parentPaths) {
			MutableTreeNode parent =
					(MutableTreeNode) parentPath.getLastPathComponent();
			// Using the current child count as the index appends at the end; for example, a parent
			// with 3 children gets the new node at index 3.
			int newPos = parent.getChildCount();
			rearrTreeModel.getModel().insertNodeInto(
					new DefaultMutableTreeNode("Node " + (counter++)), parent,
					newPos);
			finalTree.expandPath(parentPath);
		}
	}
}
