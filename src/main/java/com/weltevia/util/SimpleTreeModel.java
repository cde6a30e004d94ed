package com.weltevia.util;

import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * {@link MapTreeModel} whose map from each parent to its children is open to subclasses, which
 * keep the children in the collection type they need (a list, a sorted set).
 */
public abstract class SimpleTreeModel extends MapTreeModel {

    public SimpleTreeModel(Map childrenMap) {
        super(childrenMap);
    }

    /** The live map from each parent node to its children. */
    public Map getChildrenMap() {
        return getData();
    }

    /** The same map, for subclasses that call it the node map. */
    protected Map nodeMap() {
        return getData();
    }

    /** Tells listeners that children were inserted under path at the given indices. */
    protected void firePathEvent(TreePath path, int[] indices) {
        fireNodesInserted(path, indices);
    }
}
