/*
 * Subclasses the depth-first tree iterator so each visited path's node value is the Character user
 * object of its last node.
 */
package com.weltevia.util;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

final class DepthFirstTreeIteratorTest$1 extends DepthFirstTreeIterator
        {
            DepthFirstTreeIteratorTest$1(final TreeModel pModel)
            {
                super(pModel);
            }

            @Override
            protected final Object getNodeValue(final TreePath pPath)
            {
                final Object node;
                if ((node = pPath.getLastPathComponent()) == null) return null;
                // Throws ClassCastException unless the node is a DefaultMutableTreeNode holding a
                // Character or null.
                return (Character)((DefaultMutableTreeNode)node).getUserObject();
            }
        }
