/*
 * Gives a set positional access by walking list iterators over a backing set and remembering every
 * element it passes. Two bidirectional maps record element-to-position pairs, one counted from the
 * start and one from the end, and get and indexOf consult them before walking. A walk starts
 * either at an edge of the set, using an iterator from getIterator, or at the iterator left by the
 * previous walk in that direction, whichever findClosestIterator judges nearer. Every change made
 * through this class, including through a handed-out iterator, goes through clearCache, which
 * discards both maps and both stored iterators because their positions no longer hold.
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

abstract class CachedIndexedSet<T> implements IndexedSet<T> {

    /**
     * MAP_EDGE means a walk begins with a new iterator at an edge of the set; CACHED_ITER means it
     * resumes the stored iterator for that direction.
     */
    enum IteratorSource{MAP_EDGE, CACHED_ITER};

    private static final Logger log = Logger.getLogger(CachedIndexedSet.class);
    Set<T> getBackingSet() {return backingSet;}
    private final Set<T> backingSet;
    /**
     * Maps each element passed on walks from the start to its position from the start; get and
     * indexOf both look it up and fill it.
     */
    private final BidiMap<T, Integer> ascendingCache = new DualHashBidiMap<T, Integer>();
    /**
     * Same as the ascending cache but with positions counted from the end, so the last element is
     * recorded under 0.
     */
    private final BidiMap<T, Integer> descendingCache = new DualHashBidiMap<T, Integer>();

    /**
     * Iterators left where the last non-peek walk stopped; null until such a walk happens and
     * again after clearCache.
     */
    private ListIterator<T> ascendingIter;
    private ListIterator<T> descendingIter;

    protected CachedIndexedSet(Set<T> pSet) {
        backingSet = pSet;
    }

    /**
     * Supplies a fresh iterator: true for walks from the start, false for walks from the end,
     * whose nextIndex is then read as a position counted from the end.
     */
    protected abstract ListIterator<T> getIterator(boolean pFirst);

    @Override
    public T get(int pIdx) {
        if(pIdx >= 0 && pIdx < size()) {
            if(log.isDebugEnabled()) log.debug("Retrieve element " + pIdx + " of " + size());
            // A hit in either cache avoids walking; the descending lookup converts pIdx to its
            // position from the end, so index 7 of 10 is looked up as 2.
            if(ascendingCache.containsValue(pIdx)) return ascendingCache.getKey(pIdx);
            if(descendingCache.containsValue(size() - pIdx - 1)) return descendingCache.getKey(size() - pIdx - 1);
            if(log.isDebugEnabled()) log.debug(
                "Neither ascending cache of size "
                + ascendingCache.size()
                + " nor descending cache of size "
                + descendingCache.size()
                + " contain index "
                + pIdx);

            // Example: size 10, empty caches, no stored iterators; get(7) compares 7 steps from
            // the start with 3 from the end, so it walks descending with cacheIdx 2, caching end
            // positions 0 and 1 before returning and caching the element at 2.
            Map.Entry<Boolean, ListIterator<T>> iterEntry = findClosestIterator(pIdx, pIdx, false);
            ListIterator<T> iter = iterEntry.getValue();
            int cacheIdx = 0;
            BidiMap<T, Integer> cache = null;
            if(iterEntry.getKey()) {
                cacheIdx = pIdx;
                cache = ascendingCache;
            } else {
                cacheIdx = size() - pIdx - 1;
                cache = descendingCache;
            }
            if(log.isDebugEnabled()) log.debug("Advance from " + iter.nextIndex() + " to " + cache.size());
            // Skips elements whose positions the chosen cache already holds, so the caching loop
            // below starts at the first unrecorded position.
            for(int x = iter.nextIndex(); x < cache.size(); x++) iter.next();
            if(log.isDebugEnabled()) log.debug("Advance from " + iter.nextIndex() + " to " + (cacheIdx - 1));
            for(int x = iter.nextIndex(); x < cacheIdx; x++) {
                T ele = iter.next();
                cache.put(ele, x);
            }
            // The target is read apart from the loop so it is cached under cacheIdx and also
            // returned.
            T ele = iter.next();
            cache.put(ele, cacheIdx);
            return ele;
        } else {
            throw new IndexOutOfBoundsException(pIdx + " < 0 || " + pIdx + " >= " + size());
        }
    }

    private Map.Entry<Boolean, ListIterator<T>> findClosestIterator(int pFrom, int pTo, boolean pPeek) {
        if(log.isDebugEnabled()) {
            log.debug(
                "Find closest iterator to ("
                + pFrom
                + ","
                + pTo
                + ") in set of size "
                + size());
        }
        // Non-peek callers ask only for positions the caches do not cover yet, because they extend
        // the caches from the iterator's position onward.
        assert pPeek || (pFrom >= ascendingCache.size() && size() - pTo >= descendingCache.size());

        IteratorSource ascendingSource = IteratorSource.MAP_EDGE;
        IteratorSource descendingSource = IteratorSource.MAP_EDGE;
        int fromIdx = 0;
        int toIdx = backingSet.size();
        if(ascendingIter != null) {
            if(log.isDebugEnabled()) {
                log.debug("Cached ascending iterator at offset "
                        + ascendingIter.nextIndex()
                        + " available");
            }
            // The stored iterator is used only when its distance to pFrom is smaller than pFrom,
            // the distance from the start edge; pFrom 8 with an iterator at 6 gives 2 < 8, so it
            // is reused.
            if(Math.abs(pFrom - ascendingIter.nextIndex()) < pFrom) {
                ascendingSource = IteratorSource.CACHED_ITER;
                fromIdx = ascendingIter.nextIndex();
            }
        }
        if(descendingIter != null) {
            if(log.isDebugEnabled()) {
                log.debug("Cached descending iterator at offset "
                        + descendingIter.nextIndex()
                        + " available");
            }
            // Same test from the end: size - pTo - 1 is the target's position from the end, and
            // toIdx becomes the stored iterator's position counted from the start.
            if(Math.abs(size() - pTo - 1 - descendingIter.nextIndex()) < size() - pTo - 1) {
                descendingSource = IteratorSource.CACHED_ITER;
                toIdx = backingSet.size() - descendingIter.nextIndex() - 1;
            }
        }
        // Walk from whichever start point (set edge or cached iterator) is closer to the requested range
        boolean ascending = pFrom - fromIdx <= toIdx - pTo;
        IteratorSource source = ascending ? ascendingSource : descendingSource;

        if(log.isDebugEnabled()) log.debug("Iterator source : " + source);

        ListIterator<T> iter;
        // Peek callers always get a new edge iterator, so iterators handed out by iterator() never
        // move the stored ones.
        if(pPeek || source == IteratorSource.MAP_EDGE) {
            final ListIterator<T> edgeIterator = getIterator(ascending);
            // Wrapper that clears the caches after any change made through it, since positions
            // after the change shift.
            iter = new ListIterator<T>() {
                private final ListIterator<T> iterator = edgeIterator;

                @Override public final void add(T pElement) { iterator.add(pElement); clearCache(); }
                @Override public final void remove() { iterator.remove(); clearCache(); }
                @Override public final void set(T pElement) { iterator.set(pElement); clearCache(); }

                @Override public final boolean hasNext() { return iterator.hasNext(); }
                @Override public final boolean hasPrevious() { return iterator.hasPrevious(); }
                @Override public final T next() { return iterator.next(); }
                @Override public final int nextIndex() { return iterator.nextIndex(); }
                @Override public final T previous() { return iterator.previous(); }
                @Override public final int previousIndex() { return iterator.previousIndex(); }
            };
        } else {
            iter = ascending ? ascendingIter : descendingIter;
        }

        Map.Entry<Boolean, ListIterator<T>> result =
            new AbstractMap.SimpleImmutableEntry<Boolean, ListIterator<T>>(ascending, iter);

        // Only non-peek walks become the stored iterator for their direction, replacing the
        // previous one.
        if(!pPeek) {
            if(ascending) {
                ascendingIter = result.getValue();
            } else {
                descendingIter = result.getValue();
            }
        }

        if(log.isDebugEnabled()) {
            log.debug(
                "Nearest iter to ("
                + pFrom
                + ","
                + pTo
                + ") in set of size "
                + size()
                + " is "
                + (ascending ? "ascending" : "descending")
                + " from index "
                + result.getValue().nextIndex());
        }
        assert result.getValue().nextIndex() < size() + (pPeek ? 1 : 0);
        return result;
    }

    @Override
    public int indexOf(Object pObj) {
        Integer ascendingIdx = ascendingCache.get(pObj);
        if(ascendingIdx != null) return ascendingIdx;
        Integer descendingIdx = descendingCache.get(pObj);
        // the descending cache holds positions counted from the end of the set
        if(descendingIdx != null) return size() - descendingIdx - 1;
        // Returns -1 without walking when the caches together hold as many entries as the set has
        // elements, or when the backing set lacks pObj; the loop below has no exit other than a
        // match.
        if(ascendingCache.size() + descendingCache.size() == size() || !contains(pObj)) return -1;
        // Asks for the first position past the ascending cache; the walk may still go descending
        // if the end edge or the stored descending iterator is nearer.
        Map.Entry<Boolean, ListIterator<T>> iterEntry =
            findClosestIterator(ascendingCache.size(), ascendingCache.size(), false);
        boolean ascending = iterEntry.getKey();
        ListIterator<T> iter = iterEntry.getValue();
        BidiMap<T, Integer> cache = null;
        if(ascending) {
            cache = ascendingCache;
        } else {
            cache = descendingCache;
        }
        for(int x = iter.nextIndex(); x < cache.size(); x++) iter.next();
        int idx = iter.nextIndex();
        while(true) {
            T ele = iter.next();
            cache.put(ele, idx);
            // A match on a descending walk is converted back to a position from the start.
            if(ele == null ? pObj == null : ele.equals(pObj)) return ascending ? idx : (size() - idx - 1);
            idx++;
        }
    }

    @Override
    public ListIterator<T> iterator() { return iterator(0, true); }

    public ListIterator<T> descendingIterator() { return iterator(0, false); }

    /**
     * Always peeks, so it starts from a fresh edge iterator at the nearer end, wraps it in
     * ReverseListIterator with the set size when that end differs from the requested direction,
     * then steps next or previous until nextIndex equals pOffset.
     */
    public ListIterator<T> iterator(int pOffset, boolean pAscending) {
        if(log.isDebugEnabled()) log.debug("Seek " + (pAscending ? "ascending" : "descending") + " iterator at offset " + pOffset);
        Map.Entry<Boolean, ListIterator<T>> ascendingEntry =
            findClosestIterator(pAscending ? pOffset : backingSet.size() - pOffset, pAscending ? pOffset : backingSet.size() - pOffset, true);
        ListIterator<T> iter = null;
        if(ascendingEntry.getKey()) {
            if(pAscending) {
                iter = ascendingEntry.getValue();
            } else {
                iter = new ReverseListIterator<T>(ascendingEntry.getValue(), backingSet.size());
            }
        } else {
            if(pAscending) {
                iter = new ReverseListIterator<T>(ascendingEntry.getValue(), backingSet.size());
            } else {
                iter = ascendingEntry.getValue();
            }
        }
        for(int x = iter.nextIndex(); x < pOffset; x++) {
            iter.next();
        }
        for(int x = iter.nextIndex(); x > pOffset; x--) {
            iter.previous();
        }
        return iter;
    }

    @Override
    public boolean add(T pElement) {
        boolean result = backingSet.add(pElement);
        // Caches are dropped only when the backing set reports a change.
        if(result) clearCache();
        return result;
    }

    @Override
    public boolean addAll(Collection<? extends T> pCollection) {
        boolean result = backingSet.addAll(pCollection);
        if(result) clearCache();
        return result;
    }

    @Override
    public void clear() {
        backingSet.clear();
        clearCache();
    }

    @Override
    public boolean contains(Object pObj) {
        return backingSet.contains(pObj);
    }

    @Override
    public boolean containsAll(Collection<?> pCollection) {
        return backingSet.containsAll(pCollection);
    }

    @Override
    public boolean equals(Object pObj) {
        // Equality, hashing and text come from the backing set alone, so cached state never
        // affects them.
        return backingSet.equals(pObj);
    }

    @Override
    public int hashCode() {
        return backingSet.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return backingSet.isEmpty();
    }

    @Override
    public boolean remove(Object pObj) {
        boolean result = backingSet.remove(pObj);
        if(result) clearCache();
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> pCollection) {
        boolean result = backingSet.removeAll(pCollection);
        if(result) clearCache();
        return result;
    }

    @Override
    public boolean retainAll(Collection<?> pCollection) {
        boolean result = backingSet.retainAll(pCollection);
        if(result) clearCache();
        return result;
    }

    @Override
    public int size() {
        return backingSet.size();
    }

    @Override
    public Object[] toArray() {
        return backingSet.toArray();
    }

    @Override
    public <T2> T2[] toArray(T2[] pAry) {
        return backingSet.toArray(pAry);
    }

    @Override
    public String toString() {
        return backingSet.toString();
    }

    /**
     * Runs after each change made through this class; subclasses can call it too.
     */
    protected void clearCache() {
        ascendingCache.clear();
        descendingCache.clear();
        ascendingIter = null;
        descendingIter = null;
    }
}
