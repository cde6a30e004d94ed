/*
 * Wraps a NavigableSet so that reads go straight to it, while each mutating method here also
 * notifies the subclass through onChange() when the wrapped set reports a change. Ordering,
 * comparator, equality, hashing and toString all come from the wrapped set. Positions are derived
 * from order: an element's index is the number of elements smaller than it. The one-argument range
 * views forward to the two-argument forms with the usual SortedSet bounds.
 */
package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.NavigableSet;

abstract class AbstractIndexedNavigableSet implements IndexedNavigableSet
{

    /**
     * The wrapped set is fixed at construction and holds every element. Subclasses reach it
     * through getDelegate().
     */
    private final NavigableSet delegate;

    final NavigableSet getDelegate() {
        return delegate;
    }

    protected AbstractIndexedNavigableSet(NavigableSet set)
    {
        this.delegate= set;
    }
    
    @Override
    public Object ceiling(final Object obj)
    {
        return this.getDelegate().ceiling(obj);
    }

    @Override
    public Comparator comparator()
    {
        return this.getDelegate().comparator();
    }

    @Override
    public boolean contains(final Object obj)
    {
        return this.getDelegate().contains(obj);
    }

    @Override
    public boolean containsAll(final Collection collection)
    {
        return this.getDelegate().containsAll(collection);
    }
    
    @Override
    public boolean equals(final Object obj)
    {
        return this.getDelegate().equals(obj);
    }

    @Override
    public Object first()
    {
        return this.getDelegate().first();
    }

    @Override
    public Object floor(final Object obj)
    {
        return this.getDelegate().floor(obj);
    }
        
    public int hashCode()
    {
        return this.getDelegate().hashCode();
    }
 
    @Override
    public Object higher(final Object obj)
    {
        return this.getDelegate().higher(obj);
    }
    

    public boolean isEmpty()
    {
        return this.getDelegate().isEmpty();
    }
    
    @Override
    public Object last()
    {
        return this.getDelegate().last();
    }
    
    @Override
    public Object lower(final Object obj)
    {
        return this.getDelegate().lower(obj);
    }
    
    public int size()
    {
        return this.getDelegate().size();
    }
       
    public IndexedNavigableSet headSet(final Object obj)
    {
        // headSet excludes obj, tailSet includes it, and subSet includes objFrom but excludes
        // objTo, matching SortedSet.
        return this.headSet(obj, false);
    }
    
    public IndexedNavigableSet tailSet(final Object obj)
    {
        return this.tailSet(obj, true);
    }
    
    public IndexedNavigableSet subSet(final Object objFrom, final Object objTo)
    {
        return this.subSet(objFrom, true, objTo, false);
    }
    
    public Object[] toArray()
    {
        return this.getDelegate().toArray();
    }
    
    public Object[] toArray(final Object[] array)
    {
        return this.getDelegate().toArray(array);
    }

    public String toString()
    {
        return this.getDelegate().toString();
    }

    public int indexOf(final Object obj)
    {
        // Counts the elements strictly below obj, which is its zero-based position. For {10, 20,
        // 30}, indexOf(20) gives headSet(20, false) = {10}, so 1. An element that is not present
        // yields -1, not an insertion point.
        return this.contains(obj) ? this.headSet(obj, false).size() : -1;
    }

    // called after every modification of the delegate set
    abstract void onChange();

    public boolean add(final Object obj)
    {
        // onChange() runs only when the wrapped set reports a change, so adding a duplicate
        // returns false without notifying.
        if(this.delegate.add(obj))
        {
            this.onChange();
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean addAll(final Collection collection)
    {
        if(this.delegate.addAll(collection))
        {
            this.onChange();
            return true;
        }
        else
        {
            return false;
        }
    }

    public void clear()
    {
        this.delegate.clear();
        // clear() notifies even when the set was already empty, because clear reports nothing
        // back.
        this.onChange();
    }

    public boolean remove(final Object obj)
    {
        if(this.delegate.remove(obj))
        {
            this.onChange();
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public boolean removeAll(final Collection collection)
    {
        // Bulk operations notify once per call, not once per element.
        if(this.delegate.removeAll(collection))
        {
            this.onChange();
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean retainAll(final Collection collection)
    {
        if(this.delegate.retainAll(collection))
        {
            this.onChange();
            return true;
        }
        else
        {
            return false;
        }
    }
}
