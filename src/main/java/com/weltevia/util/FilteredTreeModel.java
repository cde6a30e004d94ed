/*
 * Presents a filtered view of another TreeModel. The constructor subscribes to the full model and
 * passes each of its events, with its kind, to the subclass's translateEvent. That method either
 * drops the event by returning null or rewrites its path and indices for this view. A surviving
 * event is re-fired to this model's own listeners, with children looked up through this model's
 * getChild so they match the filtered indices; removals instead carry the translated event's
 * children. Root, leaf tests and value edits go to the full model, while child lookup and counting
 * are left to subclasses.
 */
package com.weltevia.util;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public abstract class FilteredTreeModel implements TreeModel {
    private static final Logger log = Logger.getLogger(FilteredTreeModel.class);

    /**
     * Tells translateEvent which of the four listener callbacks delivered the event, since a
     * TreeModelEvent does not record its own kind.
     */
    public static enum TreeModelEventType {
        NODES_CHANGED, NODES_INSERTED, NODES_REMOVED, STRUCTURE_CHANGED
    }

    private final TreeModel fullModel;

    /**
     * Subclasses reach the unfiltered model here; the public TreeModel methods of this class never
     * return it.
     */
    protected TreeModel getFullModel() {
        return fullModel;
    }

    /**
     * Holds listeners of the filtered view only. Being a HashSet, it ignores a listener added
     * twice, so one removal detaches it, and the order in which listeners are notified is
     * unspecified.
     */
    private final Set<TreeModelListener> listeners = new HashSet<TreeModelListener>();

    public FilteredTreeModel(TreeModel pFullModel) {
        fullModel = pFullModel;
        // The anonymous listener holds a reference to this model, so the full model keeps the
        // filtered view reachable and notified for as long as the full model itself is reachable.
        fullModel.addTreeModelListener(new TreeModelListener() {
            public final void treeNodesChanged(TreeModelEvent pEvt) {
                TreeModelEvent newEvt = null;
                // A null from translateEvent drops the event. Otherwise only the rewritten path
                // and indices are used, and the children are looked up again by
                // fireTreeNodesChanged.
                if ((newEvt = translateEvent(TreeModelEventType.NODES_CHANGED, pEvt)) != null) {
                    fireTreeNodesChanged(new TreePath(newEvt.getPath()), newEvt.getChildIndices());
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("Event filtered out");
                }
            }

            public final void treeNodesInserted(TreeModelEvent pEvt) {
                TreeModelEvent newEvt = null;
                if ((newEvt = translateEvent(TreeModelEventType.NODES_INSERTED, pEvt)) != null) {
                    fireTreeNodesInserted(new TreePath(newEvt.getPath()), newEvt.getChildIndices());
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("Event filtered out");
                }
            }

            public final void treeNodesRemoved(TreeModelEvent pEvt) {
                TreeModelEvent newEvt = null;
                if ((newEvt = translateEvent(TreeModelEventType.NODES_REMOVED, pEvt)) != null) {
                    // Removed nodes come from the translated event rather than from getChild,
                    // because after removal their indices no longer lead to them in the view.
                    fireTreeNodesRemoved(new TreePath(newEvt.getPath()), newEvt.getChildIndices(), newEvt.getChildren());
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("Event filtered out");
                }
            }

            public final void treeStructureChanged(TreeModelEvent pEvt) {
                TreeModelEvent newEvt = null;
                if ((newEvt = translateEvent(TreeModelEventType.STRUCTURE_CHANGED, pEvt)) != null) {
                    // The indices may be null here, which fireTreeStructureChanged reports as a
                    // change to the whole subtree below the path.
                    fireTreeStructureChanged(new TreePath(newEvt.getPath()), newEvt.getChildIndices());
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("Event filtered out");
                }
            }
        });
    }

    /**
     *  Filters or translate the child indices into the translated version of the
     *  model; return NULL if filtered out
     */
    protected abstract TreeModelEvent translateEvent(TreeModelEventType pType, TreeModelEvent pEvt);


    public void addTreeModelListener(TreeModelListener pListener) {
        listeners.add(pListener);
    }

    public void removeTreeModelListener(TreeModelListener pListener) {
        listeners.remove(pListener);
    }

    /**
     * The root is final and shared with the full model, so a filter can hide descendants but can
     * never replace the root.
     */
    public final Object getRoot() {
        return fullModel.getRoot();
    }

    /**
     * Leaf status comes from the full model unless a subclass overrides this, so a node whose
     * children are all filtered out still reports as a non-leaf.
     */
    public boolean isLeaf(Object pNode) {
        return fullModel.isLeaf(pNode);
    }

    /**
     * The edit goes to the full model. Any change event that model fires comes back through the
     * constructor's listener and translateEvent.
     */
    public void valueForPathChanged(TreePath pPath, Object pVal) {
        fullModel.valueForPathChanged(pPath, pVal);
    }

    /**
     * Notifies listeners that the root itself changed: the path holds only the root, and both
     * indices and children are null.
     */
    protected void fireTreeNodeChanged() {
        TreeModelEvent evt = new TreeModelEvent(this, new Object[]{getRoot()});
        for (TreeModelListener l : listeners) {
            l.treeNodesChanged(evt);
        }
    }

    /**
     * Null pIndices mean the structure below the path changed as a whole; otherwise each index is
     * resolved through this model's getChild against the last path component.
     */
    protected void fireTreeStructureChanged(TreePath pPath, int[] pIndices) {
        Object[] children = null;
        if (pIndices != null) {
            children = new Object[pIndices.length];
            Object parent = pPath.getLastPathComponent();
            for (int i = 0; i < pIndices.length; ++i) {
                children[i] = getChild(parent, pIndices[i]);
            }
        }
        TreeModelEvent evt = new TreeModelEvent(this, pPath, pIndices, children);
        for (TreeModelListener l : listeners) {
            l.treeStructureChanged(evt);
        }
    }

    /**
     * Expects non-null pIndices, because their length is read directly. Each index must already be
     * valid in this view after the insertion, since getChild is used to look up the new node.
     */
    protected void fireTreeNodesInserted(TreePath pPath, int[] pIndices) {
        Object[] children = new Object[pIndices.length];
        Object parent = pPath.getLastPathComponent();
        for (int i = 0; i < pIndices.length; ++i) {
            children[i] = getChild(parent, pIndices[i]);
        }

        TreeModelEvent evt = new TreeModelEvent(this, pPath, pIndices, children);
        for (TreeModelListener l : listeners) {
            l.treeNodesInserted(evt);
        }
    }

    /**
     * Takes the removed children from the caller because, once they are removed, getChild can no
     * longer find them.
     */
    protected void fireTreeNodesRemoved(TreePath pPath, int[] pIndices, Object[] pChildren) {
        TreeModelEvent evt = new TreeModelEvent(this, pPath, pIndices, pChildren);
        for (TreeModelListener l : listeners) {
            l.treeNodesRemoved(evt);
        }
    }

    protected void fireTreeNodesChanged(TreePath pPath, int[] pIndices) {
        TreeModelEvent evt = null;
        // Null indices mean that the node at the end of the path changed itself, so no children
        // are looked up.
        if (pIndices == null) {
            evt = new TreeModelEvent(this, pPath, null, null);
        }  else {
            Object[] children = new Object[pIndices.length];
            Object parent = pPath.getLastPathComponent();
            for (int i = 0; i < pIndices.length; ++i) {
                children[i] = getChild(parent, pIndices[i]);
            }
            evt = new TreeModelEvent(this, pPath, pIndices, children);
        }

        for (TreeModelListener l : listeners) {
            l.treeNodesChanged(evt);
        }
    }

    /**
     * Builds the view's children in index order from getChildCount and getChild; a node with no
     * children gives an empty array.
     */
    protected Object[] getChildren(Object pParent) {
        Object[] children = new Object[getChildCount(pParent)];
        for (int i = 0; i < children.length; ++i) {
            children[i] = getChild(pParent, i);
        }
        return children;
    }


}
