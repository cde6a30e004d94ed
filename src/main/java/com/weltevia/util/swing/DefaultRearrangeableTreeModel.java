package com.weltevia.util.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Implementation of {@link RearrangeableTreeModel} that wraps a {@link DefaultTreeModel}.
 *
 */
public class DefaultRearrangeableTreeModel extends AbstractRearrangeableTreeModel {

    /**
     * Package-visible so the demo actions and listeners all log through this one logger.
     */
    static final Logger logger = Logger.getLogger(DefaultRearrangeableTreeModel.class);

    /**
     * Constructor.
     *
     * @param treeModel    Tree model representing the tree this model needs to manage.
     */
    public DefaultRearrangeableTreeModel(DefaultTreeModel treeModel) {

        super(treeModel);
    }

    /**
     * Returns the underlying tree model.
     *
     * @return    The underlying tree model.
     */
    @Override
    public DefaultTreeModel getModel() {

        // The cast holds because the only constructor accepts a DefaultTreeModel.
        return (DefaultTreeModel) super.getModel();
    }

    /**
     * Inserts the specified nodes into the underlying {@link DefaultTreeModel} under the specified parent, starting at the
     * given position.
     *
     * @param parentPath    Tree path identifying the parent under which to insert the nodes.
     * @param nodes         Nodes to insert, in order.
     * @param position      Position of the first inserted node; each following node goes one position further.
     */
    @Override
    protected void insert(TreePath parentPath, Collection nodes, int position) {

        // Node i goes to position + i, so the nodes keep their collection order. Inserting three
        // nodes at position 2 fills indices 2, 3 and 4. Inserting one at a time works because each
        // insert has already shifted the later children.
        int[] intendedPositions = new int[nodes.size()];
        MutableTreeNode[] newNodes = new MutableTreeNode[intendedPositions.length];
        int i = 0;
        for (Object currentNode : nodes) {

            intendedPositions[i] = position + i;
            newNodes[i] = (MutableTreeNode) currentNode;
            // The position must lie between 0 and the parent's current child count. insertNodeInto
            // fires one insertion event per node.
            getModel().insertNodeInto(newNodes[i], (MutableTreeNode) parentPath.getLastPathComponent(), intendedPositions[i]);
            i++;
        }
    }

    /**
     * Removes the specified nodes from their parents in the underlying {@link DefaultTreeModel}.
     *
     * @param parentPath    Tree path identifying the parent from which to remove the nodes.
     * @param nodes         Map whose values are the nodes to remove.
     */
    @Override
    protected void removeChildren(TreePath parentPath, Map nodes) {

        // Only the map values are used; the keys and parentPath play no part here. Each removal
        // fires its own event.
        for (Object node : nodes.values()) {

            getModel().removeNodeFromParent((MutableTreeNode) node);
        }
    }

    /**
     * Runs a demo application exercising the model.
     *
     * @param args    Command line arguments.
     */
    public static void main(String[] args) {

        // Sends the demo's log output to standard output.
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), ConsoleAppender.SYSTEM_OUT));
        JFrame frame = new JFrame(DefaultRearrangeableTreeModel.class.getName() + " Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(createDemoPanel());
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Creates a demo panel.
     *
     * @return  The demo panel.
     */
    static Component createDemoPanel() {

        JPanel mainPnl = new JPanel(new BorderLayout());
        JTree tree = new JTree();
        // DefaultRearrangeableTreeModel$1 is used so that moved nodes keep their expansion state.
        DefaultRearrangeableTreeModel rearrTreeModel = new DefaultRearrangeableTreeModel$1(
                new DefaultTreeModel(new DefaultMutableTreeNode("Root")), tree);
        tree.setModel(rearrTreeModel);
        // The root is hidden. With nothing selected, Insert falls back to the root, so top-level
        // nodes can still be added.
        tree.setRootVisible(false);
        mainPnl.add(new JScrollPane(tree), BorderLayout.CENTER);
        ButtonGroup bg = new ButtonGroup();
        JPanel behaviorPnl = new JPanel();
        for (AbstractRearrangeableTreeModel.PromotionBehavior behavior : AbstractRearrangeableTreeModel.PromotionBehavior.values()) {

            JRadioButton btn = new JRadioButton(new DefaultRearrangeableTreeModel$2(behavior.toString(), behavior, rearrTreeModel));
            bg.add(btn);
            behaviorPnl.add(btn);
            // Preselects the button for the model's current behavior so the radio group starts in
            // sync.
            if (rearrTreeModel.getPromotionBehavior() == behavior) {

                btn.setSelected(true);
            }
        }
        mainPnl.add(behaviorPnl, BorderLayout.NORTH);
        Action insertAction = new DefaultRearrangeableTreeModel$3("Insert", tree, rearrTreeModel);
        Action removeAction = new DefaultRearrangeableTreeModel$4("Remove", tree, rearrTreeModel);
        Action promoteAction = new DefaultRearrangeableTreeModel$5("Promote", tree, rearrTreeModel);
        Action demoteAction = new DefaultRearrangeableTreeModel$6("Demote", tree, rearrTreeModel);
        Action moveUpAction = new DefaultRearrangeableTreeModel$7("Move Up", tree, rearrTreeModel);
        Action moveDownAction = new DefaultRearrangeableTreeModel$8("Move Down", tree, rearrTreeModel);
        TreeSelectionListener selListener = new DefaultRearrangeableTreeModel$9(removeAction, tree, promoteAction, rearrTreeModel,
                demoteAction, moveUpAction, moveDownAction);
        tree.addTreeSelectionListener(selListener);
        // Model changes also refresh the action states, because a move can change what is allowed
        // while the selection stays the same.
        rearrTreeModel.addTreeModelListener(new DefaultRearrangeableTreeModel$10(selListener));
        // This first call, with a null event, sets the action states before the user selects
        // anything.
        selListener.valueChanged(null);
        mainPnl.add(new BtnPanel(new Action[]{insertAction, removeAction, promoteAction, demoteAction, moveUpAction, moveDownAction}),
                BorderLayout.SOUTH);

        return mainPnl;
    }
}
