/*
 * Decorates a List so that each index-based change runs onBeforeModify before the delegate call
 * and, when something changed, onAfterModify after it. This holds whether the change is made
 * directly, through a list iterator or through a sub-list. Reads such as get, indexOf and
 * lastIndexOf go straight to the delegate.
 */
package com.weltevia.util.collections.callback;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * List whose modification is recognizable
 * through callback methods.  Operations that change the ordering
 * of elements in the collection, or require adding or removing
 * elements from the collection, invoke the modification callback methods.
 */

public class CallbackOnModifyList extends CallbackOnModifyCollection implements List {
    
    protected CallbackOnModifyList(List list) {
        super(list);
    }

    protected final List getList() {
        return (List) super.getDelegate();
    }
    
    @Override
    public boolean addAll(int index, Collection collection) {
        // The before callback always runs, but the after callback runs only when the delegate
        // reports a change, so addAll(0, emptyList) runs just the before callback.
        onBeforeModify();
        boolean added = getList().addAll(index, collection);
        if(added)
            onAfterModify();
        return added;
    }
    
    @Override
    public Object get(int index) {
        return getList().get(index);
    }
    
    @Override
    public Object set(int index, Object element) {
        // The after callback is skipped when the new element equals the one it replaces. For
        // example, set(0, "x") over "x" runs only the before callback, and so does null over null.
        onBeforeModify();
        Object previous = getList().set(index, element);
        if(!equalsNullable(element, previous))
            onAfterModify();
        return previous;
    }

    @Override
    public void add(int index, Object element) {
        // An insert or removal by index changes the list whenever it returns normally, so both
        // callbacks run on every such call.
        onBeforeModify();
        getList().add(index, element);
        onAfterModify();
    }
    
    @Override
    public Object remove(int index) {
        onBeforeModify();
        Object removed = getList().remove(index);
        onAfterModify();
        return removed;
    }
    
    @Override
    public int indexOf(Object o) {
        return getList().indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return getList().lastIndexOf(o);
    }
    
    @Override
    public ListIterator listIterator() {
        return new CallbackOnModifyList$1(this, getList().listIterator());
    }
    
    @Override
    public ListIterator listIterator(int index) {
        return new CallbackOnModifyList$2(this, getList().listIterator(index));
    }
    
    @Override
    public List subList(int fromIndex, int toIndex) {
        CallbackOnModifyList originalList = this;
        return new CallbackOnModifyList$3(this, getList().subList(fromIndex, toIndex), originalList);
    }
    
    /**
     * Null-safe equality for set: two nulls are equal, and a non-null new element decides equality
     * through its own equals.
     */
    private static boolean equalsNullable(Object a, Object b) {
        if(a == null)
            return (b == null);
        else
            return a.equals(b);
    }

    @Override
    protected Collection getDelegate() {
        return (List) super.getDelegate();
    }
}
