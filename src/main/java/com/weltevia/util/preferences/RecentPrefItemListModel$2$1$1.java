/*
 * Applies one change to an item node's history and keeps the owner's sorted item list and its
 * listeners in step; the key is an epoch-millisecond string, and a null value means the entry was
 * removed.
 */
package com.weltevia.util.preferences;

import java.util.Collections;
import java.util.Date;
import java.util.NavigableMap;
import java.util.prefs.PreferenceChangeEvent;

class RecentPrefItemListModel$2$1$1
    implements Runnable
{

    RecentPrefItemListModel$2$1$1(RecentPrefItemListModel$2$1 listener, PreferenceChangeEvent pcevent)
    {
        owner = listener;
        event = pcevent;
    }

    @Override
    public void run()
    {
        String nodeName = event.getNode().name();
        String key = event.getKey();
        String value = event.getNewValue();
        if(RecentPrefItemListModel.logger.isDebugEnabled())
            RecentPrefItemListModel.logger.debug((new StringBuilder()).append(nodeName).append('/').append(key).append(" set to ").append(value).toString());
        // The name is removed before its history changes because the comparator reads that
        // history; searching afterwards could miss the old slot.
        int oldPos = Collections.binarySearch(owner.owner.owner.items, nodeName, owner.owner.owner.comparator);
        if(oldPos >= 0)
            owner.owner.owner.items.remove(oldPos);
        if(value == null)
            ((NavigableMap)owner.owner.owner.history.get(event.getNode().name())).remove(new Date(Long.parseLong(event.getKey())));
        else
            ((NavigableMap)owner.owner.owner.history.get(event.getNode().name())).put(new Date(Long.parseLong(event.getKey())), value);
        // For an absent name, binarySearch returns minus the insertion point minus one, so this
        // yields the insertion point; a result of -3 gives index 2.
        int newPos = -1 - Collections.binarySearch(owner.owner.owner.items, nodeName, owner.owner.owner.comparator);
        if(oldPos != newPos && oldPos >= 0)
            owner.owner.owner.fireIntervalRemoved(owner.owner.owner, oldPos, oldPos);
        owner.owner.owner.items.add(newPos, nodeName);
        if(oldPos != newPos)
            owner.owner.owner.fireIntervalAdded(owner.owner.owner, newPos, newPos);
        else
            owner.owner.owner.fireContentsChanged(owner.owner.owner, oldPos, oldPos);
    }

    private RecentPrefItemListModel$2$1 owner;
    private PreferenceChangeEvent event;
}
