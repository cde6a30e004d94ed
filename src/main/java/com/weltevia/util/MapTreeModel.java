package com.weltevia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

/**
 * Utility class for implementing a tree model based on a map of values.
 */
abstract class MapTreeModel<T> extends AbstractTreeModel {

  //~ Instance fields --------------------------------------------------------
  /**
   * The map.
   */
  private final Map<Object, ? extends Collection<T>> childrenMap;

  // Use a distinctive object reference for the model root
  private final Object rootKey = new Object();

//~ Constructors -----------------------------------------------------------
  /**
   * Constructs a new MapTreeModel on a data map.
   */
  public MapTreeModel(Map<Object, ? extends Collection<T>> childrenMap) {
      // A null map is rejected here, so later methods never check childrenMap for null.
      if (childrenMap == null) {
          throw new IllegalArgumentException();
      }
      this.childrenMap = childrenMap;
  }

//~ Methods ----------------------------------------------------------------
  /*
   * @see javax.swing.tree.TreeModel#getChild(java.lang.Object, int)
   */
  @Override
  abstract public T getChild(
          Object pParent,
          int pIndex);

  /*
   * @see javax.swing.tree.TreeModel#getChildCount(java.lang.Object)
   */
  @Override
  public int getChildCount(
          final Object pParent) {
      // Only nodes that are keys have children; this also applies to nodes removed by
      // removeSubtree, which leaves their keys in the map.
      Collection<T> children = childrenMap.get(pParent);
      if (children == null) { // => pParent is a leaf
          return 0;
      }
      return children.size();
  }

  /*
   * @see javax.swing.tree.TreeModel#getRoot()
   */
  @Override
  public Object getRoot() {
      // A fresh Object equals only itself, so top-level children must be stored in the map under
      // getRoot() to appear.
      return rootKey;
  }

  /**
   * @return Returns the map.
   */
  protected Map<Object, ? extends Collection<T>> getData() {
      return childrenMap;
  }

  /*
   * @see javax.swing.tree.TreeModel#isLeaf(java.lang.Object)
   */
  @Override
  public boolean isLeaf(
          final Object pNode) {
      // Leafness depends only on key presence, so a key mapped to an empty collection is a
      // non-leaf with zero children.
      if (!childrenMap.containsKey(pNode)) {
          return true;
      }
      return false;
  }

  /**
   * Returns the path to an object in the tree.
   * If the entry is not in the tree, returns null.
   */
  public TreePath getPath(
          Object pEntry) {
      // the root is its own path
      if (getRoot().equals(pEntry)) {
          return new TreePath(pEntry);
      }
      else {
          // find the target within the value collection of its parent
          for (Map.Entry<Object, ? extends Collection<T>> entry : getData().entrySet()) {
              // When a value appears under several keys, the first parent in entrySet order
              // decides the path.
              if (entry.getValue().contains(pEntry)) {
                  return getPath(entry.getKey())
                  .pathByAddingChild(pEntry);
              }
          }
          return null;
      }
  }

  /*
   * @see javax.swing.tree.TreeModel#valueForPathChanged(TreePath, Object)
   */
  @Override
  public void valueForPathChanged(
          final TreePath pPath,
          final Object pVal) {
      throw new UnsupportedOperationException();
  }

  /**
   * Removes children from a parent in the model, together with their
   * descendants, and notifies the listeners.
   * @param pPath TreePath to parent
   * @param pIndices Indices of children to remove; a sorted copy is used
   */
  protected void removeChildren(
          TreePath pPath,
          int[] pIndices) {
      int[] indices = Arrays.copyOf(pIndices, pIndices.length);
      System.arraycopy(pIndices, 0, indices, 0, pIndices.length);
      // Sorting gives listeners ascending indices, and the removed array is built in the same
      // order so both line up.
      Arrays.sort(indices);
      // pPath must end at a node that is a key in the map.
      Object parent = pPath.getLastPathComponent();
      Collection<T> children = childrenMap.get(parent);
      {
          // Collect the child objects to remove
          List<T> childList = new ArrayList<T>(children);
          List<Object> removed = new ArrayList<Object>(indices.length);
          for (int i : indices) {
              T child = childList.get(i);
              // collect the removed displayed objects,
              // which are the ones with indices given
              removed.add(child);

              // remove nodes below the level of the children as well
              removeSubtree(parent, child);

              // remove the children themselves from the data map
              children.remove(child);
          }
          // notify the view of the removal
          fireNodesRemoved(pPath, indices, removed.toArray());
      }
  }

  /**
   * Recursively removes a node and its descendants from the children of its parent.
   * @param pParent the parent of the node
   * @param pRoot the node to remove
   */
  private void removeSubtree(Object pParent, T pRoot) {
      // Going from the last index down keeps lower indices valid while later children are removed
      // from pRoot's collection.
      for (int i = getChildCount(pRoot) - 1; i >= 0; --i) {
          removeSubtree(pRoot, getChild(pRoot, i));
      }
      childrenMap.get(pParent).remove(pRoot);
  }

}
