/*
 * Gives positional access to the elements of a wrapped set by walking list iterators from either
 * end and remembering where each element was found. Two bidirectional maps record
 * element-to-position pairs, one counted from the front and one from the back, and two kept
 * iterators let later walks resume instead of restarting at an edge. get and indexOf check both
 * maps first, then take the nearer iterator from findClosestIterator, advance it and record each
 * element they pass. Calls that change the delegate clear the maps and iterators through
 * invalidate, and iterators handed out are wrapped so that writes through them do the same.
 */
package com.weltevia.util.collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;
import org.apache.log4j.Logger;

abstract class CachedIndexSet implements IndexedSet {

    private static final Logger logger = Logger.getLogger(CachedIndexSet.class);

    Set getDelegate() {
		return delegate;
	}

	private final Set delegate;

    /**
     * Maps each recorded element to its position from the front; the descending map below holds
     * positions from the back, so on a set of size 10 the element at index 7 is stored there as 2.
     */
    private final BidiMap ascendingCache = new DualHashBidiMap();
    private final BidiMap descendingCache = new DualHashBidiMap();

    /**
     * Kept iterators whose nextIndex is counted from their own edge; they stay null until a
     * non-peek lookup sets them, and invalidate resets them to null.
     */
    private ListIterator ascendingIter;
    private ListIterator descendingIter;

    protected CachedIndexSet(Set delegate) {
        this.delegate = delegate;
    }

    /**
     * Called with true for a walk from the front and false for one from the back; the result is
     * wrapped, and its nextIndex is read as a count from that edge.
     */
    protected abstract ListIterator createEdgeIterator(boolean first);

    public Object get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException(index + " < 0 || " + index + " >= " + size());
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Retrieve element " + index + " of " + size());
        }
        Object ret;
        // A hit in either map answers without walking; the back-counted lookup converts the index,
        // so size 10 and index 7 look up position 2.
        if (ascendingCache.containsValue(index)) {
            ret = ascendingCache.getKey(index);
        } else if (descendingCache.containsValue(size() - index - 1)) {
            ret = descendingCache.getKey(size() - index - 1);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Neither ascending cache of size " + ascendingCache.size() + " nor descending cache of size " + descendingCache.size() + " contain index " + index);
            }
            boolean ascending;
            Map.Entry<Boolean,ListIterator> iterEntry;
            BidiMap targetCache;
            int cursor;
            // peek is false, so whichever iterator is chosen becomes the kept one for its
            // direction and later calls resume from where this walk stops.
            iterEntry = findNearestIterator(index, false);
            ascending = iterEntry.getKey();
            if (ascending) {
                cursor = index;
                targetCache = ascendingCache;
            }
            else {
                // For size 10 and index 7 the cursor is 2, so the descending iterator hands out
                // three elements, the last being the one asked for.
                cursor = size() - index - 1;
                targetCache = descendingCache;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Advance from " + iterEntry.getValue().nextIndex() + " to " + targetCache.size());
            }
            // The iterator can lag behind its map, for example a fresh edge iterator at 0 while
            // the map already holds entries; those elements are skipped without being recorded
            // again.
            for (int i = iterEntry.getValue().nextIndex(); i < targetCache.size(); i++) {
                iterEntry.getValue().next();
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Advance from " + iterEntry.getValue().nextIndex() + " to " + (cursor - 1));
            }
            // fill the cache with every element before the requested position
            for (int i = iterEntry.getValue().nextIndex(); i < cursor; i++) {
                targetCache.put(iterEntry.getValue().next(), i);
            }
            // The requested element is read last and recorded at its own cursor, leaving the
            // iterator just past it for the next lookup.
            ret = iterEntry.getValue().next();
            targetCache.put(ret, cursor);
        }
        return ret;
    }

    /*
     * Finds the nearest iterator to a single index; see findClosestIterator.
     */
    private Map.Entry<Boolean,ListIterator> findNearestIterator(int index, boolean peek) {
        return findClosestIterator(index, index, peek);
    }

    /*
     * Returns the iterator closest to the given positions, keyed by whether it is
     * ascending. Unless peek is set, the returned iterator is kept as the cached one.
     */
    private Map.Entry<Boolean,ListIterator> findClosestIterator(int ascIndex, int descIndex, boolean peek) {
        if (logger.isDebugEnabled()) {
            logger.debug("Find closest iterator to " + '(' + ascIndex + ',' + descIndex + ')' + " in set of size " + size());
        }
        // Unless peeking, callers only ask for positions at or beyond what the maps already hold.
        assert (peek == true) || ascIndex >= ascendingCache.size() && (size() - descIndex) >= descendingCache.size();
        IterSrc ascendingSrc = IterSrc.MAP_EDGE;
        IterSrc descendingSrc = IterSrc.MAP_EDGE;
        int ascendingOffset = 0;
        // An edge start counts as front position 0 for ascending and position size for descending,
        // so both distances below share one scale.
        int descendingOffset = delegate.size();
        if (ascendingIter != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Cached ascending iterator at offset " + ascendingIter.nextIndex() + " available");
            }
            // A kept iterator is used only when it is not past the target and strictly closer than
            // the edge. For target 10 with the iterator at 4, that is 6 steps against 10.
            if (ascendingIter.nextIndex() <= ascIndex && Math.abs(ascIndex - ascendingIter.nextIndex()) < ascIndex) {
                ascendingOffset = ascendingIter.nextIndex();
                ascendingSrc = IterSrc.CACHED_ITER;
            }
        }
        if (descendingIter != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Cached descending iterator at offset " + descendingIter.nextIndex() + " available");
            }
            if (descendingIter.nextIndex() <= size() - descIndex - 1 && Math.abs(size() - descIndex - 1 - descendingIter.nextIndex()) < size() - descIndex - 1) {
                // Turns the back-counted position into a front position: size 10 with nextIndex 3
                // gives 6.
                descendingOffset = (delegate.size() - descendingIter.nextIndex()) - 1;
                descendingSrc = IterSrc.CACHED_ITER;
            }
        }
        // Ties go to ascending; with size 10 and no kept iterators, target 4 compares 4 with 6 and
        // walks ascending, while target 6 compares 6 with 4 and walks descending.
        boolean ascending = (ascIndex - ascendingOffset) <= (descendingOffset - descIndex);
        IterSrc src = ascending ? ascendingSrc : descendingSrc;
        if (logger.isDebugEnabled()) {
            logger.debug("Iterator source : " + src);
        }
        ListIterator iter;
        // A fresh edge iterator is wrapped so that add, remove or set through it clears this set's
        // state.
        if (src == IterSrc.MAP_EDGE) {
            ListIterator edgeIter = createEdgeIterator(ascending);
            iter = wrapIterator(edgeIter);
        }
        else {
            iter = ascending ? ascendingIter : descendingIter;
        }
        Map.Entry<Boolean,ListIterator> retEntry = new AbstractMap.SimpleImmutableEntry<Boolean,ListIterator>(ascending, iter);
        // With peek set, the kept iterators are left as they were.
        if (!peek) {
            if (ascending) {
                ascendingIter = retEntry.getValue();
            }
            else {
                descendingIter = retEntry.getValue();
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Nearest iter to " + '(' + ascIndex + ',' + descIndex + ')' + " in set of size " + size() + " is " + (ascending ? "ascending" : "descending") + " from index " + retEntry.getValue().nextIndex());
        }
        assert retEntry.getValue().nextIndex() < size() + (peek ? 1 : 0);
        return retEntry;
    }


    /**
     * Looks in both maps first; otherwise, while the maps together hold fewer entries than the set
     * and the set contains o, it walks on from the first unrecorded front position, recording each
     * element until one equals o.
     */
    public int indexOf(Object o) {
        Integer uniCache;
        if ((uniCache = (Integer)ascendingCache.get(o)) != null) {
            return uniCache;
        }
        if ((uniCache = (Integer)descendingCache.get(o)) != null) {
            return size() - uniCache - 1;
        }
        if ((ascendingCache.size() + descendingCache.size()) != size() && contains(o)) {
            Map.Entry<Boolean,ListIterator> entry;
            BidiMap targetCache;
            entry = findClosestIterator(ascendingCache.size(), ascendingCache.size(), false);
            if (entry.getKey()) {
                targetCache = ascendingCache;
            }
            else {
                targetCache = descendingCache;
            }
            for (int i = entry.getValue().nextIndex(); i < targetCache.size(); i++) {
                entry.getValue().next();
            }
            // The loop has no bound of its own and ends only by returning on a match.
            for (int count = entry.getValue().nextIndex(); ; count++) {
                Object next = entry.getValue().next();
                targetCache.put(next, count);
                if (equalsNullSafe(next, o)) {
                    // A match found walking from the back is converted to a front index, so count
                    // 2 on size 10 returns 7.
                    return entry.getKey() ? count : size() - count - 1;
                }
            }
        }
        return -1;
    }


    public ListIterator iterator() {
        return iterator(0, true);
    }

    public ListIterator descendingIterator() {
        return iterator(0, false);
    }

    /**
     * Uses peek so the kept iterators are not replaced, then moves the chosen iterator until its
     * nextIndex equals i.
     */
    public ListIterator iterator(int i, boolean ascending) {
        if (logger.isDebugEnabled()) logger.debug("Seek " + (ascending ? "ascending" : "descending") + " iterator at offset " + i);
        // For a descending request the target is turned into front terms: size 10 and i 3 give 7.
        int offset = ascending ? i : delegate.size() - i;
        boolean peek = true; // do not keep the returned iterator as the cached one
        Map.Entry<Boolean,ListIterator> nearest = findClosestIterator(offset, offset, peek);
        ListIterator targetIter;
        // True when the nearest iterator runs against the requested direction, in which case it is
        // wrapped in a ReverseListIterator sized to the set.
        boolean reverse = nearest.getKey() ^ ascending;
        if (!reverse) {
            targetIter = nearest.getValue();
        }
        else {
            targetIter = new ReverseListIterator(nearest.getValue(), delegate.size());
        }
        // At most one of these two loops runs; they step forward or back until nextIndex equals i.
        for (int tmp = targetIter.nextIndex(); tmp < i; tmp++) {
            targetIter.next();
        }
        for (int tmp = targetIter.nextIndex(); tmp > i; tmp--) {
            targetIter.previous();
        }
        return targetIter;
    }

    /**
     * The maps are cleared only when the delegate reports a change, since positions may have
     * shifted.
     */
    public boolean add(Object o) {
        boolean ret = delegate.add(o);
        if (ret) {
            invalidate();
        }
        return ret;
    }

    public boolean addAll(Collection c) {
        boolean ret = delegate.addAll(c);
        if (ret) {
            invalidate();
        }
        return ret;
    }

    /**
     * clear always invalidates, with no return value to check.
     */
    public void clear() {
        delegate.clear();
        invalidate();
    }

    /**
     * Read-only calls go straight to the delegate and leave the maps and iterators alone.
     */
    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    public boolean containsAll(Collection c) {
        return delegate.containsAll(c);
    }

    public boolean equals(Object o) {
        return delegate.equals(o);
    }

    public int hashCode() {
        return delegate.hashCode();
    }

    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    public boolean remove(Object o) {
        boolean ret = delegate.remove(o);
        if (ret) {
            invalidate();
        }
        return ret;
    }

    public boolean removeAll(Collection c) {
        boolean ret = delegate.removeAll(c);
        if (ret) {
            invalidate();
        }
        return ret;
    }

    public boolean retainAll(Collection c) {
        boolean ret = delegate.retainAll(c);
        if (ret) {
            invalidate();
        }
        return ret;
    }

    public int size() {
        return delegate.size();
    }

    public Object[] toArray() {
        return delegate.toArray();
    }

    public Object[] toArray(Object[] arr) {
        return delegate.toArray(arr);
    }

    public String toString() {
        return delegate.toString();
    }

    /**
     * Lets indexOf match a null element, which a plain equals call on null could not do.
     */
    private static boolean equalsNullSafe(Object obj1, Object obj2) {
        if (obj1 == null) return obj2 == null;
        return obj1.equals(obj2);
    }

    /**
     * Clear the caches and the cached iterators
     */
    protected final void invalidate() {
        ascendingCache.clear();
        descendingCache.clear();
        ascendingIter = null;
        descendingIter = null;
    }

    /**
     * The wrapper calls invalidate on this set after every add, remove or set.
     */
    private ListIterator wrapIterator(ListIterator iter) {
        return new InvalidatingListIterator(this, iter);
    }
}
