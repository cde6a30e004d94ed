/*
 * Hands each preference change of an item node to the owning model on the Swing event thread. It
 * runs the change directly when already on that thread and otherwise blocks until it finishes, so
 * list updates from value changes happen on that thread.
 */
package com.weltevia.util.preferences;

import java.lang.reflect.InvocationTargetException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.SwingUtilities;

class RecentPrefItemListModel$2$1
    implements PreferenceChangeListener
{

    RecentPrefItemListModel$2$1(RecentPrefItemListModel$2 nodeListener)
    {
        owner = nodeListener;
    }

    @Override
    public void preferenceChange(final PreferenceChangeEvent source)
    {
        Runnable evt = new RecentPrefItemListModel$2$1$1(this, source);
        if(SwingUtilities.isEventDispatchThread())
        {
            evt.run();
        } else
        {
            try
            {
                // An interruption, or a failure inside the update, is logged and not rethrown.
                SwingUtilities.invokeAndWait(evt);
            }
            catch(InterruptedException e)
            {
                RecentPrefItemListModel.logger.error("Failure", e);
            }
            catch(InvocationTargetException e)
            {
                RecentPrefItemListModel.logger.error("Failure", e);
            }
        }
    }

    final RecentPrefItemListModel$2 owner;
}
