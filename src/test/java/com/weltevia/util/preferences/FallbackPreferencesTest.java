package com.weltevia.util.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The in-memory node that stands in when the user tree is denied, and the wrapper that falls back
 * to it, serve their callers as the node they stand in for.
 */
public class FallbackPreferencesTest {

    @Test
    public void recentItemsOfAnInMemoryNodeListNewItems() throws Exception {
        Preferences recent = new TransientPreferences().node("recent");
        RecentPrefItemListModel items = new RecentPrefItemListModel(recent);
        recent.node("report").put("1000", "v");
        for (int i = 0; i < 100 && items.getSize() == 0; i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(1, items.getSize());
        assertEquals("report", items.getElementAt(0));
    }

    @Test
    public void safeNodeForwardsToTheNodeItWraps() throws Exception {
        // The adapter property makes the wrapper hold an in-memory node, as a denied access does.
        System.setProperty("uispec4j.adapter", "");
        SafePreferences prefs;
        try {
            prefs = SafePreferences.userNodeForPackage(FallbackPreferencesTest.class);
        } finally {
            System.clearProperty("uispec4j.adapter");
        }
        prefs.putInt("size", 3);
        assertEquals(3, prefs.getInt("size", 0));
        assertArrayEquals(new String[] {"size"}, prefs.keys());
        assertEquals("/", prefs.absolutePath());
    }
}
