package com.weltevia.util;

import com.weltevia.util.collections.RangeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * {@link com.weltevia.util.SimpleTreeModel} extension that keeps the children of each node in a list,
 * maintaining nodes in order.  Changes to the node hierarchy are followed by a fire event
 * for the changed node path.
 */
public class DefaultIndexedTreeModel extends SimpleTreeModel {
    private static final Logger logger = Logger.getLogger(DefaultIndexedTreeModel.class);

    /**
     * Default constructor that instantiates an empty tree model
     */
    public DefaultIndexedTreeModel(){
        // Maps each parent node to its ordered list of children; nodes are map keys, so their
        // equals and hashCode must stay stable while in the tree.
        super(new HashMap());
    }

    public final Map getChildrenMap(){
        return super.getChildrenMap();
    }

    /**
     * Indexed extension of {@link javax.swing.tree.TreeModel#getChild(Object, int)}.
     * Throws {@link IndexOutOfBoundsException} if the parent has no children.
     */
    public Object getChild(Object parent, int index){
        // A parent with no list throws rather than returning null.
        final List children = (List)super.getChildrenMap().get(parent);
        if(children== null){
            throw new IndexOutOfBoundsException("Can't find index " + index);
        }

        return children.get(index);
    }

    public int getIndexOfChild(Object parent, Object child){
        final List children = (List)super.getChildrenMap().get(parent);

        if(children == null){
            return -1;
        }

        return children.indexOf(child);
    }

    /**
     * Appending is an insert at the current child count, so the new children follow the existing
     * ones.
     */
    private void appendChildren(TreePath parent, Collection children){
        insertChildren(parent, getChildCount(parent.getLastPathComponent()), children);
    }

    /**
     * No event fires for an empty collection, and the parent's list is only created on the first
     * real insert.
     */
    private void insertChildren(TreePath parent, int index, Collection children){
        if(children.isEmpty()){
            return;
        }

        final Object lastPathComponent = parent.getLastPathComponent();

        final List parentChildren;
        if(super.getChildrenMap().containsKey(lastPathComponent)){
            parentChildren = (List)super.getChildrenMap().get(lastPathComponent);
        } else{
            parentChildren = newList();
            super.getChildrenMap().put(lastPathComponent, parentChildren);
        }

        // The list is updated before firing, because fireNodesInserted reads each new child back
        // by index.
        parentChildren.addAll(index, children);
        fireNodesInserted(parent, new RangeSet(0, children.size())
            .offset(index).toPrimitiveArray()
        );
    }

    /**
     * Replaces the value at the last element of the supplied treePath with the new object
     *
     * @param path the path for which the last element should be replaced.  Must have a
     * length of at least two.
     * @param newObject the object to replace the path component with
     */
    private void replaceChild(TreePath path, Object newObject){
        // The parent is the second-to-last path component, so the path needs at least two
        // components.
        final int index = ((List)super.getChildrenMap().get(path.getPathComponent(path.getPathCount()-2))).indexOf(path.getLastPathComponent());
        if(logger.isDebugEnabled()){
            logger.debug("Replace " + path.getLastPathComponent() + " with " + newObject + " at index " + index);
        }

        ((List)super.getChildrenMap().get(path.getPathComponent(path.getPathCount()-2))).set(index, newObject);

        // The old node's children move to the new key, so its subtree stays attached after the
        // replacement.
        final List renamedObjectChildren = (List)super.getChildrenMap().remove(path.getLastPathComponent());
        if(renamedObjectChildren != null) {
            super.getChildrenMap().put(newObject, renamedObjectChildren);
        }

        // The event path ends with the new object, since the old one is no longer in the parent's
        // list.
        fireNodeChanged(path.getParentPath().pathByAddingChild(newObject));
    }

    private static List newList(){
        return new ArrayList();
    }
}
