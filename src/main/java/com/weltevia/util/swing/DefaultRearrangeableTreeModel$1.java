package com.weltevia.util.swing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Demo model that keeps the tree's expansion state across a rearrangement, which removes nodes and
 * then inserts them again.
 */
final class DefaultRearrangeableTreeModel$1 extends DefaultRearrangeableTreeModel {
	private Collection expandedPaths;
	private JTree tree;

	DefaultRearrangeableTreeModel$1(DefaultTreeModel treeModel, JTree tree) {
		super(treeModel);
		this.tree = tree;
	}

	/**
	 * Inserts the nodes, then expands again the paths recorded by
	 * {@link #removeChildren(TreePath, Map)} at their rearranged location. For a
	 * leaf, its parent is expanded.
	 * 
	 * @param parentPath
	 *            Tree path identifying the parent under which to insert the
	 *            nodes.
	 * @param nodes
	 *            Nodes to insert.
	 * @param position
	 *            Position at which to place the first node.
	 */
	@Override
	protected final void insert(TreePath parentPath, Collection nodes, int position) {
		super.insert(parentPath, nodes, position);
		// expandedPaths is set only by removeChildren, so the removal must run before this insertion.
		// Until a removal has run, it is null.
		for (TreePath path : (Collection<TreePath>) expandedPaths) {
			TreePath childPath =
					tree.getModel().isLeaf(path.getLastPathComponent()) ? remap(path).getParentPath() :
					remap(path);
			tree.expandPath(childPath);
		}
	}

	/**
	 * Records the expanded descendants of the nodes being removed, as well as
	 * the nodes without children, then removes the nodes.
	 * 
	 * @param parentPath
	 *            Tree path identifying the parent from which to remove the
	 *            nodes.
	 * @param nodes
	 *            Map whose values are the nodes to remove.
	 */
	@Override
	protected final void removeChildren(TreePath parentPath, Map nodes) {
		// Reset on each removal so that paths from an earlier move are not expanded again.
		this.expandedPaths = new ArrayList();
		Iterator it = nodes.values().iterator();
		while (it.hasNext()) {
			Object child = it.next();
			TreePath path = parentPath.pathByAddingChild(child);
			if (tree.isExpanded(path)) {
				Enumeration e = tree.getExpandedDescendants(path);
				while (e.hasMoreElements()) {
					this.expandedPaths.add(e.nextElement());
				}
			} else {
				// A collapsed childless node is recorded too, so that its parent is expanded at
				// the new location.
				if (tree.getModel().getChildCount(path.getLastPathComponent()) == 0) {
					this.expandedPaths.add(path);
				}
			}
		}
		// Recording must come first. Once the nodes are removed, the tree no longer reports their
		// paths as expanded.
		super.removeChildren(parentPath, nodes);
	}
}
