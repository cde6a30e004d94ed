/*
 * Keeps the listener set of a Swing tree model and turns change notifications into TreeModelEvents
 * delivered to each registered listener. Subclasses supply the tree itself through getRoot,
 * getChild and getIndexOfChild, and the fire methods call back into them to find indices and
 * nodes. Listeners are kept in a HashSet, so adding the same listener twice still gets it one
 * callback per event, and the order of delivery is not fixed.
 */
package com.weltevia.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Abstract base class for {@link javax.swing.tree.TreeModel} objects that keeps track of listeners
 * and fires the change events.
 *
 * The methods from {@link javax.swing.tree.TreeModel} interface are not replicated here and are expected to be implemented
 * by concrete subclasses.
 */
public abstract class AbstractTreeModel implements TreeModel{
    private static final Logger logger = Logger.getLogger(AbstractTreeModel.class);

    private final Set listeners = new HashSet();

    public void addTreeModelListener(TreeModelListener l){
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l){
        listeners.remove(l);
    }

    /**
     * Builds a one-node path, so fireNodeChanged takes its root branch and reports index 0.
     */
    private void fireRootChanged(){
        fireNodeChanged( new TreePath(getRoot()));
    }

    /**
     * Notifies all registered listeners that the last node of the given path changed.
     */
    protected final void fireNodeChanged(final TreePath changedPath){
        final int index;
        // For a path of two or more nodes, the index comes from the subclass: for the path root,
        // a, b this asks getIndexOfChild(a, b).
        if(changedPath.getPathCount() > 1){
            final Object parent = changedPath.getPathComponent(changedPath.getPathCount()-2);
            final Object child = changedPath.getLastPathComponent();

            index = getIndexOfChild(parent, child);
        }else{
            // A one-node path is the root, which has no parent, so index 0 is reported and
            // getParentPath gives null as the event's path.
            index = 0;
        }

        final TreeModelEvent changeEvent = new TreeModelEvent(this,
            changedPath.getParentPath(), new int[]{index}, new Object[]{changedPath.getLastPathComponent()});

        if(logger.isDebugEnabled()){
            logger.debug("Update at index " + index);
        }

        // Listeners are called synchronously on the calling thread while the set is being
        // iterated, so a callback must not add or remove listeners.
        for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();) {
            TreeModelListener tmlistener = (TreeModelListener) listenerIterator.next();

            tmlistener.treeNodesChanged(changeEvent);
        }
    }

    /**
     * Notifies all registered listeners that the given children of the path changed.
     */
    private void fireNodesChanged( Object[] path, int[] childIndices, Object[] children)
    {
        final TreeModelEvent changeEvent = new TreeModelEvent(
            this,
            path,
            childIndices, children);

        if(logger.isDebugEnabled()){
            logger.debug("Update at indices " + Arrays.toString(childIndices));
        }

        for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();) {
            TreeModelListener tmlistener = (TreeModelListener) listenerIterator.next();

            tmlistener.treeNodesChanged(changeEvent);
        }
    }

    /**
     * Notifies all registered listeners that the structure below the root changed.
     */
    public final void fireStructureChanged()
    {
        // The event carries only the root path and no child indices, which tells listeners that
        // anything below the root may have changed.
        final TreeModelEvent changeEvent = new TreeModelEvent(
            this,
            new Object[]{getRoot()});

        for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();) {
            TreeModelListener tmlistener = (TreeModelListener) listenerIterator.next();

            tmlistener.treeStructureChanged(changeEvent);
        }
    }

    protected final void fireNodesInserted( final TreePath parentPath, final int[] indices)
    {
        if(logger.isDebugEnabled()){
            logger.debug("Tree nodes inserted " + parentPath + ": " + Arrays.toString(indices));
        }
        // Nodes are looked up through getChild after the fact, so the subclass must already hold
        // the new children at these indices before this is called.
        final Object[] newNodes = new Object[indices.length];

        final Object parent = parentPath.getLastPathComponent();
        for(int i=0; i<indices.length; i++ ) {
            newNodes[i] = getChild( parent, indices[i] );
        }

        final TreeModelEvent changeEvent = new TreeModelEvent( this, parentPath, indices, newNodes );

        for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();) {
            TreeModelListener tmlistener = (TreeModelListener) listenerIterator.next();

            tmlistener.treeNodesInserted(changeEvent);
        }
    }

    protected final void fireNodesRemoved( final TreePath parentPath, final int[] indices, final Object[] children )
    {
        // Removed nodes can no longer be looked up, so callers pass them in together with their
        // former indices.
        final TreeModelEvent changeEvent = new TreeModelEvent(
            this,
            parentPath, indices, children);

        for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();) {
            TreeModelListener tmlistener = (TreeModelListener) listenerIterator.next();

            tmlistener.treeNodesRemoved(changeEvent);
        }
    }
}
