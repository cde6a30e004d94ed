/*
 * Orders item names by the newest date in each item's history, most recent first. Items with empty
 * histories come before all others, and ties fall back to the name. Every comparison reads the
 * owner's history map, so a change to a history can move its item's sorted position.
 */
package com.weltevia.util.preferences;

import java.util.Comparator;
import java.util.Date;
import java.util.NavigableMap;

class RecentPrefItemListModel$1
        implements Comparator
{

    RecentPrefItemListModel$1(RecentPrefItemListModel owner)
    {
        model = owner;
    }

    public int compare(String node1, String node2)
    {
        NavigableMap history1 = (NavigableMap)model.history.get(node1);
        NavigableMap history2 = (NavigableMap)model.history.get(node2);
        int comp;
        if(history1.isEmpty())
            comp = history2.isEmpty() ? 0 : -1;
        else
            comp = history2.isEmpty() ? 1 : ((Date)((NavigableMap)model.history.get(node2)).lastKey()).compareTo((Date)((NavigableMap)model.history.get(node1)).lastKey());
        if(comp == 0)
            comp = node1.compareTo(node2);
        return comp;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compare((String)o1, (String)o2);
    }

    private RecentPrefItemListModel model;
}
