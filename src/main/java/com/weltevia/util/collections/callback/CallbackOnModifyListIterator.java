/*
 * Adds callbacks to a ListIterator: add and set run beforeModify, then the delegate call, then
 * afterModify. remove gets the same order from CallbackOnModifyIterator, and the navigation
 * methods only forward. Unlike CallbackOnModifyList.set, set here runs afterModify even when the
 * value does not change, and a throwing delegate call skips afterModify.
 */
package com.weltevia.util.collections.callback;

import java.util.Iterator;
import java.util.ListIterator;

public abstract class CallbackOnModifyListIterator extends CallbackOnModifyIterator implements ListIterator {
    
    protected CallbackOnModifyListIterator(ListIterator iterator) {
        super(iterator);
    }
    
    /**
     * The constructor accepts only a ListIterator and passes it to the superclass, so this cast
     * holds.
     */
    private ListIterator getListIterator() {
        return (ListIterator) super.getIterator();
    }

    @Override
    public void add(Object o) {
        beforeModify();
        getListIterator().add(o);
        afterModify();
    }
    
    @Override
    public boolean hasPrevious() {
        return getListIterator().hasPrevious();
    }
    
    @Override
    public int nextIndex() {
        return getListIterator().nextIndex();
    }
    
    @Override
    public Object previous() {
        return getListIterator().previous();
    }
    
    @Override
    public int previousIndex() {
        return getListIterator().previousIndex();
    }
    
    @Override
    public void set(Object o) {
        beforeModify();
        getListIterator().set(o);
        afterModify();
    }

    @Override
    protected final Iterator getIterator() {
        return (ListIterator) super.getIterator();
    }
}
