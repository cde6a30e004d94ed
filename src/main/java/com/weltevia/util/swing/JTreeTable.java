package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A table of a {@link TreeTableModel} whose first column shows the tree: a click on a node's
 * handle, or a double click on the node, expands or collapses it, and the rows below follow.
 */
public class JTreeTable extends JTable {
    private final TreeRenderer tree;

    public JTreeTable(TreeTableModel treeTableModel) {
        tree = new TreeRenderer(treeTableModel);
        // The table's selection is the one shown, so the tree keeps none.
        tree.setSelectionModel(null);
        tree.setShowsRootHandles(true);
        tree.setRowHeight(getRowHeight());
        setModel(new TreeTableModelAdapter(treeTableModel, tree));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (column >= 0 && convertColumnIndexToModel(column) == 0) {
                    // The tree is as high as the table, so only x is moved into the tree.
                    Rectangle cell = getCellRect(rowAtPoint(e.getPoint()), column, true);
                    tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiersEx(),
                            e.getX() - cell.x, e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
                }
            }
        });
    }

    public JTree getTree() {
        return tree;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        return convertColumnIndexToModel(column) == 0 ? tree : super.getCellRenderer(row, column);
    }

    /**
     * Paints the tree row of a table row: the tree spans the table's height and is moved up by
     * the rows above.
     */
    private final class TreeRenderer extends JTree implements TableCellRenderer {
        private int visibleRow;

        TreeRenderer(TreeTableModel model) {
            super(model);
        }

        @Override
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, 0, width, JTreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            if (getCellRenderer() instanceof DefaultTreeCellRenderer) {
                ((DefaultTreeCellRenderer) getCellRenderer()).setBackgroundNonSelectionColor(getBackground());
            }
            visibleRow = row;
            return this;
        }
    }
}
