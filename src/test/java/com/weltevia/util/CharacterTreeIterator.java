/*
 * Test iterator that walks a tree model depth first but yields each node's Character user object
 * instead of the node itself. A null last path component yields null. Any other node must be a
 * DefaultMutableTreeNode holding a Character, or the casts fail.
 */
package com.weltevia.util;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class CharacterTreeIterator extends DepthFirstTreeIterator {
    private DepthFirstTreeIteratorTest test;

    CharacterTreeIterator(DepthFirstTreeIteratorTest test, TreeModel model) {
        super(model);
    }

    private static Character characterOf(TreePath path) {
        Object lastPathComponent = path.getLastPathComponent();
        if (lastPathComponent == null) {
            return null;
        }
        return (Character) ((DefaultMutableTreeNode) lastPathComponent).getUserObject();
    }

    protected final Object getNodeValue(TreePath path) {
        Object lastPathComponent;
        if ((lastPathComponent = path.getLastPathComponent()) == null) {
            return null;
        }
        return (Character) ((DefaultMutableTreeNode) lastPathComponent).getUserObject();
    }
}
