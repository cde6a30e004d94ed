/*
 * Demo action that demotes the selected nodes through the rearrangeable model and then adds their
 * new locations to the selection. A refused move is caught and logged as an error instead of
 * propagating out of the action.
 */
package com.weltevia.util.swing;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

final class DefaultRearrangeableTreeModel$6 extends AbstractAction {
	private JTree finalTree;

	private DefaultRearrangeableTreeModel rearrTreeModel;

	DefaultRearrangeableTreeModel$6(String name, JTree finalTree,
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
			DefaultRearrangeableTreeModel.logger.debug("Demote: "
					+ Arrays.asList(finalTree.getSelectionPaths()));
		}
		try {
			rearrTreeModel.demote(Arrays.asList(finalTree.getSelectionPaths()));
			// Every path among the replacement map's values is added. The map is read straight
			// after demote, so it describes this move and not an earlier one.
			finalTree.addSelectionPaths((TreePath[]) rearrTreeModel.getReplacements()
					.values().toArray(new TreePath[0]));
		} catch (RearrangeableTreeModel.IllegalNodeMoveException exc) {
			DefaultRearrangeableTreeModel.logger.error(exc);
		}
	}
}
