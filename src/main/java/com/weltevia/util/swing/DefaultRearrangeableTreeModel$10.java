/*
 * Forwards every tree model event to the selection listener, so the actions are re-enabled or
 * disabled after structural changes as well as after selection changes.
 */
package com.weltevia.util.swing;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;

final class DefaultRearrangeableTreeModel$10 implements TreeModelListener {
	private TreeSelectionListener selectionListener;

	DefaultRearrangeableTreeModel$10(final TreeSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	@Override
	public final void treeNodesChanged(TreeModelEvent e) {
		refreshSelection();
	}

	@Override
	public final void treeNodesInserted(TreeModelEvent e) {
		refreshSelection();
	}

	@Override
	public final void treeNodesRemoved(TreeModelEvent e) {
		refreshSelection();
	}

	@Override
	public final void treeStructureChanged(TreeModelEvent e) {
		refreshSelection();
	}

	/**
	 * Lets the selection listener update the enabled state of the actions
	 * after any change to the tree.
	 */
	private void refreshSelection() {
		// Passes null because no selection event exists here; this works only while the receiving
		// valueChanged reads the selection from the tree and never touches its argument.
		selectionListener.valueChanged(null);
	}
}
