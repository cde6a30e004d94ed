/*
 * Swing list model of item names held as child nodes of one Preferences node, each child storing
 * values keyed by epoch milliseconds. The constructor registers a node listener and replays
 * existing children through it. That listener and the per-item value listener keep the history and
 * the sorted items list current and fire list events. On finalization, stored data is trimmed to
 * the 20 newest items and at most 5 values per item.
 */
package com.weltevia.util.preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeEvent;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.Preferences;

import javax.swing.AbstractListModel;

import org.apache.log4j.Logger;

/**
 * List of recently used tokens
 *
 */
public class RecentPrefItemListModel extends AbstractListModel {

    static final Logger logger = Logger.getLogger(RecentPrefItemListModel.class);

    private static final int MAX_VALUES_PER_KEY = 5;
    private static final int MAX_RECENT_ITEMS = 20;

    private final Preferences prefs;

    /**
     * Maps each item name to a date-sorted map of its stored values; the listeners fill it.
     */
    final Map history = new HashMap();
    /**
     * Item names kept sorted by comparator, newest activity first, so binary search can locate
     * them.
     */
    final List items = new ArrayList();

    final Comparator comparator = new RecentPrefItemListModel$1(this);


    public RecentPrefItemListModel(Preferences prefs) {
        this.prefs = prefs;

        NodeChangeListener nodeListener = new RecentPrefItemListModel$2(this);

        this.prefs.addNodeChangeListener(nodeListener);
        try {
            String[] children = this.prefs.childrenNames();
            for (String child : children)
                nodeListener.childAdded(new NodeChangeEvent(this.prefs, this.prefs.node(child)));
        } catch (BackingStoreException e) {
            logger.warn("Can't read initial data", e);
        }
    }

    @Override
    public String getElementAt(int index) {
        return (String) items.get(index);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    /**
     * Returns the date-ordered history recorded for the given item.
     * @param key item name
     * @return unmodifiable map of dates to stored values, or null if the item is unknown
     */
    public SortedMap getHistory(String key) {
        NavigableMap history = (NavigableMap) this.history.get(key);
        return history == null ? null : Collections.unmodifiableSortedMap(history);
    }

    // Redeclared so the listener classes of this package may fire list events
    @Override
    protected void fireContentsChanged(Object source, int index0, int index1) {
        super.fireContentsChanged(source, index0, index1);
    }

    @Override
    protected void fireIntervalAdded(Object source, int index0, int index1) {
        super.fireIntervalAdded(source, index0, index1);
    }

    @Override
    protected void fireIntervalRemoved(Object source, int index0, int index1) {
        super.fireIntervalRemoved(source, index0, index1);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Names beyond the first MAX_RECENT_ITEMS in sorted order are the least recently used, and
        // their whole nodes are deleted.
        List excessItems = items.subList(Math.min(items.size(), MAX_RECENT_ITEMS), items.size());
        if(logger.isDebugEnabled())
            logger.debug("Remove excess items: " + excessItems);

        for (String item : (List<String>) excessItems)
            prefs.node(item).removeNode();

        List recentItems = items.subList(0, Math.min(items.size(), MAX_RECENT_ITEMS));
        for (String item : (List<String>) recentItems) {
            Map history = (Map) this.history.get(item);
            // History maps are sorted ascending by date, so the iterator yields the oldest entries
            // first. An item with 8 values has 3 excess, and its 3 oldest keys are removed from
            // both the node and the map.
            int excessCount = Math.max(0, history.size() - MAX_VALUES_PER_KEY);
            if (excessCount > 0) {
                Preferences node = prefs.node(item);
                if(logger.isDebugEnabled())
                    logger.debug(excessCount + " excess items for " + node.absolutePath());

                Iterator iter = history.keySet().iterator();
                for (int i = 0; i < excessCount; i++) {
                    Date key = (Date) iter.next();
                    node.remove(Long.toString(key.getTime()));
                    iter.remove();
                }
            }
        }
    }
}
