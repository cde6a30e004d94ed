package com.weltevia.util.collections;

import java.util.ListIterator;
import java.util.NavigableSet;

/**
 * Range view over a backing set that shares the backing set's caches. Positions here map to
 * backing positions by an offset.
 */
class IndexedNavigableSubSet
    extends AbstractIndexedNavigableSet
{    
    
    private final IndexedNavigableSetImpl backing;
    
    /**
     * The object to use for descending views.
     */
    private final IndexedNavigableSubSet descendingView;

    
    public IndexedNavigableSubSet(final IndexedNavigableSetImpl backing, final NavigableSet delegate)
    {
        super(delegate);
        this.backing = backing;
        // The descending view pairs with the backing's descending view, whose caches are swapped,
        // and points back to this.
        this.descendingView = new IndexedNavigableSubSet(
                this.backing.descendingSet(), this.getDelegate().descendingSet(), this);
    }
    
    /**
     * Constructor for creating the descending view.
     *
     * @param backing
     * @param delegate
     * @param descendingView
     */
    public IndexedNavigableSubSet(final IndexedNavigableSetImpl backing, final NavigableSet delegate, final IndexedNavigableSubSet descendingView)
    {
        super(delegate);
        this.backing = backing;
        this.descendingView = descendingView;
    }

    /**
     * Clear the parent caches.
     */
    @Override
    final void onChange()
    {
        // Removing or adding inside the range shifts backing positions, so the backing caches are
        // cleared, not just this range.
        backing.getForwardCache().clear();
        backing.getReverseCache().clear();
    }

        /**
     * Returns an iterator over the elements contained in this collection in descending order.
     * 
     * @return An iterator over the elements contained in this collection, in descending order.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ListIterator descendingIterator() {
        return this.descendingSet().iterator();
    }
    
    /**
     * Returns a reverse order view of the elements contained in this collection.
     * @return a view of the collection with reverse order.
     */
    @Override
    public IndexedNavigableSubSet descendingSet() {
        return descendingView;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ListIterator iterator() {
        return new IndexedNavigableSubSetIterator(this);
    }

    @Override
    public Object pollFirst() {
        if (this.isEmpty()) {
            return null;
        } else {
            final Object obj = this.getDelegate().pollFirst();
            if (!backing.getForwardCache().isEmpty()) {
                // The polled element can sit anywhere in the backing order, so cached positions
                // are dropped rather than shifted.
                backing.getForwardCache().clear();
            }
            if (!backing.getReverseCache().isEmpty()) {
                backing.getReverseCache().clear();
            }
            return obj;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object pollLast() {
        return descendingView.pollFirst();
    }

    // SortedSet overrides with covariant return types
    @Override
    public IndexedNavigableSet headSet(final Object toElement, final boolean inclusive)
    {
        // Nested views keep the same backing, so get() still maps into the full set.
        return new IndexedNavigableSubSet(backing, this.getDelegate().headSet(toElement, inclusive));
    }

    @Override
    public IndexedNavigableSet tailSet(final Object fromElement, final boolean inclusive)
    {
        return new IndexedNavigableSubSet(backing, this.getDelegate().tailSet(fromElement, inclusive));
    }

    @Override
    public IndexedNavigableSet subSet(final Object fromElement, final boolean fromInclusive,
                                final Object toElement, final boolean toInclusive) {
        return new IndexedNavigableSubSet(backing,
                this.getDelegate().subSet(fromElement, fromInclusive, toElement, toInclusive));
    }
    
    /**
     * Gets the object at the specified index.
     *
     * @param n The index to get.
     * @return The object at the specified index.
     */
    @Override
    public Object get(final int n)
    {
        if (n < 0 || n >= this.size())
        {
            throw new IndexOutOfBoundsException();            
        }

        // This is the offset of this view's first element in the backing order. For example, with
        // backing [a,b,c,d,e], view [c..e] and n=1, the offset is 2 and backing.get(3) returns d.
        // The bounds check above guarantees first() has an element.
        final int startIndex = backing.indexOf(this.first());
        
        return backing.get(n+startIndex);
    }
}
