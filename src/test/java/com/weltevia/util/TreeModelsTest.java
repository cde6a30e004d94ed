/*
 * DefaultIndexedTreeModel and DefaultSortedTreeModel are filled directly through their child maps,
 * getChildrenMap and nodeMap. They are then queried through the TreeModel methods.
 * CompositeTreeModel, a FilteredTreeModel subclass and ProxyTreeModel are each checked for how
 * they pass an edit or an event on.
 */
package com.weltevia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Tree models over a map from each parent to its children, filled through the map as the help
 * tree fills its model; and the composite that joins several models under one root.
 */
public class TreeModelsTest {

    @Test
    public void indexedModelServesAndRemovesChildren() {
        // The root is taken from the model. "a" becomes both a child of the root and the parent of
        // a1 and a2.
        DefaultIndexedTreeModel model = new DefaultIndexedTreeModel();
        Object root = model.getRoot();
        model.getChildrenMap().put(root, new ArrayList<Object>(Arrays.asList("a", "b")));
        model.getChildrenMap().put("a", new ArrayList<Object>(Arrays.asList("a1", "a2")));
        assertEquals("a2", model.getChild("a", 1));
        assertEquals(1, model.getIndexOfChild(root, "b"));
        // "b" has no entry in the children map, so it counts as a leaf.
        assertTrue(model.isLeaf("b"));
        // The path is built from a2 up through its parents and listed root first.
        assertEquals(new TreePath(new Object[] {root, "a", "a2"}), model.getPath("a2"));

        final List<TreeModelEvent> removals = new ArrayList<TreeModelEvent>();
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {}
            public void treeNodesInserted(TreeModelEvent e) {}
            public void treeStructureChanged(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {
                removals.add(e);
            }
        });
        // Removing index 0 of the root removes "a". Its own children entry goes too, so
        // getChildCount("a") becomes 0. The removal event lists "a" as the removed child.
        model.removeChildren(new TreePath(root), new int[] {0});
        assertEquals(Collections.singletonList("b"), model.getChildrenMap().get(root));
        assertEquals(0, model.getChildCount("a"));
        assertArrayEquals(new Object[] {"a"}, removals.get(0).getChildren());
    }

    @Test
    public void sortedModelIndexesChildrenInComparatorOrder() {
        // The model and the TreeSet both use reverse order, so indices follow the set's iteration:
        // c, b, a. "a" therefore sits at index 2 and "c" at 0.
        DefaultSortedTreeModel model = new DefaultSortedTreeModel(Collections.reverseOrder());
        TreeSet<Object> children = new TreeSet<Object>(Collections.reverseOrder());
        children.addAll(Arrays.asList("a", "c", "b"));
        model.nodeMap().put(model.getRoot(), children);
        assertEquals("c", model.getChild(model.getRoot(), 0));
        assertEquals(2, model.getIndexOfChild(model.getRoot(), "a"));
        assertEquals(3, model.getChildCount(model.getRoot()));
    }

    @Test
    public void compositeHandsAnEditToTheModelHoldingTheNode() {
        // Orders the sub-models by the text of their roots, so the model rooted at "a" comes
        // before the one rooted at "b".
        CompositeTreeModel composite = new CompositeTreeModel(new Comparator<TreeModel>() {
            public int compare(TreeModel a, TreeModel b) {
                return a.getRoot().toString().compareTo(b.getRoot().toString());
            }
        });
        DefaultMutableTreeNode leaf = new DefaultMutableTreeNode("old");
        DefaultMutableTreeNode subRoot = new DefaultMutableTreeNode("b");
        subRoot.add(leaf);
        composite.getModels().add(new DefaultTreeModel(new DefaultMutableTreeNode("a")));
        composite.getModels().add(new DefaultTreeModel(subRoot));
        // The path starts at the composite's root and runs into subRoot. The composite must pass
        // the edit to the model holding leaf, whose DefaultTreeModel sets the user object.
        composite.valueForPathChanged(new TreePath(new Object[] {composite.getRoot(), subRoot, leaf}), "new");
        assertEquals("new", leaf.getUserObject());
    }

    /**
     * Records only structure-change events and ignores the other three kinds.
     */
    private static TreeModelListener structureChanges(final List<TreeModelEvent> events) {
        return new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {}
            public void treeNodesInserted(TreeModelEvent e) {}
            public void treeNodesRemoved(TreeModelEvent e) {}
            public void treeStructureChanged(TreeModelEvent e) {
                events.add(e);
            }
        };
    }

    @Test
    public void filteredModelPassesOnAWholeStructureChange() {
        DefaultTreeModel full = new DefaultTreeModel(new DefaultMutableTreeNode("r"));
        // This subclass serves children straight from the full model and returns events unchanged.
        // That leaves only the forwarding of events under test.
        FilteredTreeModel filtered = new FilteredTreeModel(full) {
            protected TreeModelEvent translateEvent(TreeModelEventType type, TreeModelEvent evt) { return evt; }
            public Object getChild(Object parent, int index) { return getFullModel().getChild(parent, index); }
            public int getChildCount(Object parent) { return getFullModel().getChildCount(parent); }
            public int getIndexOfChild(Object parent, Object child) { return getFullModel().getIndexOfChild(parent, child); }
        };
        List<TreeModelEvent> events = new ArrayList<TreeModelEvent>();
        filtered.addTreeModelListener(structureChanges(events));
        // nodeStructureChanged on the root sends an event with no child indices. It must arrive
        // once with null indices, which marks a whole-structure change.
        full.nodeStructureChanged((DefaultMutableTreeNode) full.getRoot());
        assertEquals(1, events.size());
        assertEquals(null, events.get(0).getChildIndices());
    }

    @Test
    public void proxyModelForwardsEventsAsItsOwn() {
        DefaultTreeModel inner = new DefaultTreeModel(new DefaultMutableTreeNode("r"));
        ProxyTreeModel proxy = new ProxyTreeModel(inner);
        List<TreeModelEvent> events = new ArrayList<TreeModelEvent>();
        proxy.addTreeModelListener(structureChanges(events));
        inner.nodeStructureChanged((DefaultMutableTreeNode) inner.getRoot());
        // Listeners must see the proxy, not the inner model, as the event source.
        assertSame(proxy, events.get(0).getSource());
    }
}
