/*
 * Selection listener that enables or disables the remove, promote, demote, move-up and move-down
 * actions to match the tree's current selection. It reads the selection from the tree itself and
 * ignores its event, so createDemoPanel and the model listener can call it with null to refresh
 * the actions. Insert is not handled here; it stays enabled because it falls back to the root.
 */
package com.weltevia.util.swing;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

final class DefaultRearrangeableTreeModel$9 implements TreeSelectionListener {
	private Action removeAction;
	private JTree finalTree;
	private Action promoteAction;
	private DefaultRearrangeableTreeModel rearrTreeModel;
	private Action demoteAction;
	private Action moveUpAction;
	private Action moveDownAction;

	DefaultRearrangeableTreeModel$9(final Action finalRemoveAction, JTree finalTree,
			final Action finalPromoteAction, DefaultRearrangeableTreeModel rearrTreeModel,
			final Action finalDemoteAction, final Action finalMoveUpAction, final Action finalMoveDownAction) {
		this.removeAction = finalRemoveAction;
		this.finalTree = finalTree;
		this.promoteAction = finalPromoteAction;
		this.rearrTreeModel = rearrTreeModel;
		this.demoteAction = finalDemoteAction;
		this.moveUpAction = finalMoveUpAction;
		this.moveDownAction = finalMoveDownAction;
	}

	/**
	 * Invoked when the target of the listener has changed its selection.
	 * 
	 * @param e
	 *            the event that characterizes the change.
	 */
	@Override
	public final void valueChanged(TreeSelectionEvent e) {
		// Remove only needs some selection, while the rearranging actions ask the model whether
		// the specific selected paths allow that move.
		this.removeAction.setEnabled(this.finalTree.getSelectionCount() > 0);
		// getSelectionPaths returns null for an empty selection; an empty array is used instead,
		// so canPromote and the other checks receive an empty list rather than Arrays.asList
		// failing on null.
		List selectedPaths = Arrays
				.asList(finalTree.getSelectionPaths() != null ? this.finalTree
						.getSelectionPaths() : new TreePath[0]);
		this.promoteAction.setEnabled(rearrTreeModel.canPromote(selectedPaths));
		this.demoteAction.setEnabled(rearrTreeModel.canDemote(selectedPaths));
		this.moveUpAction.setEnabled(rearrTreeModel.canMoveUp(selectedPaths));
		this.moveDownAction
				.setEnabled(rearrTreeModel.canMoveDown(selectedPaths));
	}
}
