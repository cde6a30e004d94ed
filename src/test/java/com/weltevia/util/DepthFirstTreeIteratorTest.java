/*
 * Walks a small tree model in pre-order using two iterators and checks the order in which nodes
 * are visited, including a node added partway through the walk.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Pre-order walks over a tree of Character nodes a(b(d, e), c).
 */
public class DepthFirstTreeIteratorTest {

    /**
     * Root a has children b and c, and b has children d and e.
     */
    private final DefaultMutableTreeNode root = node('a', node('b', node('d'), node('e')), node('c'));
    private final DefaultTreeModel model = new DefaultTreeModel(root);

    private static DefaultMutableTreeNode node(char c, DefaultMutableTreeNode... children) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(c);
        for (DefaultMutableTreeNode child : children) {
            node.add(child);
        }
        return node;
    }

    @Test
    public void visitsEachNodeBeforeItsChildren() {
        // The whole walk lists each node before its children and b's subtree before c.
        assertEquals(Arrays.asList('a', 'b', 'd', 'e', 'c'), new DepthFirstTreeIteratorTest$1(model).toList());
    }

    @Test
    public void followsChildrenAddedDuringTheWalk() {
        // The iterator is built from this test and the model.
        CharacterTreeIterator iterator = new CharacterTreeIterator(this, model);
        assertEquals('a', iterator.next());
        // f goes in at index 2 under the root, after c, once a has been visited; the walk still
        // reaches it, after c.
        model.insertNodeInto(node('f'), root, 2);
        assertEquals(Arrays.asList('b', 'd', 'e', 'c', 'f'), iterator.toList());
    }
}
