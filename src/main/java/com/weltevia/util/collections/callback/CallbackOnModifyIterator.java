package com.weltevia.util.collections.callback;

import java.util.Iterator;

public abstract class CallbackOnModifyIterator implements Iterator {
    
    private final Iterator iterator;

    protected Iterator getIterator() {
        return iterator;
    }

    protected CallbackOnModifyIterator(Iterator iterator) {
        this.iterator = iterator;
    }
    
    /**
     * This method should be overriden in order to react to method calls
     * on this iterator that modify the underlying collection.  By default
     * no action is taken.
     */
    protected void beforeModify() {
    }
    
    /**
     * This method should be overriden in order to react to method calls
     * on this iterator that modify the underlying collection.  By default
     * no action is taken.
     */
    protected void afterModify() {
    }
    
    @Override
    public boolean hasNext() {
        // Reads pass straight through and never trigger callbacks.
        return getIterator().hasNext();
    }
    
    @Override
    public Object next() {
        return getIterator().next();
    }
    
    @Override
    public void remove() {
        // Brackets the removal. If the backing remove throws, for example before next, afterModify
        // is skipped although beforeModify has already run.
        beforeModify();
        getIterator().remove();
        afterModify();
    }
    
}
