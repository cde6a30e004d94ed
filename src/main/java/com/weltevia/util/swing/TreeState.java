package com.weltevia.util.swing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * A class that stores the state of a JTree (the expanded paths and the
 * selected paths).  This allows the tree to be restored back to the same state it
 * was in before the model was changed.
 */
public class TreeState implements Serializable {

  /** Logger for this class. */
  private static final Logger LOG = Logger.getLogger(TreeState.class);

  /** location of the selection anchor */
  private TreePath anchorPath;
  
  /**
   * Returns the value of the {@link #anchorPath} property.
   */
  private TreePath getAnchorPath() {
    return anchorPath;
  }

  /**
   * Sets the value of the {@link #anchorPath} property.
   */
  private void setAnchorPath(final TreePath anchorPath) {
    this.anchorPath = anchorPath;
  }

  /** the location of the selection lead */
  private TreePath leadPath;
  
  /**
   * Returns the value of the {@link #leadPath} property.
   */
  private TreePath getLeadPath() {
    return leadPath;
  }

  /**
   * Sets the value of the {@link #leadPath} property.
   */
  private void setLeadPath(final TreePath leadPath) {
    this.leadPath = leadPath;
  }

  /** lead row, or -1 if there was no selection */
  private int leadRow;
  
  /**
   * Returns the value of the {@link #leadRow} property.
   */
  private int getLeadRow() {
    return leadRow;
  }

  /**
   * Sets the value of the {@link #leadRow} property.
   */
  private void setLeadRow(final int leadRow) {
    this.leadRow = leadRow;
  }

  /**
   * Selected paths. Never null after construction; empty when nothing was selected.
   */
  private TreePath[] selectionPaths;
  
  /**
   * Returns the value of the {@link #selectionPaths} property.
   */
  public TreePath[] getSelectionPaths() {
    return selectionPaths;
  }

  /**
   * Sets the value of the {@link #selectionPaths} property.
   */
  private void setSelectionPaths(final TreePath[] selectionPaths) {
    this.selectionPaths = selectionPaths;
  }

  /** expanded paths */
  private TreePath[] expandedPaths;
  
  /**
   * Returns the value of the {@link #expandedPaths} property.
   */
  private TreePath[] getExpandedPaths() {
    return expandedPaths;
  }

  /**
   * Sets the value of the {@link #expandedPaths} property.
   */
  private void setExpandedPaths(final TreePath[] expandedPaths) {
    this.expandedPaths = expandedPaths;
  }

  /**
   * <p>Create a new instance based on the state of the specified tree.</p>
   */
  public TreeState(final JTree tree) {
    // Either path may be null when the tree has no selection. In that case the lead row is -1.
    anchorPath = tree.getAnchorSelectionPath();
    leadPath = tree.getLeadSelectionPath();
    leadRow = tree.getLeadSelectionRow();
    
    // get all the selected paths (as one set)
    selectionPaths = tree.getSelectionPaths();
    // JTree reports an empty selection as null. Storing an empty array lets restoreState read the
    // length without a null check.
    if (selectionPaths == null) {
      selectionPaths = new TreePath[0];
    }
    
    // get the expanded paths
    List pathList = new ArrayList();
    // Collects every expanded path below the root. The stored paths hold the node objects
    // themselves, so restoring only works against a model that reuses those objects.
    Enumeration enum2 = tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
    while (enum2 != null && enum2.hasMoreElements()) {
      pathList.add(enum2.nextElement());
    }
    expandedPaths = (TreePath[])pathList.toArray(new TreePath[0]);
  }

  /**
   * <p>Restore the state of this tree's state to what it was when this treestate instance was created.</p>
   * <p>This method does not erase the current state (expanded paths, selected paths, selectionAnchor, etc.),
   * this must be done by the caller if it is desired.</p>
   * @return true if all of the state was successfully restored; false otherwise
   */
  public boolean restoreState(final JTree tree) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Restoring tree state...");
    }
    
    boolean ok = true;
    
    // first, expand the tree
    for (int i = 0; i < expandedPaths.length; i++) {
      // Expansion comes first because the fallback row lookup below depends on the row count of
      // the expanded tree.
      tree.expandPath(expandedPaths[i]);
    }
    
    // second, restore the lead and the anchor of the selection
    if (isPathValid(leadPath, tree)) {
      tree.setLeadSelectionPath(leadPath);
    } else {
      ok = false;
    }
    if (isPathValid(anchorPath, tree)) {
      tree.setAnchorSelectionPath(anchorPath);
    } else {
      ok = false;
    }
    
    // third, set the paths to be selected
    Set validSelectedPaths = new HashSet();
    // Collected into a set, so duplicate paths collapse and the original selection order is lost.
    for (int i = 0; i < getSelectionPaths().length; i++) {
      if (isPathValid(getSelectionPaths()[i], tree)) {
        validSelectedPaths.add(getSelectionPaths()[i]);
      }
    }
    
    if (validSelectedPaths.size() == 0) {
      // could not find a previously selected path (such a case occurs when the tree is cleared)...set the path to some row
      TreePath treePathForRow = tree.getPathForRow(Math.min(leadRow, tree.getRowCount() - 1));
      if (treePathForRow != null) {
        validSelectedPaths.add(treePathForRow);
      }
      // Still reported as a failure even when a fallback row was selected.
      ok = false;
    }
    
    // Replaces whatever selection the tree currently has.
    tree.setSelectionPaths((TreePath[])validSelectedPaths.toArray(new TreePath[0]));
    
    // return true if everything could be reset exactly as it was
    return ok;
  }
  
  /**
   * <p>Verify that all of the nodes in the specified path are reachable in the model of the specified tree.</p>
   */
  private static boolean isPathValid(final TreePath treePath, final JTree tree) {
    // A missing or empty path counts as valid, so absent lead and anchor paths do not fail the
    // restore.
    if (treePath == null || treePath.getPath().length == 0) {
      return true;
    }

    Object[] nodeModelArray = treePath.getPath();
    
    TreeModel treeModel = tree.getModel();
    Object rootNode = treeModel.getRoot();
    // Compared by identity. An equal but distinct root object makes the path invalid.
    if (nodeModelArray[0] != rootNode) {
      return false;
    }
    for (int i = 1; i < nodeModelArray.length; i++) {
      // make sure this node exists in the tree
      if (treeModel.getIndexOfChild(rootNode, nodeModelArray[i]) == -1) {
        return false;
      }
      rootNode = nodeModelArray[i];
    }
    return true;
  }

}
