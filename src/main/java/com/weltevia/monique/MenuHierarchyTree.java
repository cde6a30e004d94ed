/*
 * A tree over the solicitor model that hides the root, shows top-level expand handles and returns
 * its model typed.
 */
package com.weltevia.monique;

import javax.swing.JTree;

public class MenuHierarchyTree extends JTree {
	public MenuHierarchyTree(MnemSolicitorTreeModel model) {
		super(model);
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	@Override
	public MnemSolicitorTreeModel getModel() {
		return (MnemSolicitorTreeModel) super.getModel();
	}
}
