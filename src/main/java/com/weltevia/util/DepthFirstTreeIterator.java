package com.weltevia.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Pre-order traversal: the node's own value first, then each child's subtree in index order.
 */
public class DepthFirstTreeIterator implements Iterator {
    private final TreeModel model;

    private int childIndex;

    /** Me */
    private final TreePath path;

    /** My kid */
    private Iterator current;

    private TreePath getPath() {
        return path;
    }

    public DepthFirstTreeIterator(TreeModel model) {
        this(model, new TreePath(model.getRoot()));
    }

    public DepthFirstTreeIterator(TreeModel model, TreePath path) {
        this.childIndex = 0;
        this.model = model;
        this.path = path;
        // Seeded with only this node's value so the first next() returns the node itself. Called
        // from the constructor, so overrides must not rely on subclass fields.
        this.current = Collections.singleton(getNodeValue(this.path)).iterator();
    }

    public Object next() {
        if (current.hasNext()) {
            return current.next();
        }
        // Each child's subtree iterator is built only when the previous one is exhausted;
        // childIndex advances once per child.
        TreePath next =
            getPath().pathByAddingChild(model.getChild(getPath().getLastPathComponent(), childIndex++));
        current = new SubtreeIterator(model, next);
        // A fresh subtree iterator always holds at least its own node, so this next() succeeds.
        return current.next();
    }

    public boolean hasNext() {
        // The child count is re-read from the model on every call.
        return current.hasNext() || childIndex < model.getChildCount(getPath().getLastPathComponent());

    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * <p>Default implementation: return the last path component.
     * 
     * Override in order to process subcomponents with a subclass.
     */
    protected Object getNodeValue(TreePath path) {
        return path.getLastPathComponent();
    }

    /**
     * <p>Return the items in this iterator as a <code>List</code>.
     *
     * @return this iterator's remainder as a <code>List</code>
     */
    public List toList() {
        // Consumes the rest of this iterator.
        List result = new ArrayList();
        while (hasNext()) {
            result.add(next());
        }
        return result;
    }

    /** Iterates a child's subtree, taking node values from the enclosing iterator. */
    private class SubtreeIterator extends DepthFirstTreeIterator {

        SubtreeIterator(TreeModel model, TreePath path) {
            super(model, path);
        }

        /**
         * Delegating to the enclosing iterator, which may delegate further up, makes an override
         * of getNodeValue apply at every depth.
         */
        protected final Object getNodeValue(TreePath path) {
            return DepthFirstTreeIterator.this.getNodeValue(path);
        }

    }
}
