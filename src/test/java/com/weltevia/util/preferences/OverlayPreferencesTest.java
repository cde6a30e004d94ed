/*
 * Checks OverlayPreferences, a node that holds value changes, removals and new child nodes over a
 * backing node until commit, drops them on reset, and reports changes made directly to the backing
 * node to its own listeners. Most tests use the in-memory backing node app and the overlay built
 * for them in the fields. The event test for additions uses the user tree under this package and
 * removes its node at the end. Event tests poll up to 100 times at 20 ms, about two seconds, since
 * listeners may be called after the change has returned.
 */
package com.weltevia.util.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;
import java.util.prefs.NodeChangeEvent;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * Changes stay in the overlay until committed; changes made under it show through.
 */
public class OverlayPreferencesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own backing node and
     * overlay.
     */
    private final Preferences backing = new TransientPreferences().node("app");
    private final OverlayPreferences overlay = new OverlayPreferences(backing);

    @Test
    public void changesReachTheBackingNodeOnlyOnCommit() throws Exception {
        // The overlay reads 2 while the backing node still reads 1. The child node and its key
        // exist only in the overlay until commit.
        backing.put("a", "1");
        overlay.put("a", "2");
        overlay.node("child").put("b", "3");
        assertEquals("1", backing.get("a", null));
        assertEquals("2", overlay.get("a", null));

        overlay.commit();
        assertEquals("2", backing.get("a", null));
        assertEquals("3", backing.node("child").get("b", null));
    }

    @Test
    public void resetDropsPendingChanges() throws Exception {
        backing.put("a", "1");
        // Removing a key and a node that the backing node has hides both in the overlay only.
        overlay.remove("a");
        backing.node("old");
        overlay.node("old").removeNode();
        assertNull(overlay.get("a", null));
        assertFalse(overlay.nodeExists("old"));
        // reset discards the pending removals, so the backing key and node show through again.
        overlay.reset();
        assertEquals("1", overlay.get("a", null));
        assertTrue(overlay.nodeExists("old"));
    }

    @Test
    public void removedAndNewNodesReachTheBackingNodeOnlyOnCommit() throws Exception {
        Preferences backing = new TransientPreferences().node("app");
        backing.node("old");
        OverlayPreferences overlay = new OverlayPreferences(backing);
        overlay.node("old").removeNode();
        overlay.node("new");
        // The overlay already lists the pending result: old is removed and new is added. The
        // backing node still lists only old until commit replaces it.
        assertArrayEquals(new String[] {"new"}, overlay.childrenNames());
        assertArrayEquals(new String[] {"old"}, backing.childrenNames());

        overlay.commit();
        assertArrayEquals(new String[] {"new"}, backing.childrenNames());
    }

    @Test
    public void reportsChangesMadeToTheBackingNode() throws Exception {
        // A persistent user-tree node; removeNode at the end takes it out again.
        Preferences backing = Preferences.userNodeForPackage(OverlayPreferencesTest.class).node("overlay");
        OverlayPreferences overlay = new OverlayPreferences(backing);
        Collection nodeEvents = new Vector();
        Collection preferenceEvents = new Vector();
        overlay.addNodeChangeListener(new NodeEventCollector(nodeEvents));
        overlay.addPreferenceChangeListener(new PreferenceEventCollector(preferenceEvents));

        backing.node("added");
        backing.put("k", "v");
        // Stops once both listeners have an event, or after about two seconds; if nothing arrived,
        // iterator().next() below throws NoSuchElementException.
        for (int i = 0; i < 100 && (nodeEvents.isEmpty() || preferenceEvents.isEmpty()); i++) {
            Thread.sleep(20);
        }
        NodeChangeEvent nodeEvent = (NodeChangeEvent) nodeEvents.iterator().next();
        // Events must name the overlay as their node, not the backing node that changed.
        assertSame(overlay, nodeEvent.getParent());
        assertEquals("added", nodeEvent.getChild().name());
        PreferenceChangeEvent preferenceEvent = (PreferenceChangeEvent) preferenceEvents.iterator().next();
        assertSame(overlay, preferenceEvent.getNode());
        assertEquals("v", preferenceEvent.getNewValue());
        backing.removeNode();
    }

    @Test
    public void resetDropsNewNodes() throws Exception {
        // reset drops the new node, so the commit that follows must not create it in the backing
        // node.
        overlay.node("new");
        overlay.reset();
        assertArrayEquals(new String[0], overlay.childrenNames());
        overlay.commit();
        assertFalse(backing.nodeExists("new"));
    }

    @Test
    public void aChildOfANewNodeOverlaysTheBackingNodeMadeLater() throws Exception {
        // b exists only in the overlay when the backing node gains b/c; the overlay's b/c must
        // then read the backing value.
        overlay.node("b");
        backing.node("b/c").put("k", "v");
        assertEquals("v", overlay.node("b/c").get("k", null));
    }

    @Test
    public void reportsANodeRemovedFromTheBackingNode() throws Exception {
        Preferences backing = new TransientPreferences().node("app");
        backing.node("gone");
        OverlayPreferences overlay = new OverlayPreferences(backing);
        final Collection removed = new Vector();
        overlay.addNodeChangeListener(new NodeChangeListener() {
            public void childAdded(NodeChangeEvent evt) {
            }

            public void childRemoved(NodeChangeEvent evt) {
                removed.add(evt.getChild().name());
            }
        });
        backing.node("gone").removeNode();
        // Same polling bound as above; the removal must be reported once, under the child's name.
        for (int i = 0; i < 100 && removed.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(Collections.singletonList("gone"), new ArrayList(removed));
    }
}
