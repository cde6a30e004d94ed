/*
 * Forwards every tree model event on the menu hierarchy tree, whatever its kind, to restartSolver
 * with the bucket given at construction, so any node change, insertion, removal or structure
 * change starts a fresh search.
 */
package com.weltevia.monique;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class MoniquePanel$2 implements TreeModelListener {
    private ResultsBucket bucket;
    private MoniquePanel panel;

    MoniquePanel$2(MoniquePanel panel, ResultsBucket bucket) {
        this.panel = panel;
        this.bucket = bucket;
    }

    public void treeNodesChanged(TreeModelEvent e) {refresh();
    }

    public void treeNodesInserted(TreeModelEvent e) {refresh();
    }

    public void treeNodesRemoved(TreeModelEvent e) {refresh();
    }

    public void treeStructureChanged(TreeModelEvent e) {refresh();
    }

    private void refresh() {
        panel.restartSolver(bucket);
    }
}
