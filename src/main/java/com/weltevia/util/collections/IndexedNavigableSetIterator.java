package com.weltevia.util.collections;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/*
 * IndexedNavigableSet specific iterator implementation.
 *
 */
class IndexedNavigableSetIterator implements ListIterator
{   
    /**
     * Indicates that last implementation was for previous or next.
     * 
     * If true, it was next.
     * If false, it was previous.
     * If null, it has not been called or remove has been called.
     */
    private Boolean lastWasNext;
    
    
    /**
     * The iterator from the backing collection.
     */
    private Iterator source;
    /**
     * Number of elements read from source. The source stands exactly at the cursor only while this
     * equals cursor.
     */
    private int sourceCount;
    
    /**
     * The cursor position
     */
    private int cursor;
    
    /**
     * The collection this is an iterator over.
     */
    private IndexedNavigableSetImpl owner;
    
    /**
     * Constructs a new iterator on top of the backing <code>IndexedSet</code>.
     *
     * @param owner The collection to iterate over.
     */
    IndexedNavigableSetIterator(final IndexedNavigableSetImpl owner)
    {
       this.owner = owner;
       this.source = this.owner.getDelegate().iterator();
    }
   

  /**
    * Adds an Object after the Object that would have been returned via previous. 
    * @throws UnsupportedOperationException always!
    */
    @Override
    public void add(final Object o)
    {
        throw new UnsupportedOperationException();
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
        // Size is read on every call, so removals made through the set are seen here.
        if (this.cursor < this.owner.size())
        {
            return true;
        }
        
        return false;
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
     * Returns an Object.  If the iteration has no more elements,
     * a NoSuchElementException will be thrown.
     * @throws NoSuchElementException if the iterator has reached the end.
     * @return the next Object in the Iterator.
     */
    @Override
    public Object next()
    {
        if (!this.hasNext())
        {
            throw new NoSuchElementException();
        }
        Object result;
        // The sequential source is used only when it sits at the cursor. After previous() or a
        // remove, the indexed lookup is used until they line up again.
        if (this.source != null && this.cursor == this.sourceCount) {
            result = this.source.next();
            this.sourceCount++;

            if (this.cursor < this.owner.getForwardCache().size()) { // Elements are consumed in order inside forwardCache

                // The forward cache already covers this position, so the element read must be the
                // cached one.
                assert this.owner.getForwardCache().get(this.cursor) == result;
            }
            else if (this.owner.getReverseCache().size() == this.owner.size()) { // Reverse cache is complete

                assert this.owner.getReverseCache().get(this.owner.size() - this.cursor - 1) == result;
            }
            else { // We're adding to the end of the forward cache

                // Appending puts result at index forwardCache.size(), which is its position only
                // when the cache ends at the cursor.
                this.owner.getForwardCache().add(result);
            }
        }
        else // Fall back to the indexed lookup
            result = this.owner.get(this.cursor);
        this.cursor += 1;

        this.lastWasNext = true;
        return result;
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
        // The source is never moved back. Later next() calls use get() until the cursor returns to
        // sourceCount.
        return this.owner.get(--this.cursor);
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
    
    /**
     * Removes the Object returned by the last operation, {@code next} or {@code previous}.
     * Behavior is undefined if other calls to list are made during the iterator lifecycle.
     * 
     * @throws IllegalStateException If next and previous have not yet been called
     * or remove has been called, or add.
     */
    @Override
    public void remove()
    {
        if (this.lastWasNext == null) {
            throw new IllegalStateException(); 
        }
        // This is the position of the element last returned. After next() it is cursor-1 (cursor 4
        // gives 3), and after previous() it is cursor.
        final int index = this.cursor - (this.lastWasNext ? 1 : 0);

        final Object removed;
        // The removed element is located through a cache. If neither cache covers its position,
        // remove fails with IllegalStateException.
        if (this.owner.getForwardCache().size() > index) {

            removed = this.owner.getForwardCache().remove(index);
            // The reverse cache may hold the same element, as entry size-1-index.
            if (this.owner.getReverseCache().size() > this.owner.size() - index - 1)
                this.owner.getReverseCache().remove(this.owner.size() - index - 1);
        }
        else if (this.owner.getReverseCache().size() == this.owner.size())
        {
            removed = this.owner.getReverseCache().remove(this.owner.size() - index - 1);
        }
        else throw new IllegalStateException();

        // If the source just returned this element, removing through it keeps the source usable.
        // One fewer element now precedes it.
        if (this.source != null && this.sourceCount == this.cursor) {
            assert this.lastWasNext; // For the backing iterator to be at this location, next must have been called.
            this.source.remove();
            this.sourceCount--;
        }
        else {
            // Removing straight from the delegate leaves the source out of step, so it is dropped
            // and later reads go through get().
            this.owner.getDelegate().remove(removed);
            this.source = null;
        }
        // After previous() the cursor already points at the removed slot, which now holds the
        // following element.
        if (this.lastWasNext) {
            // Step back over the removed element.
            this.cursor--;
        }
        this.lastWasNext = null;
    }
    
    /**
     * @throws UnsupportedOperationException always!
     */
    @Override
    public void set(final Object o)
    { 
        throw new UnsupportedOperationException();    
    }
}
