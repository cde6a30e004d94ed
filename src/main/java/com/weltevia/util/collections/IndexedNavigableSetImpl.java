package com.weltevia.util.collections;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * Sorted set with positional access. forwardCache holds the first elements in ascending order, and
 * reverseCache holds the last elements in descending order. Any change clears both.
 */
public class IndexedNavigableSetImpl
    extends AbstractIndexedNavigableSet
{
    
     /**
     * Internal {@code List} that stores {@code Object}s added from the 
     * start of the sequence
     */
 
    final List forwardCache;
    
    final List getForwardCache() {
       return forwardCache;
    }
    
    /**
     * Internal {@code List} that stores {@code Object}s added from the 
     * end of the sequence
     */
 
    final List reverseCache;
    
    final List getReverseCache() {
       return reverseCache;
    }

    /**
     * The object to use for descending views 
     */
    private final IndexedNavigableSetImpl descendingView;
    
    /**
     * Constructs a new, empty {@code IndexedNavigableSet} that is
     * sorted in natural order
     */
    public IndexedNavigableSetImpl()
    {
        super(new TreeSet());
        this.forwardCache = new CircularArrayList();
        this.reverseCache = new CircularArrayList();
        // The descending view shares these same two lists with their roles swapped. Its forward
        // cache is this set's reverse cache, and it points back to this object, so descendingSet()
        // of the view returns this set.
        this.descendingView  = new IndexedNavigableSetImpl(
                                       this.getDelegate().descendingSet(), reverseCache, forwardCache, this);
    }
    
    /**
     * Constructs a new, empty {@code IndexedNavigableSet} that is
     * sorted according to the specified {@code Comparator}
     */
    public IndexedNavigableSetImpl(final Comparator comparator)
    {        
        super(new TreeSet(comparator));
        this.forwardCache = new CircularArrayList();
        this.reverseCache = new CircularArrayList();
        this.descendingView  = new IndexedNavigableSetImpl(
                this.getDelegate().descendingSet(), reverseCache, forwardCache, this);
    }
    
    /**
     * Constructs a new {@code IndexedNavigableSet} with the same elements as the 
     * specified {@code Collection}.  The {@code IndexedNavigableSet} is 
     * sorted according to the <i>natural order</i> of its elements
     */
    public IndexedNavigableSetImpl(final Collection c)
    {
        super(new TreeSet(c));
        this.forwardCache = new CircularArrayList();
        this.reverseCache = new CircularArrayList();
        this.descendingView  = new IndexedNavigableSetImpl(
                this.getDelegate().descendingSet(), reverseCache, forwardCache, this);
    }
    
    /**
     * Private constructor for constructing internal views.
     */
    private IndexedNavigableSetImpl(final NavigableSet delegate, final List forwardCache, final List reverseCache, final IndexedNavigableSetImpl descendingView)
    {
        // Views get no caches of their own. Both lists are shared with the paired set, so clearing
        // either set's caches clears both.
        super(delegate);
        this.forwardCache = forwardCache;
        this.reverseCache = reverseCache;
        this.descendingView = descendingView;
    }
    
    /**
     * Clear both caches.
     */
    @Override
    final void onChange()
    {
        // A change can shift every position, so cached entries would no longer match their index.
        forwardCache.clear();
        reverseCache.clear();
    }
    
   @Override
    public Object pollFirst() {
        if (this.isEmpty()) {
            return null;
        } else {
            final Object obj = this.getDelegate().pollFirst();
            // Index 0 of the forward cache is the polled element, so removing it shifts the rest
            // into line with the new positions.
            if (!forwardCache.isEmpty())
            {
                // Pollfirst, so this is the first
                forwardCache.remove(0);
            }
            else
            {
                // If the reverse cache reaches the polled element, drop that entry
                if (reverseCache.size() > this.size())
                {
                    // Reverse entry i is position size-1-i. After the poll, the polled element sat
                    // at old index 0, which is entry old size - 1, the new size. For example, with
                    // 5 elements and a full reverse cache, entry 4 is removed.
                    reverseCache.remove(this.size());
                }
            }
            return obj;
        }
    }

    @Override
    public Object pollLast() {
        // The descending view's first element is this set's last, and its caches are this set's
        // caches swapped.
        return descendingView.pollFirst();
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
    public IndexedNavigableSetImpl descendingSet() {
        return descendingView;
    }
    
    // SortedSet overrides with covariant return types
    @SuppressWarnings("unchecked")
    @Override
    public ListIterator iterator()
    {
        return new IndexedNavigableSetIterator(this);
    }
    
    @Override
    public IndexedNavigableSet headSet(final Object toElement, final boolean inclusive)
    {
        return new IndexedNavigableSubSet(this, this.getDelegate().headSet(toElement, inclusive));
    }

    @Override
    public IndexedNavigableSet tailSet(final Object fromElement, final boolean inclusive)
    {
        return new IndexedNavigableSubSet(this, this.getDelegate().tailSet(fromElement, inclusive));
    }
    
    @Override
    public IndexedNavigableSet subSet(final Object fromElement, final boolean fromInclusive,
                                final Object toElement, final boolean toInclusive) {
        return new IndexedNavigableSubSet(this,
                this.getDelegate().subSet(fromElement, fromInclusive, toElement, toInclusive));
    }

    /**
     * @param n The index to get.
     * @return The n-th elements in the list.
     */
    @Override
    public Object get(final int n) {

        if (n < 0 || n >= this.size()) {
            throw new IndexOutOfBoundsException();
        }

        // Forward entry n is position n.
        if (n < forwardCache.size()) {
            return forwardCache.get(n);
        }

        if (n >= this.size() - reverseCache.size()) {
            // Reverse entry i is position size-1-i. For example, with size 10, n=8 reads reverse
            // entry 1.
            return reverseCache.get(this.size() - n - 1);
        }
        final NavigableSet baseIterator;
        final List cache;
        final int target;
        // Extend whichever cache has fewer uncached positions between its end and n. For example,
        // with size 10, forward 2, reverse 3 and n=4, the gaps are 2 and 2, so the reverse cache
        // is used with target 5.
        if (n - forwardCache.size() < this.size() - reverseCache.size() - n - 1)
        {
            baseIterator = this.getDelegate();
            cache = forwardCache;
            target = n;
        }
        else
        {
            baseIterator = this.getDelegate().descendingSet();
            cache = reverseCache;
            target = this.size() - n - 1;
        }
        
        // This is one less than the number of elements to append. The loop below runs desired+1
        // times, leaving the cache with target+1 entries.
        final int desired = target - cache.size();
        
        // Resume just past the last cached element (exclusive tailSet) so no element is cached
        // twice. On the descending set, this continues downwards.
        Iterator iterator = (cache.isEmpty() ? baseIterator : baseIterator.tailSet(cache.get(cache.size() - 1), false)).iterator();
        for (int i = desired; i >= 0; --i) {
            cache.add(iterator.next());
        }

        // The last cache entry is now index target.
        return cache.get(cache.size()-1);
    
    }
}
