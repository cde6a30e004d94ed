package com.weltevia.util.swing;

import java.awt.Component;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.table.JTableHeader;

import org.apache.commons.collections15.BidiMap;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Sorts a {@link TreeTableModel} by wrapping an instance of
 * {@link com.weltevia.util.swing.TableSorter TableSorter}. A custom
 * {@link TableSorter} notifies this {@link TreeTableModel
 * TreeTableModel}-wrapping model when the user has changed the sort. From this
 * point on, all conversion from sorted to not-sorted (default) index and back
 * are done by a {@link BidiMap} per parent node.
 * </p>
 * Multi-column sorting is supported. Sorting can also be applied without
 * calling {@link #setTableHeader(JTableHeader)} by using
 * {@link #getSortDirectives()}. Use {@link #viewIndex(Object, int)} or
 * {@link #getOldToNewIndexMap(Object)}.{@link BidiMap#getKey(Object)} to
 * convert between the indices of the wrapped model and the sorted ones.
 */
public class TreeTableSorter extends AbstractTreeTableModel {
static final Logger logger = Logger.getLogger(TreeTableSorter.class);

/**
 * The TableSorter wraps a table model with no rows. It only handles header clicks and per-column
 * comparators, and it reports each status change back into the sort directives.
 */
final TableSorter tableSorter = new TreeTableSorter$2(this, new TreeTableSorter$1(this));

final Map sortDirectives = new TreeTableSorter$3(this);

final Comparator rowComparator = new TreeTableSorter$4(this);

/**
 * Holds index maps keyed by parent node and built lazily. Every fire method clears the whole
 * cache, so any event rebuilds all orders on next access.
 */
private final Map indexMaps = new HashMap();

final TreeTableModel model;

/**
 * Events of the wrapped model are translated to displayed indices and re-fired from this sorter.
 */
public TreeTableSorter(TreeTableModel model) {
    super(model);
    this.model = model;
    this.model.addTreeModelListener(new TreeTableSorter$5(this));
}

@Override
public Object getRoot() {
    return model.getRoot();
}

@Override
public Class getColumnClass(int columnIndex) {
    return model.getColumnClass(columnIndex);
}

@Override
public int getColumnCount() {
    return model.getColumnCount();
}

@Override
public String getColumnName(int column) {
    return model.getColumnName(column);
}

@Override
public int getChildCount(Object node) {
    return model.getChildCount(node);
}

@Override
public Object getValueAt(Object node, int column) {
    return model.getValueAt(node, column);
}

@Override
public boolean isCellEditable(Object node, int column) {
    return model.isCellEditable(node, column);
}

@Override
public void setValueAt(Object aValue, Object node, int column) {
    model.setValueAt(aValue, node, column);
}

@Override
public Object getChild(Object parent, int index) {
    // index is the displayed index, and getKey maps it back to the wrapped one. An index outside
    // 0..childCount-1 gives null, and the unboxing then throws NullPointerException.
    return model.getChild(parent, (Integer)getOldToNewIndexMap(parent).getKey(index));
}

/**
 * This method is <b>NOT</b> in any way equivalent to
 * {@link TreeTableModel#getChild(Object, int)}. <code>i</code> is the index of
 * the child in the wrapped {@link TreeTableModel}, not the displayed index.
 * 
 * @return the displayed (sorted) index of the child at <code>i</code> in the
 *         wrapped {@link TreeTableModel}
 */
public int viewIndex(Object node, int i) {
    return (Integer)getOldToNewIndexMap(node).get(i);
}

/**
 * Maps each wrapped-model child index of the same parent to its displayed index.
 */
private int[] convertIndices(Object parent, int[] oldIndices) {
    int[] newIndices = new int[oldIndices.length];
    for(int i = 0;i < oldIndices.length;i++) {
        newIndices[i] = (Integer)getOldToNewIndexMap(parent).get(oldIndices[i]);
    }
    return newIndices;
}

private TreeModelEvent convertEvent(TreeModelEvent oldEvent) {
    if(oldEvent.getChildIndices() == null) {
        // Events without child indices are passed on unchanged
        return oldEvent;
    }
    Object parent = oldEvent.getTreePath().getLastPathComponent();
    int[] newIndices = convertIndices(parent, oldEvent.getChildIndices());
    Object[] children = oldEvent.getChildren();
    // The TreeMap orders the converted indices ascending, as TreeModelEvent listeners expect, and
    // keeps each child paired with its index. No two keys collide because the index map is a
    // permutation.
    SortedMap children2 = new TreeMap();
    for(int i = 0;i < newIndices.length;i++) {
        children2.put(new Integer(newIndices[i]), children[i]);
    }
    newIndices = new int[children2.keySet().size()];
    Object[] sortedChildren = children2.values().toArray();
    {
        Integer[] newIndices2 = ((Integer[])children2.keySet().toArray(new Integer[children2.size()]));
        for(int i = 0;i < newIndices2.length;i++) {
            newIndices[i] = newIndices2[i];
        }
    }
    // Only the source changes. The path is unchanged because sorting reorders siblings, never
    // ancestors.
    return new TreeModelEvent(TreeTableSorter.this, oldEvent.getTreePath(), newIndices, sortedChildren);
}

// Converts an event of the wrapped model for the model listener
static TreeModelEvent convertEvent(TreeTableSorter sorter, TreeModelEvent oldEvent) {
    return sorter.convertEvent(oldEvent);
}

@Override
protected final void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    // Any change may alter child sets or sort values, so cached orders are dropped before
    // listeners query children again.
    indexMaps.clear();
    super.fireTreeNodesChanged(source, path, childIndices, children);
}

@Override
protected final void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
    indexMaps.clear();
    super.fireTreeNodesInserted(source, path, childIndices, children);
}

@Override
protected final void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
    indexMaps.clear();
    super.fireTreeNodesRemoved(source, path, childIndices, children);
}

@Override
protected final void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    indexMaps.clear();
    super.fireTreeStructureChanged(source, path, childIndices, children);
}

/**
 * The key is the wrapped index and the value is the displayed index. For example, wrapped children
 * [c, a, b] sorted ascending give get(0)=2 and getKey(0)=1.
 */
public BidiMap getOldToNewIndexMap(Object parent) {
    TreeTableSorter$IndexMap result = (TreeTableSorter$IndexMap)indexMaps.get(parent);
    if(result == null) {
        if(logger.isDebugEnabled())
            logger.debug("No cached map for node " + parent);
        result = new TreeTableSorter$IndexMap(this, parent);
        indexMaps.put(parent, result);
    }
    return result;
}

public void setTableHeader(JTableHeader tableHeader) {
    tableSorter.setTableHeader(tableHeader);
}

/**
 * This map is live: column index to true for ascending or false for descending. Insertion order is
 * sort priority, and every change resorts and updates the header.
 */
public Map getSortDirectives() {
    return sortDirectives;
}

public void setColumnComparator(Class type, Comparator comparator) {
    tableSorter.setColumnComparator(type, comparator);
}

protected final Comparator getColumnComparator(int column) {
    return tableSorter.getComparator(column);
}

/**
 * Demo entry point that logs to standard output.
 */
public static void main(String[] args) {
    Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), ConsoleAppender.SYSTEM_OUT));
    JFrame f = new JFrame(TreeTableSorter.class.getName() + " Test");
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.add(createTestComponent());
    f.pack();
    f.setVisible(true);
}

static Component createTestComponent() {
    // Demo data rooted at Integer 0.
    TreeTableModel treeTableModel = new TreeTableSorter$6(0);
    TreeTableSorter ttm = new TreeTableSorter(treeTableModel);
    JTreeTable ttt = new JTreeTable(ttm);
    ttt.getTree().setRootVisible(false);
    ttm.setTableHeader(ttt.getTableHeader());
    return new JScrollPane(ttt);
}

}
