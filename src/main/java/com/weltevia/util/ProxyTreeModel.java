/*
 * A TreeModel that forwards queries to an inner model that can be set or swapped at any time, and
 * relays the inner model's events to its own listeners with the proxy as their source. setModel
 * moves the relay listener from the old model to the new one and then announces a whole-tree
 * structure change. While no model is set, the tree is a single placeholder root with no children.
 */
package com.weltevia.util;

import java.util.HashSet;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Set the TreeModel at a later time.
 */
public class ProxyTreeModel implements TreeModel
{

// class data

  private static final Object emptyRoot = new Object();


// instance data

  private final Set<TreeModelListener> listeners = new HashSet<TreeModelListener>();


  public ProxyTreeModel(){
  }


  public ProxyTreeModel(final TreeModel pTreeModel){
    // Field initializers run before this body, so sourceListener already exists when setModel
    // registers it.
    setModel(pTreeModel);
  }


// accessors

  /** Set to null to clear tree. */
  private TreeModel model = null;


  /** Set to null to clear tree. */
  public void setModel(
      final TreeModel pTreeModel){
    // Detaching first stops events of the replaced model from reaching this proxy's listeners.
    if(model != null){
      model.removeTreeModelListener(sourceListener);
    }
    model = pTreeModel;
    if(model != null){
      model.addTreeModelListener(sourceListener);
    }
    // Fires even when the new model is null or the same one, so listeners always reload from the
    // current root.
    fireUpdate();
  }


  public TreeModel getModel(){
    return model;
  }


  private final TreeModelListener sourceListener = new TreeModelListener(){


    @Override
    public final void treeNodesChanged(
        final TreeModelEvent pTreeModelEvent){
      final TreeModelEvent evt = rebaseEvent(pTreeModelEvent);
      for(final TreeModelListener listener : listeners){
        listener.treeNodesChanged(evt);
      }
    }


    @Override
    public final void treeNodesInserted(
        final TreeModelEvent pTreeModelEvent){
      final TreeModelEvent evt = rebaseEvent(pTreeModelEvent);
      for(final TreeModelListener listener : listeners){
        listener.treeNodesInserted(evt);
      }
    }


    @Override
    public final void treeNodesRemoved(
        final TreeModelEvent pTreeModelEvent){
      final TreeModelEvent evt = rebaseEvent(pTreeModelEvent);
      for(final TreeModelListener listener : listeners){
        listener.treeNodesRemoved(evt);
      }
    }


    @Override
    public final void treeStructureChanged(
        final TreeModelEvent pTreeModelEvent){
      final TreeModelEvent evt = rebaseEvent(pTreeModelEvent);
      for(final TreeModelListener listener : listeners){
        listener.treeStructureChanged(evt);
      }
    }


    // Keeps path, indices and children but names the proxy as source, the model these listeners
    // registered with.
    private TreeModelEvent rebaseEvent(
        final TreeModelEvent pTreeModelEvent){
      return new TreeModelEvent(ProxyTreeModel.this,
                                pTreeModelEvent.getPath(),
                                pTreeModelEvent.getChildIndices(),
                                pTreeModelEvent.getChildren());
    }

  };


// TreeModel API

  @Override
  public void addTreeModelListener(
      final TreeModelListener pListener){
    // A HashSet registers a listener once however often it is added, and notifies in no set order.
    listeners.add(pListener);
  }


  @Override
  public void removeTreeModelListener(
      final TreeModelListener pListener){
    listeners.remove(pListener);
  }


  @Override
  public final Object getRoot(){
    final TreeModel model = getModel();
    // The same placeholder object is returned each time while no model is set; getChildCount and
    // isLeaf treat it as a childless leaf.
    return model == null ? emptyRoot : model.getRoot();
  }


  @Override
  public Object getChild(Object pParent,int pIdx){
    return getModel().getChild(pParent,pIdx);
  }


  @Override
  public int getChildCount(Object pParent){
    final TreeModel model = getModel();
    return model == null ? 0 : model.getChildCount(pParent);
  }


  @Override
  public int getIndexOfChild(Object pParent,Object pChild){
    return getModel().getIndexOfChild(pParent,pChild);
  }


  @Override
  public boolean isLeaf(Object pNode){
    final TreeModel model = getModel();
    return model == null || model.isLeaf(pNode);
  }


  @Override
  public void valueForPathChanged(TreePath pPath,Object pNewVal){
    getModel().valueForPathChanged(pPath,pNewVal);
  }


  protected void fireUpdate(){
    final TreeModelEvent update = new TreeModelEvent(ProxyTreeModel.this, new Object[] { getRoot() });
    // Looping over a copy lets a listener add or remove listeners while handling the update.
    for(final TreeModelListener listener : new HashSet<TreeModelListener>(listeners)){
      listener.treeStructureChanged(update);
    }
  }


}
