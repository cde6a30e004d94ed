/*
 * Builds DefaultTreeModel and DefaultListModel data, wraps it in the package's tree and list
 * views, and checks the results through JTree, JTabbedPane and ListDataListener. The tree tests
 * cover saving and restoring expansion and selection, a proxy that forwards events and edits and
 * can swap its model, and the rearrangeable model's promote and move rules. The list tests cover
 * numbered recent-item actions, a list of tab titles, a list joined from other lists, and a
 * decorator that reports each element added or removed.
 */
package com.weltevia.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Tree state and the tree proxy; promotion in the rearrangeable tree; the list models that
 * number, join, and watch other lists.
 */
public class TreeAndListModelsTest {

    @Test
    public void treeStateComesBackAfterTheModelIsReloaded() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode fruit = new DefaultMutableTreeNode("fruit");
        DefaultMutableTreeNode apple = new DefaultMutableTreeNode("apple");
        fruit.add(apple);
        root.add(fruit);
        root.add(new DefaultMutableTreeNode("veg"));
        DefaultTreeModel model = new DefaultTreeModel(root);
        TreeModelProxy proxy = new TreeModelProxy(model);
        // The tree listens to the proxy, not the model, so it sees only what the proxy forwards.
        JTree tree = new JTree(proxy);
        TreePath applePath = new TreePath(new Object[] {root, fruit, apple});
        // Selecting apple expands fruit, since JTree by default expands the parents of a selected
        // path.
        tree.setSelectionPath(applePath);
        assertTrue(tree.isExpanded(applePath.getParentPath()));

        TreeState state = new TreeState(tree);
        // reload collapses the whole tree and drops the selection, as the next two lines check.
        model.reload();
        assertFalse(tree.isExpanded(applePath.getParentPath()));
        assertEquals(0, tree.getSelectionCount());
        // Here restoreState returns true, having put back both the expansion and the selection.
        assertTrue(state.restoreState(tree));
        assertTrue(tree.isExpanded(applePath.getParentPath()));
        assertEquals(applePath, tree.getSelectionPath());

        // The proxy passes events on as its own and can take another model.
        final List<Object> sources = new ArrayList<Object>();
        proxy.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { sources.add(e.getSource()); }
            public void treeNodesInserted(TreeModelEvent e) { sources.add(e.getSource()); }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { sources.add(e.getSource()); }
        });
        model.insertNodeInto(new DefaultMutableTreeNode("pear"), fruit, 1);
        // The rows are root, fruit, apple, pear and veg, so the proxy passed the insertion on to
        // the tree.
        assertEquals(5, tree.getRowCount());
        proxy.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("other")));
        assertEquals("other", tree.getModel().getRoot().toString());
        // The two events are the insertion and the structure change from the swap; neither names
        // the wrapped model as its source.
        assertEquals(2, sources.size());
        assertFalse(sources.contains(model));
    }

    @Test
    public void theProxyIsTheSourceOfForwardedEvents() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultTreeModel model = new DefaultTreeModel(root);
        TreeModelProxy proxy = new TreeModelProxy(model);
        final List<Object> sources = new ArrayList<Object>();
        proxy.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesInserted(TreeModelEvent e) { sources.add(e.getSource()); }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) { }
        });
        model.insertNodeInto(new DefaultMutableTreeNode("pear"), root, 0);
        assertEquals(Arrays.asList(proxy), sources);
    }

    @Test
    public void treeStateIsTakenOfACollapsedRoot() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new DefaultMutableTreeNode("fruit"));
        JTree tree = new JTree(new DefaultTreeModel(root));
        // The state taken is a collapsed, selected root, and after the restore only the root row
        // shows.
        tree.collapseRow(0);
        tree.setSelectionRow(0);
        TreeState state = new TreeState(tree);
        tree.clearSelection();
        assertTrue(state.restoreState(tree));
        assertEquals(1, tree.getRowCount());
    }

    @Test
    public void theProxyHandsARenameToItsModel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
            DefaultMutableTreeNode apple = new DefaultMutableTreeNode("apple");
            root.add(apple);
            JTree tree = new JTree(new TreeModelProxy(new DefaultTreeModel(root)));
            // The rename goes through the proxy and ends in the DefaultTreeModel, which sets the
            // node's user object.
            tree.getModel().valueForPathChanged(new TreePath(new Object[] {root, apple}), "pome");
            assertEquals("pome", apple.getUserObject());
        });
    }

    @Test
    public void promotingWhileKeepingRowsSelectsThePromotedNode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
            DefaultMutableTreeNode parent = new DefaultMutableTreeNode("parent");
            DefaultMutableTreeNode b = new DefaultMutableTreeNode("b");
            parent.add(new DefaultMutableTreeNode("a"));
            parent.add(b);
            parent.add(new DefaultMutableTreeNode("c"));
            root.add(parent);
            DefaultRearrangeableTreeModel model = new DefaultRearrangeableTreeModel(new DefaultTreeModel(root));
            // MAINTAIN_ROW is the behaviour under test; with it the promoted node keeps the
            // selection.
            model.setPromotionBehavior(AbstractRearrangeableTreeModel.PromotionBehavior.MAINTAIN_ROW);
            JTree tree = new JTree(model);
            tree.setSelectionPath(new TreePath(new Object[] {root, parent, b}));

            // b takes c as its child and moves up beside parent; only b stays selected.
            new DefaultRearrangeableTreeModel$5("Promote", tree, model).actionPerformed(null);
            assertEquals(Arrays.asList(new TreePath(new Object[] {root, b})), Arrays.asList(tree.getSelectionPaths()));
            // b now sits at index 1 under root, after parent, so it can move up.
            assertTrue(model.canMoveUp(Arrays.asList(tree.getSelectionPaths())));
        });
    }

    @Test
    public void movesKeepRunsUnderTheirOwnParentAndRefuseTheRoot() throws Exception {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode a = new DefaultMutableTreeNode("a"), b = new DefaultMutableTreeNode("b");
        a.add(new DefaultMutableTreeNode("a0"));
        a.add(new DefaultMutableTreeNode("a1"));
        for (String name : new String[] {"b0", "b1", "b2"}) {
            b.add(new DefaultMutableTreeNode(name));
        }
        root.add(a);
        root.add(b);
        DefaultRearrangeableTreeModel model = new DefaultRearrangeableTreeModel(new DefaultTreeModel(root));

        // a1 and b2 sit at consecutive indices but under different parents.
        model.moveUp(Arrays.asList(new TreePath(new Object[] {root, a, a.getChildAt(1)}),
                new TreePath(new Object[] {root, b, b.getChildAt(2)})));
        // a1 moves above a0 and b2 moves above b1; neither crosses into the other parent.
        assertEquals("[a1, a0]", Collections.list(a.children()).toString());
        assertEquals("[b0, b2, b1]", Collections.list(b.children()).toString());

        List<TreePath> rootOnly = Collections.singletonList(new TreePath(root));
        // The root has no parent, so it cannot move up, move down or be demoted.
        assertFalse(model.canMoveUp(rootOnly));
        assertFalse(model.canMoveDown(rootOnly));
        assertFalse(model.canDemote(rootOnly));
    }

    @Test
    public void listModelsNumberJoinAndWatchOtherLists() {
        DefaultListModel<String> files = new DefaultListModel<String>();
        files.addElement("a.txt");
        final List<Integer> executed = new ArrayList<Integer>();
        RecentItemListModel recent = new RecentItemListModel(files) {
            protected void executeItem(int index) {
                executed.add(index);
            }
        };
        files.add(0, "b.txt");
        assertEquals(2, recent.getSize());
        // Each name is a two-character number, padded on the left, then the item; b.txt was
        // inserted at the front and became item 1.
        assertEquals(" 1 b.txt", recent.getElementAt(0).getValue(Action.NAME));
        assertEquals(" 2 a.txt", recent.getElementAt(1).getValue(Action.NAME));
        // The second item's mnemonic is the key for its digit, 2.
        assertEquals(KeyEvent.VK_2, recent.getElementAt(1).getValue(Action.MNEMONIC_KEY));
        recent.getElementAt(1).actionPerformed(null);
        // The action passes its own index, 1, to executeItem.
        assertEquals(Arrays.asList(1), executed);
        files.remove(0);
        // Removing b.txt renumbers a.txt as item 1.
        assertEquals(" 1 a.txt", recent.getElementAt(0).getValue(Action.NAME));

        // Numbers past ten follow an insertion and a removal near the front too.
        DefaultListModel<String> many = new DefaultListModel<String>();
        for (int i = 0; i < 11; i++) {
            many.addElement("f" + i);
        }
        RecentItemListModel numbered = new RecentItemListModel(many) {
            protected void executeItem(int index) {
            }
        };
        many.add(0, "new");
        // Eleven items plus one in front puts f10 at index 11 with number 12, and two digits fill
        // the width with no padding.
        assertEquals("12 f10", numbered.getElementAt(11).getValue(Action.NAME));
        many.remove(0);
        // After the removal, f10 is back at index 10 with number 11.
        assertEquals("11 f10", numbered.getElementAt(10).getValue(Action.NAME));

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Text", new JLabel());
        tabs.addTab("Tree", new JLabel());
        // The title list equals a plain list of the tab titles in tab order.
        assertEquals(Arrays.asList("Text", "Tree"), new TabbedPaneTitleList(tabs));

        DefaultListModel<String> more = new DefaultListModel<String>();
        more.addElement("c.txt");
        // files now holds only a.txt, so the joined list is a.txt, then c.txt, then whatever more
        // gains.
        CompositeListModel joined = new CompositeListModel(Arrays.asList(files, more));
        more.addElement("d.txt");
        assertEquals(3, joined.getSize());
        assertEquals("d.txt", joined.getElementAt(2));
        joined.getComponentLists().removeElementAt(0);
        // With files dropped, more's c.txt moves to index 0.
        assertEquals("c.txt", joined.getElementAt(0));

        // A list put in front, then another list taken out: only that one is unhooked.
        DefaultListModel<String> front = new DefaultListModel<String>();
        front.addElement("z.txt");
        joined.getComponentLists().insertElementAt(front, 0);
        final List<String> removed = new ArrayList<String>();
        joined.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) { }
            public void intervalRemoved(ListDataEvent e) { removed.add(e.getIndex0() + "-" + e.getIndex1()); }
            public void contentsChanged(ListDataEvent e) { }
        });
        joined.getComponentLists().removeElementAt(1);
        // front holds one element, so more's two elements sat at joined indices 1 and 2.
        assertEquals(Arrays.asList("1-2"), removed);
        // more keeps no listener once it leaves the join.
        assertEquals(0, more.getListDataListeners().length);

        final List<String> seen = new ArrayList<String>();
        new ListModelDecorator<String>(more) {
            protected void handleAdd(String element) { seen.add("+" + element); }
            protected void handleRemove(String element) { seen.add("-" + element); }
        };
        more.set(0, "e.txt");
        more.remove(1);
        // The decorator first reports the elements present when it is built. It then reports the
        // set as a removal followed by an addition, and finally the removal.
        assertEquals(Arrays.asList("+c.txt", "+d.txt", "-c.txt", "+e.txt", "-d.txt"), seen);
    }
}
