package com.weltevia.util.swing;

import java.util.Collection;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree model whose selected nodes can be reordered within their parent or moved one level up or
 * down. Callers can use the can* queries to enable controls. The mutating methods throw
 * IllegalNodeMoveException when a move is not allowed.
 */
public interface RearrangeableTreeModel extends TreeModel {
   /**
    * Indicates whether the given nodes can be promoted one level in the tree.
    * 
    * @param pNodePath
    *           the tree paths to the nodes to be promoted.
    * @return true if these nodes can be promoted, otherwise false.
    */
   public abstract boolean canPromote(Collection<TreePath> pNodePath);

   /**
    * Indicates whether the given nodes can be demoted one level in the tree.
    * 
    * @param pNodePath
    *           the tree paths to the nodes to be demoted.
    * @return true if these nodes can be demoted one level in the tree, otherwise false.
    */
   public abstract boolean canDemote(Collection<TreePath> pNodePath);

   /**
    * Indicates whether the given nodes can be moved up.
    * 
    * @param pTreePaths
    *           paths to a selection of nodes.
    * @return true if the nodes can be moved up, otherwise false.
    */
   public abstract boolean canMoveUp(Collection<TreePath> pTreePaths);

   /**
    * Indicates whether the given nodes can be moved down.
    * 
    * @param pTreePaths
    *           paths to a selection of nodes.
    * @return true if the nodes can be moved down, otherwise false.
    */ 
   public abstract boolean canMoveDown(Collection<TreePath> pTreePaths);

   /**
    * Promotes the given nodes upward in the tree.
    * 
    * @param pNodePaths
    *           the paths to the nodes to be promoted.
    * @throws IllegalNodeMoveException
    *            if the nodes can't be promoted.
    * @see #canPromote(Collection)
    */
   public abstract void promote(Collection<TreePath> pNodePaths) throws IllegalNodeMoveException;

   /**
    * Demotes the given nodes one level downward in the tree.
    * 
    * @param pNodePaths
    *           the paths to the nodes to be demoted.
    * @throws IllegalNodeMoveException
    *            if the nodes can't be demoted.
    * @see #canDemote(Collection)
    */
   public abstract void demote(Collection<TreePath> pNodePaths) throws IllegalNodeMoveException;

   /**
    * Moves the given nodes upward within their current parent.
    * 
    * @param pNodePaths
    *           the paths to the nodes to be moved up.
    * @throws IllegalNodeMoveException
    *            if the nodes can't be moved up.
    */
   public abstract void moveUp(Collection<TreePath> pNodePaths) throws IllegalNodeMoveException;

   /**
    * Moves the given nodes downward within their current parent.
    * 
    * @param pNodePaths
    *           the paths to the nodes to be moved down.
    * @throws IllegalNodeMoveException
    *            if the nodes can't be moved down.
    */
   public abstract void moveDown(Collection<TreePath> pNodePaths) throws IllegalNodeMoveException;

   /**
    * Describes a problem encountered during the manipulation of a tree model node.
    */
   public static class IllegalNodeMoveException extends Exception {
      /**
       * A checked exception, so every caller of a move must handle a refused move.
       */
      public IllegalNodeMoveException() {
         super();
      }

      public IllegalNodeMoveException(final String pStrMsg) {
         super(pStrMsg);
      }

      /**
       * Keeps the underlying cause when a move fails because of another error.
       */
      public IllegalNodeMoveException(final String pStrMsg, final Throwable pThrowable) {
         super(pStrMsg, pThrowable);
      }
   }
}
