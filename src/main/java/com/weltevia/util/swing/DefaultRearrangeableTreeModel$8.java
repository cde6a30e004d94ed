/*
 * Demo action that passes the selected paths to moveDown on the rearrangeable model, without
 * adjusting the selection afterward.
 */
package com.weltevia.util.swing;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JTree;

final class DefaultRearrangeableTreeModel$8 extends AbstractAction {
	private JTree finalTree;

	private DefaultRearrangeableTreeModel rearrTreeModel;

	DefaultRearrangeableTreeModel$8(String name, JTree finalTree,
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
			DefaultRearrangeableTreeModel.logger.debug("Move Down: "
					+ Arrays.asList(finalTree.getSelectionPaths()));
		}
		// An IllegalNodeMoveException from moveDown is caught and logged at error level, so a
		// refused move leaves the action finished and is reported only in the log.
		try {
			rearrTreeModel.moveDown(Arrays.asList(finalTree
					.getSelectionPaths()));
		} catch (RearrangeableTreeModel.IllegalNodeMoveException exc) {
			DefaultRearrangeableTreeModel.logger.error(exc);
		}
	}
}
