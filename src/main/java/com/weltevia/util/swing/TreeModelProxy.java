package com.weltevia.util.swing;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * <p>A TreeModel proxy.  This allows the model that is used by a JTree to be
 * changed after instantiation.</p>
 */
public class TreeModelProxy implements TreeModel {
  
  /**
   * the model
   */
  private TreeModel model;
  
  /**
   * Returns the value of the {@link #model} property.
   */
  public TreeModel getModel() {
    // Null until a model is supplied, either through the model constructor or setModel.
    return model;
  }
  
  /**
   * the listeners attached to the proxy
   */
  final Set listeners = new HashSet();
  
  /**
   * a listener attached to the underlying actual model being proxied
   */
  private final TreeModelListener modelListener = new TreeModelListener() {
    public void treeNodesChanged(TreeModelEvent e) {
      // Forwards one freshly built event per listener. The listeners are a HashSet, so the call
      // order is unspecified, and adding or removing a listener from inside a callback breaks this
      // iteration.
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        TreeModelListener l;
        (l = (TreeModelListener)it.next()).treeNodesChanged(copyEvent(e));
      }
    }

    public void treeNodesInserted(TreeModelEvent e) {
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        TreeModelListener l;
        (l = (TreeModelListener)it.next()).treeNodesInserted(copyEvent(e));
      }
    }

    public void treeNodesRemoved(TreeModelEvent e) {
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        TreeModelListener l;
        (l = (TreeModelListener)it.next()).treeNodesRemoved(copyEvent(e));
      }
    }

    public void treeStructureChanged(TreeModelEvent e) {
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        TreeModelListener l;
        (l = (TreeModelListener)it.next()).treeStructureChanged(copyEvent(e));
      }
    }
    
    /**
     * <p>Copy an event, replacing the source with this proxy.</p>
     */
    private TreeModelEvent copyEvent(TreeModelEvent e) {
      // Inside the anonymous class "this" is the listener, so the enclosing proxy is named
      // explicitly as the source of forwarded events. Path, indices and children are passed through
      // unchanged.
      return new TreeModelEvent(TreeModelProxy.this, e.getPath(), e.getChildIndices(), e.getChildren());
    }
  };

  /**
   * <p>Create a new instance, with no initial model.</p>
   */
  public TreeModelProxy() {
  }

  /**
   * <p>Create a new instance with the specified model.</p>
   */
  public TreeModelProxy(final TreeModel model) {
    // Unlike setModel, this neither checks for null nor fires a structure change. A null model
    // fails on the registration below.
    this();
    this.model = model;
    this.model.addTreeModelListener(modelListener);
  }

  /**
   * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
   */
  public Object getChild(final Object parent, final int index) {
    // Every query delegates directly, so all of them throw NullPointerException while no model is
    // set.
    return model.getChild(parent, index);
  }

  /**
   * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
   */
  public int getChildCount(final Object parent) {
    return model.getChildCount(parent);
  }

  /**
   * @see javax.swing.tree.TreeModel#getIndexOfChild(java.lang.Object, java.lang.Object)
   */
  public int getIndexOfChild(final Object parent, final Object child) {
    return model.getIndexOfChild(parent, child);
  }

  /**
   * @see javax.swing.tree.TreeModel#getRoot()
   */
  public Object getRoot() {
    return model.getRoot();
  }

  /**
   * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
   */
  public boolean isLeaf(final Object node) {
    return model.isLeaf(node);
  }

  /**
   * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, java.lang.Object)
   */
  public void valueForPathChanged(final TreePath path, final Object newValue) {
    model.valueForPathChanged(path, newValue);
  }

  /**
   * <p>Set the model that this proxy represents.  A proxy's model can be changed 
   * after instantiation, but once set, there's no going back, i.e., you cannot
   * set the model to null.</p>
   */
  public void setModel(final TreeModel model) {
    // The proxy detaches from the old model first, so later events from that model no longer reach
    // the proxy's listeners.
    if (this.model != null) {
      this.model.removeTreeModelListener(modelListener);
    }
    this.model = model;
    // With a null model nothing is attached, and the structure-change notice below still calls
    // getRoot, which then throws. A model therefore cannot be cleared once set.
    if (this.model != null) {
      this.model.addTreeModelListener(modelListener);
    }
    
    // the new model may be completely different than the old one, so
    // mark the whole structure as changed
    modelListener.treeStructureChanged(new TreeModelEvent(this, new Object[]{getRoot()}));
  }

  /**
   * @see javax.swing.tree.TreeModel#addTreeModelListener(javax.swing.event.TreeModelListener)
   */
  public void addTreeModelListener(final TreeModelListener listener) {
    // Set semantics: adding the same listener twice registers it once, and a single remove undoes
    // it.
    listeners.add(listener);
  }

  /**
   * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
   */
  public void removeTreeModelListener(final TreeModelListener listener) {
    listeners.remove(listener);
  }

}
