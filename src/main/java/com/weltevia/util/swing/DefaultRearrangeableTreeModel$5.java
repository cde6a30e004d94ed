package com.weltevia.util.swing;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

final class DefaultRearrangeableTreeModel$5 extends AbstractAction {
	private JTree finalTree;

	private DefaultRearrangeableTreeModel rearrTreeModel;

	DefaultRearrangeableTreeModel$5(String name, JTree finalTree,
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
			DefaultRearrangeableTreeModel.logger.debug("Promote: "
					+ Arrays.asList(finalTree.getSelectionPaths()));
		}
		TreePath[] paths = finalTree.getSelectionPaths();
		try {
			rearrTreeModel.promote(Arrays.asList(paths));
			// The new paths of the moved nodes are added to the selection so they stay selected.
			// They are read right after promote, before any other rearrangement. Siblings that
			// MAINTAIN_ROW moved under them are left out.
			for (TreePath path : paths) {
				finalTree.addSelectionPath((TreePath) rearrTreeModel.getReplacements().get(path));
			}
		} catch (RearrangeableTreeModel.IllegalNodeMoveException exc) {
			// A disallowed move is only logged, and the selection is not extended.
			DefaultRearrangeableTreeModel.logger.error(exc);
		}
	}
}
