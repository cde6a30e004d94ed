/*
 * Gives an IndexedNavigableMap the before/after modification hooks of CallbackOnModifyNavigableMap
 * and extends them to every view it hands out. Each key set, entry set, sub-, head-, tail- and
 * descending view wraps the matching view of the delegate and forwards its hooks to the map that
 * created it. A change made through a view therefore reaches the root map's hooks, even through
 * chained views.
 */
package com.weltevia.util.collections.callback;

import com.weltevia.util.collections.IndexedNavigableMap;
import com.weltevia.util.collections.IndexedNavigableSet;

import java.util.Map;

public abstract class CallbackOnModifyIndexedNavigableMap extends CallbackOnModifyNavigableMap implements IndexedNavigableMap {

    /**
     * The cast relies on the constructor accepting only an IndexedNavigableMap and passing it up
     * as the navigable delegate.
     */
    protected final IndexedNavigableMap getDelegate3() {
        return (IndexedNavigableMap)super.getNavigableDelegate();
    }

    protected CallbackOnModifyIndexedNavigableMap(IndexedNavigableMap underlying) {
        super(underlying);
    }

    public Map.Entry getEntry(int index)  {
        return getDelegate3().getEntry(index);
    }

    /**
     * Returning the wrapped navigable key set means removals through keySet() also fire this map's
     * hooks.
     */
    public IndexedNavigableSet keySet() {
        return navigableKeySet();
    }

    /**
     * Half-open range: fromKey included, toKey excluded, so subMap(3, 7) over integer keys covers
     * 3 to 6.
     */
    public IndexedNavigableMap subMap(Object fromKey, Object toKey) {
        return subMap(fromKey, true, toKey, false);
    }

    /**
     * toKey excluded, so headMap(5) holds keys strictly below 5.
     */
    public IndexedNavigableMap headMap(Object toKey) {
        return headMap(toKey, false);
    }

    /**
     * fromKey included, so tailMap(5) starts at key 5 if present.
     */
    public IndexedNavigableMap tailMap( Object fromKey) {
        return tailMap(fromKey, true);
    }

    /**
     * The set wrapper's onBeforeModify/onAfterModify hooks are bridged to this map's
     * beforeModify/afterModify, so entry removals count as map changes.
     */
    public IndexedNavigableSet entrySet() {
        return new CallbackOnModifyIndexedNavigableSet(getDelegate3().entrySet()) {

            @Override
            protected final void onBeforeModify() {
                beforeModify();
            }

            @Override
            protected final void onAfterModify() {
                afterModify();
            }
        };
    }

    public IndexedNavigableMap tailMap(Object fromKey, boolean inclusive) {
        // The outer map's hooks are called through the qualified
        // CallbackOnModifyIndexedNavigableMap.this. An unqualified call would resolve to the
        // anonymous view's own override and recurse into itself.
        return new CallbackOnModifyIndexedNavigableMap(getDelegate3().tailMap(fromKey, inclusive)) {

            @Override
            protected final void beforeModify() {
                CallbackOnModifyIndexedNavigableMap.this.beforeModify();
            }

            @Override
            protected final void afterModify() {
                CallbackOnModifyIndexedNavigableMap.this.afterModify();
            }

        };
    }

    public IndexedNavigableMap headMap(Object toKey, boolean inclusive) {
        return new CallbackOnModifyIndexedNavigableMap(getDelegate3().headMap(toKey, inclusive)) {

            @Override
            protected final void beforeModify() {
                CallbackOnModifyIndexedNavigableMap.this.beforeModify();
            }

            @Override
            protected final void afterModify() {
                CallbackOnModifyIndexedNavigableMap.this.afterModify();
            }

        };
    }

    public IndexedNavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new CallbackOnModifyIndexedNavigableMap(getDelegate3().subMap(fromKey, fromInclusive, toKey, toInclusive)) {

            @Override
            protected final void beforeModify() {
                CallbackOnModifyIndexedNavigableMap.this.beforeModify();
            }

            @Override
            protected final void afterModify() {
                CallbackOnModifyIndexedNavigableMap.this.afterModify();
            }

        };
    }

    /**
     * Wrapped like navigableKeySet, only in reverse key order.
     */
    public IndexedNavigableSet descendingKeySet() {
        return new CallbackOnModifyIndexedNavigableSet(getDelegate3().descendingKeySet()) {

            @Override
            protected final void onBeforeModify() {
                beforeModify();
            }

            @Override
            protected final void onAfterModify() {
                afterModify();
            }
        };
    }

    public IndexedNavigableSet navigableKeySet() {
        return new CallbackOnModifyIndexedNavigableSet(getDelegate3().navigableKeySet()) {

            @Override
            protected final void onBeforeModify() {
                beforeModify();
            }

            @Override
            protected final void onAfterModify() {
                afterModify();
            }
        };
    }

    /**
     * Views nest. In descendingMap().headMap(k), an edit fires the head view's hooks, which
     * forward to the descending view's hooks, which forward to this map's hooks.
     */
    public IndexedNavigableMap descendingMap() {
        return new CallbackOnModifyIndexedNavigableMap(getDelegate3().descendingMap()) {

            @Override
            protected final void beforeModify() {
                CallbackOnModifyIndexedNavigableMap.this.beforeModify();
            }

            @Override
            protected final void afterModify() {
                CallbackOnModifyIndexedNavigableMap.this.afterModify();
            }

        };
    }
}
