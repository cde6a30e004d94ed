/*
 * Tracks the item child nodes under the model's preferences node. When a child appears, it gets an
 * empty history and the shared value listener, and its existing keys are replayed as change events
 * to fill the history and the sorted list. When a child disappears, its history and list entry are
 * dropped.
 */
package com.weltevia.util.preferences;

import java.util.Collections;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeEvent;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

class RecentPrefItemListModel$2
    implements NodeChangeListener
{

    RecentPrefItemListModel$2(RecentPrefItemListModel model)
    {
        owner = model;
        valueListener = new RecentPrefItemListModel$2$1(this);
    }

    @Override
    public void childAdded(NodeChangeEvent evt)
    {
        if(RecentPrefItemListModel.logger.isDebugEnabled())
            RecentPrefItemListModel.logger.debug((new StringBuilder()).append(evt.getChild().name()).append(" added").toString());
        TreeMap map = new TreeMap();
        owner.history.put(evt.getChild().name(), map);
        evt.getChild().addPreferenceChangeListener(valueListener);
        try
        {
            // A child with no keys gets a history entry but is not listed until its first key
            // arrives.
            String keys[] = evt.getChild().keys();
            String allKeys[] = keys;
            int count = allKeys.length;
            for(int i = 0; i < count; i++)
            {
                String key = allKeys[i];
                valueListener.preferenceChange(new PreferenceChangeEvent(evt.getChild(), key, evt.getChild().get(key, null)));
            }

        }
        catch(BackingStoreException e)
        {
            RecentPrefItemListModel.logger.error("Failed to read data", e);
        }
    }

    @Override
    public void childRemoved(NodeChangeEvent evt)
    {
        if(RecentPrefItemListModel.logger.isDebugEnabled())
            RecentPrefItemListModel.logger.debug((new StringBuilder()).append(evt.getChild().name()).append(" removed").toString());
        // The position is found before the history is removed, because the comparator reads that
        // history to place the name.
        int oldPos = Collections.binarySearch(owner.items, evt.getChild().name(), owner.comparator);
        owner.history.remove(evt.getChild().name());
        if(oldPos >= 0)
        {
            owner.items.remove(oldPos);
            owner.fireIntervalRemoved(owner, oldPos, oldPos);
        }
    }

    private final PreferenceChangeListener valueListener;
    final RecentPrefItemListModel owner;
}
