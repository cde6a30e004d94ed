/*
 * Extends the sorted callback map with NavigableMap navigation. Ceiling, floor, higher, lower,
 * first and last lookups go straight to the delegate without hooks. pollFirstEntry and
 * pollLastEntry bracket their removal with beforeModify and afterModify. Key-set views are wrapped
 * in the navigable callback set, and descendingMap, headMap, subMap and tailMap return anonymous
 * instances of this class over the delegate's view, so hooks keep reaching this map. The delegate
 * is read back by casting what the superclass's getSortedMap returns, which the constructor's
 * NavigableMap parameter makes valid.
 */
package com.weltevia.util.collections.callback;

import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedMap;

/**
 * This subclass of {@link CallbackOnModifySortedMap} is a very thin implementation of
 * {@link NavigableMap}. All methods are redirected to the delegate (with subtrees wrapped
 * in {@link CallbackOnModifyNavigableMap}).
 * 
 */
public abstract class CallbackOnModifyNavigableMap
	extends CallbackOnModifySortedMap 
		implements NavigableMap 
{

	/**
	 * Sets up NavigableMap delegate.
	 * @param delegate
	 */
	protected CallbackOnModifyNavigableMap(NavigableMap delegate) {
		// getNavigableDelegate later recovers this object by casting the superclass's getSortedMap
		// result.
		super(delegate);
	}

	/**
	 * Returns the delegate as a {@link NavigableMap}.
	 * @see com.weltevia.util.collections.callback.CallbackOnModifySortedMap#getSortedMap()
	 */
	protected NavigableMap getNavigableDelegate() { return (NavigableMap) super.getSortedMap(); } 

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#ceilingEntry(java.lang.Object)
	 */
	@Override
	public Entry ceilingEntry(Object key) {
		// The entry comes from the delegate unwrapped, without the hook-firing setValue that
		// entrySet adds.
		return getNavigableDelegate().ceilingEntry(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#ceilingKey(java.lang.Object)
	 */
	@Override
	public Object ceilingKey(Object key) {
		return getNavigableDelegate().ceilingKey(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#descendingKeySet()
	 */
	@Override
	public NavigableSet descendingKeySet() {
		// The wrapper's onBeforeModify and onAfterModify forward to this map's hooks, so the
		// reverse-order key set reports through them.
		return new CallbackOnModifyNavigableSet(getNavigableDelegate().descendingKeySet()) {
			@Override protected final void onBeforeModify() { beforeModify(); }
			@Override protected final void onAfterModify() { afterModify(); }
		};
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#descendingMap()
	 */
	@Override
	public NavigableMap descendingMap() {
		// The hooks are captured in Runnables because, inside the anonymous subclass below, an
		// unqualified beforeModify() would name that subclass's own override and call itself
		// without end. The Runnables bind this outer map, so a change in the descending view fires
		// this map's hooks, and with nested views every enclosing map's hooks in turn.
		final Runnable beforeAction = new Runnable() { public void run() { beforeModify(); } };
		final Runnable afterAction = new Runnable() { public void run() { afterModify(); } };
		return new CallbackOnModifyNavigableMap(getNavigableDelegate().descendingMap()) {
			@Override protected final void beforeModify() { beforeAction.run(); }
			@Override protected final void afterModify() { afterAction.run(); }
			// Both lookups are pinned to the view's own delegate. getNavigableDelegate goes
			// through super.getSortedMap in the sorted superclass, so overriding getSortedMap here
			// does not recurse.
			@Override protected final SortedMap getSortedMap() { return super.getNavigableDelegate(); }
			@Override protected final Map getDelegate() { return super.getNavigableDelegate(); }
		};
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#firstEntry()
	 */
	@Override
	public Entry firstEntry() {
		return getNavigableDelegate().firstEntry();
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#floorEntry(java.lang.Object)
	 */
	@Override
	public Entry floorEntry(Object key) {
		return getNavigableDelegate().floorEntry(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#floorKey(java.lang.Object)
	 */
	@Override
	public Object floorKey(Object key) {
		// Pure lookup with no hooks; as with any NavigableMap, null when no key qualifies.
		return getNavigableDelegate().floorKey(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#headMap(java.lang.Object, boolean)
	 */
	@Override
	public NavigableMap headMap(Object toKey, boolean inclusive) {
		// Same hook capture as descendingMap. The view covers keys below toKey, plus toKey itself
		// when inclusive, and writes to it land in the delegate and fire this map's hooks.
		final Runnable beforeAction = new Runnable() { public void run() { beforeModify(); } };
		final Runnable afterAction = new Runnable() { public void run() { afterModify(); } };
		return new CallbackOnModifyNavigableMap(getNavigableDelegate().headMap(toKey, inclusive)) {
			@Override protected final void beforeModify() { beforeAction.run(); }
			@Override protected final void afterModify() { afterAction.run(); }
			@Override protected final SortedMap getSortedMap() { return super.getNavigableDelegate(); }
			@Override protected final Map getDelegate() { return super.getNavigableDelegate(); }
		};
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#higherEntry(java.lang.Object)
	 */
	@Override
	public Entry higherEntry(Object key) {
		return getNavigableDelegate().higherEntry(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#higherKey(java.lang.Object)
	 */
	@Override
	public Object higherKey(Object key) {
		return getNavigableDelegate().higherKey(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#lastEntry()
	 */
	@Override
	public Entry lastEntry() {
		return getNavigableDelegate().lastEntry();
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#lowerEntry(java.lang.Object)
	 */
	@Override
	public Entry lowerEntry(Object key) {
		return getNavigableDelegate().lowerEntry(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#lowerKey(java.lang.Object)
	 */
	@Override
	public Object lowerKey(Object key) {
		return getNavigableDelegate().lowerKey(key);
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#navigableKeySet()
	 */
	@Override
	public NavigableSet navigableKeySet() {
		// Ascending counterpart of descendingKeySet, wrapped the same way.
		return new CallbackOnModifyNavigableSet(getNavigableDelegate().navigableKeySet()) {
			@Override protected final void onBeforeModify() { beforeModify(); }
			@Override protected final void onAfterModify() { afterModify(); }
		};
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#pollFirstEntry()
	 */
	@Override
	public Entry pollFirstEntry() {
		// Hooks run even when the map is empty and the poll returns null, so afterModify alone
		// does not mean an entry was removed.
		beforeModify();
		final Entry previousFirstEntry = getNavigableDelegate().pollFirstEntry();
		afterModify();
		return previousFirstEntry;
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#pollLastEntry()
	 */
	@Override
	public Entry pollLastEntry() {
		// Mirrors pollFirstEntry at the high end; an empty map still fires both hooks.
		beforeModify();
		final Entry previousLastEntry = getNavigableDelegate().pollLastEntry();
		afterModify();
		return previousLastEntry;
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#subMap(java.lang.Object, boolean, java.lang.Object, boolean)
	 */
	@Override
	public NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
		// Any exception from the delegate's subMap propagates before a wrapper exists. Creating a
		// view never runs hooks; only later writes through it do.
		final Runnable beforeAction = new Runnable() { public void run() { beforeModify(); } };
		final Runnable afterAction = new Runnable() { public void run() { afterModify(); } };
		return new CallbackOnModifyNavigableMap(getNavigableDelegate().subMap(fromKey, fromInclusive, toKey, toInclusive)) {
			@Override protected final void beforeModify() { beforeAction.run(); }
			@Override protected final void afterModify() { afterAction.run(); }
			@Override protected final SortedMap getSortedMap() { return super.getNavigableDelegate(); }
			@Override protected final Map getDelegate() { return super.getNavigableDelegate(); }
		};
	}

	/**
	 * {@inheritDoc}
	 * @see java.util.NavigableMap#tailMap(java.lang.Object, boolean)
	 */
	@Override
	public NavigableMap tailMap(Object fromKey, boolean inclusive) {
		// A tail view can itself be narrowed again, and each layer adds one more Runnable hop back
		// to this map's hooks.
		final Runnable beforeAction = new Runnable() { public void run() { beforeModify(); } };
		final Runnable afterAction = new Runnable() { public void run() { afterModify(); } };
		return new CallbackOnModifyNavigableMap(getNavigableDelegate().tailMap(fromKey, inclusive)) {
			@Override protected final void beforeModify() { beforeAction.run(); }
			@Override protected final void afterModify() { afterAction.run(); }
			@Override protected final SortedMap getSortedMap() { return super.getNavigableDelegate(); }
			@Override protected final Map getDelegate() { return super.getNavigableDelegate(); }
		};
	}

	/**
	 * {@inheritDoc}
	 * @see com.weltevia.util.collections.callback.CallbackOnModifySortedMap#getSortedMap()
	 */
	@Override
	protected SortedMap getSortedMap() { return getNavigableDelegate(); }

	/**
	 * {@inheritDoc}
	 * @see com.weltevia.util.collections.callback.CallbackOnModifyMap#getDelegate()
	 */
	@Override
	protected Map getDelegate() { return getNavigableDelegate(); }

}
