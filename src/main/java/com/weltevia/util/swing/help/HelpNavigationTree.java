package com.weltevia.util.swing.help;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Navigates help links. When a link is selected it interacts with the help content panel to show the new content.
 */
public class HelpNavigationTree extends JTree {
    static final Logger logger = Logger.getLogger(HelpNavigationTree.class);

    /**
     * Constructor.
     *
     * @param contentPane hyper text
     * @param baseUrl starting point for navigation tree
     */
    public HelpNavigationTree(final HelpContentPane contentPane, final URL baseUrl) {
        // Non-root nodes are Map.Entry values whose key is the target location and whose value is
        // the display text.
        super(new HelpNavigationTreeModel(baseUrl));

        // hide the base
        setRootVisible(false);

        // Single selection gives the enter action and the double-click one path to act on.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // render each entry by its value
        setCellRenderer(new TreeCellRenderer() {
            /**
             * Display line to user.
             */
            private final TreeCellRenderer defaultRenderer = getCellRenderer();

            /**
             * {@inheritDoc}
             * @see TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
             */
            public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
                // The root is not treated as an entry and is rendered with a null value.
                return defaultRenderer.getTreeCellRendererComponent(tree, tree.getModel().getRoot() == value ? null : ((Map.Entry) value).getValue(), selected, expanded, leaf, row, hasFocus);
            }
        });

        // open the selected page on the enter key
        final Action openAction = new AbstractAction("Open Page") {
            /**
             * {@inheritDoc}
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            public void actionPerformed(final ActionEvent event) {
                final TreePath path;
                if ((path = getSelectionPath()) == null) return;

                final String target;
                // Entries with a null key have no target and are ignored.
                if ((target = (String) ((Map.Entry) path.getLastPathComponent()).getKey()) != null) {
                    if (logger.isDebugEnabled()) logger.debug("Go to: " + target);
                    contentPane.navigateTo(target);
                }
            }
        };

        // The anonymous class name serves as the action map key for the enter binding.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), openAction.getClass().getName());
        getActionMap().put(openAction.getClass().getName(), openAction);

        // a double click on a leaf navigates to its target
        addMouseListener(new MouseAdapter() {
            /**
             * Opens the page of a double-clicked leaf.
             * 
             *{@inheritDoc}
             *@see MouseAdapter#mouseClicked(MouseEvent)
             */
            public void mouseClicked(final MouseEvent event) {
                // singular selections should relay to content
                if (event.getClickCount() == 2 && getSelectionCount() == 1) {
                    // Double-click opens only leaves, while enter opens any selected node that has
                    // a key.
                    final Map.Entry node = (Map.Entry) getSelectionPath().getLastPathComponent();
                    if (getModel().isLeaf(node)) {
                        final String target = (String) node.getKey();

                        if (target != null) {
                            if (logger.isDebugEnabled()) logger.debug("Go to: " + target);
                            contentPane.navigateTo(target);
                        }
                    }
                }
            }
        });

        // full expansion
        for (int i = 0; i < getRowCount(); i++)
            expandRow(i);
    }

    /**
     * {@inheritDoc}
     * @see JTree#getModel()
     */
    public HelpNavigationTreeModel getModel() {
        // The cast holds only while the model set in the constructor is in place; installing
        // another model type makes this throw ClassCastException.
        return (HelpNavigationTreeModel) super.getModel();
    }
}
