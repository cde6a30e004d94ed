/*
 * Keeps each parent's children in a TreeSet ordered by the supplied comparator, stored in the node
 * map inherited from SimpleTreeModel, so child indices follow sort order rather than insertion
 * order. getChild walks the sorted set, getIndexOfChild counts the children that sort before the
 * given one, and addChildren inserts a batch and reports the resulting positions through
 * firePathEvent.
 */
package com.weltevia.util;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import javax.swing.tree.TreePath;

public class DefaultSortedTreeModel extends SimpleTreeModel {
    private final Comparator comparator;

    public DefaultSortedTreeModel(Comparator comparator) {
        super(new HashMap());
        this.comparator = comparator;
    }

    /** Returns the map from each parent node to its sorted set of children. */
    @Override
    protected final Map nodeMap() {
        return super.nodeMap();
    }

    /**
     * Steps the set's iterator index times and returns the element it lands on; running past the
     * end turns NoSuchElementException into IndexOutOfBoundsException. Cost grows linearly with
     * index.
     */
    public Object getChild(Object parent, int index) {
        // Get the set of children for this parent:
        NavigableSet set = (NavigableSet) nodeMap().get(parent);

        Iterator iter = set.iterator();
        if (iter == null) {
            throw new IndexOutOfBoundsException();
        }

        // Loop ``index'' times to find the requested child:
        try {
            for (int i = 0; i < index; ++i) {
                iter.next();
            }
            return iter.next();
        } catch (NoSuchElementException e) {
            throw new IndexOutOfBoundsException();
        }
    }
    
    public int getIndexOfChild(Object parent, Object child) {
        // Get the set of children for this parent:
        NavigableSet set = (NavigableSet) nodeMap().get(parent);
        if (set == null || !set.contains(child)) {
            return -1;
        }

        // The index is the count of siblings that sort strictly before child, e.g. children {a, c,
        // e} give index 2 for e.
        return set.headSet(child).size();
    }

    private void addChildren(TreePath path, Collection children) {
        // Stop immediately if nothing was passed in:
        if (children.isEmpty()) {
            return;
        }
        
        Object parent = path.getLastPathComponent();

        NavigableSet set;
        if (nodeMap().containsKey(parent)) {
            set = (NavigableSet) nodeMap().get(parent);
        } else {
            set = createChildSet();
            nodeMap().put(parent, set);
        }

        int[] indices = new int[children.size()];
        int i = 0;
        // New children are added in comparator order, so each recorded index still holds when the
        // event fires, because later batch members sort after it; a duplicate throws after earlier
        // children are already added, and no event fires.
        for (Object child : new SortedChildSet(this, comparator, children)) {
            if (!set.add(child)) {
                throw new IllegalArgumentException("Child already present: " + child);
            }
            indices[i++] = set.headSet(child).size();
        }

        firePathEvent(path, indices);
    }

    private NavigableSet createChildSet() {
        return new TreeSet(comparator);
    }

}
