/*
 * Keeps a root fixed at construction and a list of tree-model listeners, and works out leaf status
 * and child positions from the subclass's getChildCount and getChild. Subclasses change their own
 * data, then call the matching protected fire method. That method tells each registered listener,
 * building a new TreeModelEvent for each one. Edits that arrive by path or by cell are accepted
 * and dropped.
 */
package com.weltevia.util.swing;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of a {@link TreeTableModel}: keeps the root and the listeners, and fires their events. By
 * default a node is a leaf when it has no children, and the cells are read-only objects.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
    private final Object root;
    private final EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(Object node) {
        // Any node with no children, including an empty branch, counts as a leaf unless a subclass
        // overrides this.
        return getChildCount(node) == 0;
    }

    /**
     * Linear search that asks getChildCount again on each pass and compares with equals. With
     * children A, B, C and child B it returns 1; an absent child gives -1. getChild must not
     * return null here.
     */
    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) {
                return i;
            }
        }
        return -1;
    }

    /** Nothing to do: the cells are not edited in the tree. */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public Class getColumnClass(int column) {
        return Object.class;
    }

    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    public void setValueAt(Object value, Object node, int column) {
    }

    public void addTreeModelListener(TreeModelListener listener) {
        listenerList.add(TreeModelListener.class, listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listenerList.remove(TreeModelListener.class, listener);
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        // getListeners returns a fresh array, so listeners added or removed during this loop only
        // count from the next event.
        for (TreeModelListener listener : listenerList.getListeners(TreeModelListener.class)) {
            listener.treeNodesChanged(new TreeModelEvent(source, path, childIndices, children));
        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        for (TreeModelListener listener : listenerList.getListeners(TreeModelListener.class)) {
            listener.treeNodesInserted(new TreeModelEvent(source, path, childIndices, children));
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        for (TreeModelListener listener : listenerList.getListeners(TreeModelListener.class)) {
            listener.treeNodesRemoved(new TreeModelEvent(source, path, childIndices, children));
        }
    }

    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        for (TreeModelListener listener : listenerList.getListeners(TreeModelListener.class)) {
            listener.treeStructureChanged(new TreeModelEvent(source, path, childIndices, children));
        }
    }
}
