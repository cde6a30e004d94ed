package com.weltevia.util.collections.callback;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;

/**
 * A {@link java.util.SortedMap} that executes callbacks whenever it or one of its sub-maps <em>may</em> be modified.
 *
 * @see CallbackOnModifyMap
 */
public abstract class CallbackOnModifySortedMap extends CallbackOnModifyMap implements SortedMap {
    /**
     * Instantiates a new {@link com.weltevia.util.collections.callback.CallbackOnModifySortedMap}.
     *
     * @param map the {@link java.util.SortedMap} to delegate to
     */
    protected CallbackOnModifySortedMap(final SortedMap map) {
        super(map);
    }

    /**
     * Returns the {@link java.util.SortedMap} delegated to.
     *
     * @return the {@link java.util.SortedMap} delegated to.
     */
    protected SortedMap getSortedMap() {
        // The constructor only accepts a SortedMap, which this cast relies on. The super call
        // bypasses the getDelegate override below.
        return (SortedMap) super.getDelegate();
    }

    /**
     * Read-only queries such as comparator, firstKey and lastKey run no callbacks.
     */
    @Override
    public Comparator comparator() {
        return getSortedMap().comparator();
    }

    @Override
    public Object firstKey() {
        return getSortedMap().firstKey();
    }

    /**
     * Writes through the returned head map run this map's beforeModify and afterModify, because
     * the view shares data with the backing map.
     */
    @Override
    public SortedMap headMap(Object toKey) {
        CallbackOnModifySortedMap$1 beforeAction = new CallbackOnModifySortedMap$1(this);
        CallbackOnModifySortedMap$2 afterAction = new CallbackOnModifySortedMap$2(this);
        return new CallbackOnModifySortedMap$3(this, getSortedMap().headMap(toKey), beforeAction, afterAction);
    }

    @Override
    public Object lastKey() {
        return getSortedMap().lastKey();
    }

    /**
     * The sub-map and tail-map views are wired the same way as headMap.
     */
    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        CallbackOnModifySortedMap$4 beforeAction = new CallbackOnModifySortedMap$4(this);
        CallbackOnModifySortedMap$5 afterAction = new CallbackOnModifySortedMap$5(this);
        return new CallbackOnModifySortedMap$6(this, getSortedMap().subMap(fromKey, toKey), beforeAction, afterAction);
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        CallbackOnModifySortedMap$7 beforeAction = new CallbackOnModifySortedMap$7(this);
        CallbackOnModifySortedMap$8 afterAction = new CallbackOnModifySortedMap$8(this);
        return new CallbackOnModifySortedMap$9(this, getSortedMap().tailMap(fromKey), beforeAction, afterAction);
    }

    @Override
    protected Map getDelegate() {
        return getSortedMap();
    }
}
