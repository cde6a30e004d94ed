/*
 * Presents several Swing tree models as one tree: a private root whose children are the roots of
 * the sub-models, ordered by the comparator given to the constructor. Adding or removing a model
 * through the models set subscribes or unsubscribes a shared child listener and fires insert or
 * remove events at the composite root. Events raised by a sub-model come back through that
 * listener, get the composite root put in front of their path, and are fired again to this model's
 * own listeners. Queries about any node below the root go to the sub-model that a depth-first
 * search finds holding that node.
 */
package com.weltevia.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.weltevia.util.collections.AbstractNavigableSet;

/**
 * Wraps a set of {@link javax.swing.tree.TreeModel} objects into a super-model
 * with a single root node containing a single subnode for each model.
 */
public class CompositeTreeModel implements TreeModel{
    private final Set listeners = new HashSet();

    /**
     * A plain Object that exists only to be the single top node; it carries no data.
     */
    private final Object root = new Object();

    public Object getRoot(){
        return root;
    }

    /**
     * Ordered by the constructor's comparator; a model's position in this set is the child index
     * of its root under the composite root.
     */
    private final NavigableSet models;

    protected final NavigableSet getModels(){
        return models;
    }

    /**
     * One listener instance is shared by every sub-model, so unsubscribing it from one model
     * leaves the others subscribed.
     */
    final TreeModelListener childListener = new TreeModelListener(){

        public void treeNodesChanged(TreeModelEvent e){
            fireNodesChanged(prependRoot(e.getTreePath()), e.getChildIndices(), e.getChildren());
        }

        public void treeNodesInserted(TreeModelEvent e){
            fireNodesInserted(prependRoot(e.getTreePath()), e.getChildIndices(), e.getChildren());
        }

        public void treeNodesRemoved(TreeModelEvent e){
            fireNodesRemoved(prependRoot(e.getTreePath()), e.getChildIndices(), e.getChildren());
        }

        public void treeStructureChanged(TreeModelEvent e){
            fireStructureChanged(prependRoot(e.getTreePath()), e.getChildIndices(), e.getChildren());
        }

        // The path grows by one node: a sub-model path r, a becomes root, r, a, so it stays valid
        // against the composite tree.
        private TreePath prependRoot(TreePath treePath){
            final Object[] subChildren = new Object[treePath.getPathCount()+1];
            subChildren[0] = getRoot();
            System.arraycopy(treePath.getPath(), 0, subChildren, 1, subChildren.length-1);

            return new TreePath(subChildren);
        }
    };

    public CompositeTreeModel(Comparator comparator){
        // Child indices come from headSet, meaning the count of models ordered before the given
        // one: with A and C present, adding B gives headSet(B) = {A} and index 1.
        models = new AbstractNavigableSet<TreeModel>(comparator){

            private void removeModel(TreeModel model){
                if(!getModels().contains(model)){
                    return;
                }

                model.removeTreeModelListener(childListener);

                // The index is read while the model is still a member, as the number of models
                // ordered before it.
                final int removedIdx = getModels().headSet(model).size();
                super.remove(model);

                fireNodesRemoved(new TreePath(getRoot()),
                        new int[]{removedIdx}, new Object[]{model.getRoot()});
            }

            public boolean add(TreeModel model){
                model.addTreeModelListener(childListener);

                boolean result;
                if((result = super.add(model))){
                    fireNodesInserted(new TreePath(getRoot()),
                        new int[]{getModels().headSet(model).size()}, new Object[]{model.getRoot()});
                }

                return result;
            }

            // Ignores models that are not members; otherwise unsubscribes, removes the model, then
            // reports its former index and its root so listeners can drop that row.
            protected final void removeElement(Object o){
                final TreeModel model = (TreeModel)o;

                if(!getModels().contains(model)){
                    return;
                }

                model.removeTreeModelListener(childListener);

                final int removedIdx = getModels().headSet(model).size();
                super.removeElement(model);

                fireNodesRemoved(new TreePath(getRoot()),
                        new int[]{removedIdx}, new Object[]{model.getRoot()});

            }
        };
    }

    public void addTreeModelListener(TreeModelListener l){
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l){
        listeners.remove(l);
    }

    /**
     * Each call walks the sub-models in order until it finds a match, so the cost grows with every
     * model searched; a node held by no sub-model yields null, and the callers below then throw
     * NullPointerException.
     */
    private TreeModel findModelContaining(Object node){
        // do a depth-first search to find the model containing the specified node

        for(Iterator modelIter = models.iterator(); modelIter.hasNext();){
            final TreeModel submodel = (TreeModel)modelIter.next();
            final DepthFirstTreeIterator depthFirstIter = new DepthFirstTreeIterator(submodel);

            while(depthFirstIter.hasNext()){
                // A match is decided by equality, not identity, and the first model in comparator
                // order that holds an equal node wins.
                if(node == null? (depthFirstIter.next() == null) : node.equals(depthFirstIter.next())){
                    return submodel;
                }
            }
        }

        return null;
    }

    public Object getChild(Object parent, int index){
        if(parent == null? getRoot() == null: parent.equals(getRoot())){
            final Iterator modelIterator = models.iterator();
            // Skips index models to reach the one at that position; an index at or past
            // models.size() makes the last next() throw NoSuchElementException.
            for(int modelIdx = index; modelIdx>0; modelIdx--){
                modelIterator.next();
            }

            return ((TreeModel)modelIterator.next()).getRoot();
        }

        final TreeModel parentModel = findModelContaining(parent);
        return parentModel.getChild(parent, index);
    }

    public int getChildCount(Object parent){
        if(parent == null? getRoot() == null :parent.equals(getRoot())){
            return models.size();
        }

        final TreeModel parentModel = findModelContaining(parent);
        return parentModel.getChildCount(parent);
    }

    public int getIndexOfChild(Object parent, Object child){
        if(parent == null? getRoot() == null: parent.equals(getRoot())){
            int modelIdx = 0;
            for(Iterator iterator = models.iterator(); iterator.hasNext();){
                final TreeModel model = (TreeModel)iterator.next();

                if(child == null? model.getRoot() == null : child.equals(model.getRoot())){
                    return modelIdx;
                }

                modelIdx++;
            }

            // -1 follows the TreeModel rule for a child that is not found under the given parent.
            return -1;
        }

        final TreeModel parentModel = findModelContaining(parent);
        return parentModel.getIndexOfChild(parent, child);
    }

    public boolean isLeaf(Object node){
        // the root always holds the top-level models, so it is never a leaf
        if(node == null? getRoot() == null :node.equals(getRoot())){
            return false;
        }

        final TreeModel parentModel = findModelContaining(node);
        return parentModel.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue){
        // Component 0 is this composite's root; component 1 is the root of the model that holds
        // the node.
        final TreeModel styleGuideModel = getModelAt(getIndexOfChild(getRoot(), path.getPathComponent(1)));

        // Drops the composite root so the sub-model gets a path that starts at its own root: root,
        // r, a becomes r, a.
        final Object[] adjustedNodesForPath = Arrays.copyOfRange(path.getPath(), 1,
                    path.getPathCount());

        final TreePath subPath = new TreePath(adjustedNodesForPath);
        styleGuideModel.valueForPathChanged(subPath, newValue);
    }

    /**
     * Walks the ordered models to the given position, using the same numbering that
     * getIndexOfChild gives model roots.
     */
    private TreeModel getModelAt(int index){
        final Iterator modelIterator = models.iterator();
        for(int modelIdx = index; modelIdx>0; modelIdx--){
            modelIterator.next();
        }

        return (TreeModel)modelIterator.next();
    }

    /**
     * Each fire helper builds one event with this composite as its source and notifies every
     * listener; childListener calls them with paths that already start at the composite root.
     */
    protected final void fireNodesChanged( TreePath parentPath, int[] changedIndices, Object[] changedObjects ){
        final TreeModelEvent eve = new TreeModelEvent( this, parentPath, changedIndices, changedObjects );
        for(Iterator listenerIter = listeners.iterator(); listenerIter.hasNext();){
            TreeModelListener treeModelListener = (TreeModelListener)listenerIter.next();

            treeModelListener.treeNodesChanged(eve);
        }
    }

    /**
     * Passes on the sub-model's path and child data, so listeners treat the change as limited to
     * the subtree at that path.
     */
    protected final void fireStructureChanged(TreePath parentPath, int[] changedIndices, Object[] changedObjects ){
        final TreeModelEvent eve = new TreeModelEvent(this, parentPath, changedIndices, changedObjects);

        for(Iterator listenerIter = listeners.iterator(); listenerIter.hasNext();){
            TreeModelListener treeModelListener = (TreeModelListener)listenerIter.next();

            treeModelListener.treeStructureChanged(eve);
        }
    }

    protected final void fireNodesInserted(TreePath parentPath, int[] changedIndices, Object[] changedObjects){
        final TreeModelEvent eve = new TreeModelEvent(this, parentPath, changedIndices, changedObjects);

        for(Iterator listenerIter = listeners.iterator(); listenerIter.hasNext();){
            TreeModelListener treeModelListener = (TreeModelListener)listenerIter.next();

            treeModelListener.treeNodesInserted(eve);
        }
    }

    protected final void fireNodesRemoved(TreePath parentPath, int[] changedIndices, Object[] changedObjects){
        final TreeModelEvent eve = new TreeModelEvent(this, parentPath, changedIndices, changedObjects);

        for(Iterator listenerIter = listeners.iterator(); listenerIter.hasNext();){
            TreeModelListener treeModelListener = (TreeModelListener)listenerIter.next();

            treeModelListener.treeNodesRemoved(eve);
        }
    }
}
