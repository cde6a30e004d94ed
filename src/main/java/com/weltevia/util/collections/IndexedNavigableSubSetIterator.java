package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/*
 * Sorted Set specific iterator implementation.
 *
 */
class IndexedNavigableSubSetIterator implements ListIterator
{   
    /**
     * Every element returned so far, in view order. Entry i is view position i, so previous() and
     * repeated next() replay from here.
     */
    private final List fetched;
    
    /**
     * Set to null after a remove that bypasses it, and re-created lazily in next().
     */
    private Iterator source;
    private int cursor;
    
    /**
     * Indicates that last implementation was for previous or next.
     * 
     * If true, it was next.
     * If false, it was previous.
     * If null, it has not been called or remove has been called.
     */
    private Boolean lastWasNext;
    
    private IndexedNavigableSubSet owner;
    
    /**
     * Constructs a new iterator on top of the backing <code>IndexedSet</code>.
     *
     * @param owner The set to iterate over.
     */
    @SuppressWarnings("unchecked")
    IndexedNavigableSubSetIterator(final IndexedNavigableSubSet owner)
    {
       this.owner = owner;
       this.fetched = new LinkedList();
       this.source = this.owner.getDelegate().iterator();
    }
    
    /**
     * Checks whether there are any more elements to come from the Iterator.  
     * When hasNext() returns false, a subsequent {@code next} call will throw an exception.
     *
     * @return returns true if there are more elements in the iteration 
     */
    @Override
    public boolean hasNext()
    {     
        // Size is read on every call, so removals made through the view are seen here.
        if (this.cursor < this.owner.size())
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns an Object.  If the iteration has no more elements,
     * a NoSuchElementException will be thrown.
     * @throws NoSuchElementException if the iterator has reached the end.
     * @return the next Object in the Iterator.
     */
    @Override
    public Object next()
    {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }

        // New elements are read only when the cursor is past everything fetched. Otherwise fetched
        // entries are replayed.
        if (this.cursor >= this.fetched.size()) {
            if (this.source == null) {
                // Restart just after the last fetched element (exclusive tailSet) so no element is
                // returned twice.
                this.source = this.fetched.isEmpty()
                        ? this.owner.getDelegate().iterator()
                        : this.owner.getDelegate().tailSet(this.fetched.get(this.fetched.size() - 1), false).iterator();
            }
            this.fetched.add(this.source.next());
        }

        this.lastWasNext = true;
        return this.fetched.get(this.cursor++);
    }
    
    /**
     * Returns true if there are any more elements in the Iterator going backwards through the set
     * that are accessible via {@code previous} and {@code previousIndex} 
     *
     * @return returns true if there are later elements to go back to
     */
    @Override
    public boolean hasPrevious()
    {
        if (this.cursor > 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the previous element in the Iterator.
     * This is the counterpart to {@code next()}.
     * 
     * @throws NoSuchElementException if there is no previous element.
     * @return previous element in the Iterator.
     */
    @Override
    public Object previous()
    {
        if (!this.hasPrevious())
        {
            throw new NoSuchElementException();
        }
        this.lastWasNext = false;
        return this.fetched.get(--this.cursor);
    }
    
    /**
     * Returns the index of the element that would be returned by a subsequent call to next. 
     * Returns the size of the List if the the ListIterator is at the end of the list. 
     *
     * @return Returns the index of the element that would be returned by a subsequent call to next, 
     * or List size if ListIterator is at end of list.
     */
    @Override
    public int nextIndex()
    {
        return this.cursor;
    }
    
    /**
     * Returns the index of the element that would be returned by a subsequent call to previous. 
     * Returns -1 if is at the beginning of the list. 
     *
     * @return Returns the index of the element that would be returned by a subsequent call to previous, 
     * or -1 if ListIterator is at the beginning of the list.
     */
    @Override
    public int previousIndex()
    {       
        return this.cursor-1;       
    }
    
    /** Removes the Object returned by the last operation, {@code next} or {@code previous}.
     * Behavior is undefined if other calls to list are made during the iterator lifecycle.
     * 
     *  @throws IllegalStateException If next and previous have not yet been called
     *  or remove has been called, or add.
     */
    @Override
    public void remove()
    {
        if (this.lastWasNext == null) {
            throw new IllegalStateException(); 
        }

        // If the last operation was previous, or next just after a previous then the source pointer will be consumed.
        if (!this.lastWasNext || this.cursor < this.fetched.size()) this.source = null;

        // After next(), the removed entry is cursor-1 and the cursor steps back onto it. After
        // previous(), it is cursor and the cursor stays. For example, with fetched [a,b,c] and
        // cursor 3 after next(), c is removed and the cursor becomes 2.
        final Object removed = this.fetched.remove(this.lastWasNext ? --this.cursor : this.cursor);
        // With no live source, the element is removed from the delegate directly.
        if (this.source == null) this.owner.getDelegate().remove(removed);
        else this.source.remove();
        // A second remove without next or previous is not allowed.
        this.lastWasNext = null;
    }
    
    /** Replaces the last Object returned by {@code next} or {@code previous} with the specified
     * object (optional operation).  This call can be made only if neither {@code remove}
     * nor {@code add} have been called after the last call to {@code next} or
     * {@code previous}.
     * @throws UnsupportedOperationException always!
     */
    @Override
    public void set(final Object o)
    {
        throw new UnsupportedOperationException();
    }
    
    /** Adds an Object after the Object that would have been returned via previous. 
     * @throws UnsupportedOperationException always!
     */
    @Override
    public void add(final Object o)
    {
        throw new UnsupportedOperationException();
    }
}
