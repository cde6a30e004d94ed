package com.weltevia.util.swing.activation;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Criterion that is satisfied if all selected paths are in range.
 */
public class RangedSelectionDepthCriterion extends AbstractActivationCriterion {
    final TreeSelectionModel selectionModel;
    private final int minDepth;
    private final Integer maxDepth;

    /**
     * Constructor.
     * 
     * @param selectionModel selection model
     * @param minDepth the minimum allowed depth (inclusive)
     * @param maxDepth the maximum allowed depth (inclusive)
     */
    public RangedSelectionDepthCriterion(final TreeSelectionModel selectionModel, final int minDepth, final Integer maxDepth) {
        this.selectionModel = selectionModel;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;

        this.selectionModel.addTreeSelectionListener(new TreeSelectionListener() {
            /**
             * {@inheritDoc}
             * @see TreeSelectionListener#valueChanged(TreeSelectionEvent)
             */
            public void valueChanged(final TreeSelectionEvent event) {
                // only notify when state changes
                final TreePath[] currentPaths;
                // Java evaluates the left operand first, so currentPaths is assigned before the
                // right side reads it. The selection before the event is rebuilt from it, and
                // listeners are notified only when "all in range" differs before and after. A null
                // current selection counts as in range.
                if (allPathsInRange(getPriorSelection(currentPaths = selectionModel.getSelectionPaths(), event))
                        ^ (currentPaths == null || allPathsInRange(Arrays.asList(currentPaths)))) fireStateChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     * @see ActivationCriterion#test()
     */
    public boolean test() {
        final TreePath[] currentPaths;
        // A null selection or an empty one satisfies the criterion.
        if ((currentPaths = selectionModel.getSelectionPaths()) != null && !allPathsInRange(Arrays.asList(currentPaths))) return false;
        return true;
    }

    /**
     * {@inheritDoc}
     * @see Object#toString()
     */
    public String toString() {
        // A null maxDepth prints as "null", meaning no upper bound.
        return "Selections out of range [" + minDepth + ", " + maxDepth + "]";
    }

    /**
     * Determines if collection is in range.
     * 
     * @param paths paths to inspect
     * @return true if all are in range
     */
    final boolean allPathsInRange(final Collection paths) {
        for (final Iterator it = paths.iterator(); it.hasNext();) {
            final TreePath path = (TreePath) it.next();

            // Depth is the path count, which includes the root; root, a, b has depth 3. Both
            // bounds are inclusive, and a null maxDepth means no upper bound.
            if (path.getPathCount() < minDepth || (maxDepth != null && path.getPathCount() > maxDepth)) return false;
        }

        return true;
    }

    /**
     * Calculates prior selection based on the change that caused this event and the new set of selected nodes.
     * 
     * @param priorPaths the currently visible selection
     * @param event fired from source
     * @return prior paths
     */
    public static Set getPriorSelection(final TreePath[] priorPaths, final TreeSelectionEvent event) {
        // priorPaths is the selection after the event; the loop below undoes the event on a copy.
        final Set prior = new HashSet(priorPaths == null ? Collections.emptyList() : Arrays.asList(priorPaths));

        final TreePath[] paths = event.getPaths();
        for (int i = 0; i < paths.length; i++) {
            // An added path was absent before, so it is removed; a removed path was present, so it
            // is put back. Current {A, B} with B added and C removed gives {A, C}.
            if (event.isAddedPath(i)) prior.remove(paths[i]);
            else {
                prior.add(paths[i]);
            }
        }

        return prior;
    }
}
