/*
 * Tests insertion-ordered collections with positional access: DefaultIndexedSet and
 * CachedIndexedSet, DefaultIndexedMap with its key, value and entry views, CompositeIndexedMap,
 * the identity-based map and set, and the package's LinkedHashMap through serialization. Each test
 * mixes positional reads such as get, indexOf and getEntry with removals by value or through
 * iterators, then checks what sits at each position, so a position left stale by a removal shows
 * up as a wrong element.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Map;

import org.junit.Test;

import com.weltevia.util.collections.linkedhash.LinkedHashSet;

/**
 * Insertion-ordered set and map with positional access (DefaultIndexedSet over the package's
 * linked hash set, and DefaultIndexedMap over it).
 */
public class DefaultIndexedSetTest {

    @Test
    public void setKeepsInsertionOrderThroughRemovalsInBothDirections() {
        // Starting order d, a, c, b; adding a again is refused and moves nothing, so c stays at
        // index 2 and b at 3.
        final DefaultIndexedSet<String> set = new DefaultIndexedSet<String>(Arrays.asList("d", "a", "c", "b"));
        assertFalse(set.add("a"));
        assertEquals("c", set.get(2));
        assertEquals(3, set.indexOf("b"));
        // Removing a shifts c from index 2 to 1, and indexOf of an element no longer there is -1.
        set.remove("a");
        assertEquals("c", set.get(1));
        assertEquals(-1, set.indexOf("a"));

        // The list iterator gives d, c, then previous gives c again, so remove deletes c, the
        // element previous returned; next then yields b, leaving d, b.
        final ListIterator forward = set.iterator();
        assertEquals("d", forward.next());
        assertEquals("c", forward.next());
        assertEquals("c", forward.previous());
        forward.remove();
        assertEquals("b", forward.next());

        // Now d, b, e, f. The descending iterator starts at the tail; removing e through it must
        // not break the walk, which goes on to b.
        set.addAll(Arrays.asList("e", "f"));
        final Iterator descending = set.descendingIterator();
        assertEquals("f", descending.next());
        assertEquals("e", descending.next());
        descending.remove();
        assertEquals("b", descending.next());
        // Final order d, b, f: get(2) must find f at the position e's removal moved it to.
        assertEquals(Arrays.asList("d", "b", "f"), new ArrayList<Object>(set));
        assertEquals("f", set.get(2));
    }

    @Test
    public void mapKeepsKeysEntriesAndValuesInInsertionOrder() {
        final DefaultIndexedMap map = new DefaultIndexedMap();
        map.put("x", 1);
        map.put("a", 2);
        map.put("m", 3);
        // put on an existing key returns the old value 1 and keeps x at position 0, so the values
        // read 4, 2, 3.
        assertEquals(1, map.put("x", 4));
        assertEquals("a", map.getEntry(1).getKey());
        assertEquals(2, map.keySet().indexOf("m"));
        assertEquals(Arrays.asList(4, 2, 3), new ArrayList<Object>(map.values()));
        // With a gone, m moves to index 1 in both the entry view and the value view.
        assertEquals(2, map.remove("a"));
        assertEquals("m", ((Map.Entry) map.entrySet().get(1)).getKey());
        assertEquals(3, map.values().get(1));
        // Removing the first entry through the entry iterator deletes x from the map itself.
        final Iterator entries = map.entrySet().iterator();
        entries.next();
        entries.remove();
        assertEquals(Arrays.asList("m"), new ArrayList<Object>(map.keySet()));
        assertEquals(3, map.get("m"));
        assertFalse(map.containsKey("x"));
    }

    /** Iterator removals go through the iterator; the entry view reads in insertion order too. */
    @Test
    public void mapIteratorsRemoveInPlaceAndEntriesKeepInsertionOrder() {
        final DefaultIndexedMap map = new DefaultIndexedMap();
        final LinkedHashMap<String, Integer> expected = new LinkedHashMap<String, Integer>();
        for (String key : new String[] {"x", "a", "m", "q"}) {
            // Each value is the key's distance from 'a' (x gives 23), stored the same way in the
            // JDK LinkedHashMap used as the expected order.
            map.put(key, key.charAt(0) - 'a');
            expected.put(key, key.charAt(0) - 'a');
        }
        // toString and toArray of the entry set must match the JDK map's in order and content.
        assertEquals(expected.entrySet().toString(), map.entrySet().toString());
        assertEquals(Arrays.asList(expected.entrySet().toArray()), Arrays.asList(map.entrySet().toArray()));

        // x goes through the key iterator, then a through a fresh entry iterator, leaving m, q,
        // which must equal the expected map after the same removals.
        final Iterator keys = map.keySet().iterator();
        keys.next();
        keys.remove();
        assertEquals("a", keys.next());
        final Iterator entries = map.entrySet().iterator();
        entries.next();
        entries.remove();
        assertEquals("m", ((Map.Entry) entries.next()).getKey());
        expected.keySet().removeAll(Arrays.asList("x", "a"));
        assertEquals(expected, map);
    }

    /** A get after walking a handed-out iterator past the wanted index still finds that index. */
    @Test
    public void getAfterAnIteratorWalkedPastTheIndex() {
        // Eight elements; get(2) reads c before an iterator is handed out at index 3 and stepped
        // three times.
        final DefaultIndexedSet<String> set = new DefaultIndexedSet<String>(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"));
        assertEquals("c", set.get(2));
        final ListIterator walk = set.iterator(3, true);
        walk.next();
        walk.next();
        walk.next();
        assertEquals("e", set.get(4));
    }

    /** The same for CachedIndexedSet: the iterator it hands out is not the one get walks on. */
    @Test
    public void cachedIndexedSetGetAfterAnIteratorWalkedPastTheIndex() {
        // The anonymous subclass supplies getIterator: the backing set's forward iterator when
        // first is true, its descending iterator otherwise; these are the iterators
        // CachedIndexedSet gets through this hook.
        final CachedIndexedSet<String> set = new CachedIndexedSet<String>(new LinkedHashSet<String>(
                Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"))) {
            protected ListIterator<String> getIterator(boolean first) {
                final LinkedHashSet<String> backing = (LinkedHashSet<String>) getBackingSet();
                return first ? backing.iterator() : backing.descendingIterator();
            }
        };
        assertEquals("c", set.get(2));
        final ListIterator<String> walk = set.iterator(3, true);
        walk.next();
        walk.next();
        walk.next();
        assertEquals("e", set.get(4));
    }

    /** A key in two combined maps has the first map's value, in lookups and in equals. */
    @Test
    public void compositeMapEqualsTheValuesItLooksUp() {
        final DefaultIndexedMap first = new DefaultIndexedMap(), second = new DefaultIndexedMap();
        first.put("k", 1);
        second.put("k", 2);
        final CompositeIndexedMap composite = new CompositeIndexedMap(first, second);
        assertEquals(1, composite.get("k"));
        assertTrue(composite.equals(Collections.singletonMap("k", 1)));
    }

    /** EntrySetView equals the identity map's entry set. */
    @Test
    public void entrySetViewEqualsTheEntrySet() {
        final IdentityIndexedMap map = new IdentityIndexedMap();
        map.put("a", 1);
        assertTrue(new EntrySetView(map).equals(map.entrySet()));
    }

    /** The identity map's entry set equals itself, and its entries and values copy into lists. */
    @Test
    public void identityMapEntrySetEqualsItselfAndViewsCopy() {
        final IdentityIndexedMap map = new IdentityIndexedMap();
        map.put("a", 1);
        map.put("b", 2);
        assertTrue(map.entrySet().equals(map.entrySet()));
        assertEquals(Arrays.asList(1, 2), new ArrayList<Object>(map.values()));
        assertEquals("a", ((Map.Entry) new ArrayList<Object>(map.entrySet()).get(0)).getKey());
    }

    /** retainAll of every element removes nothing and says so. */
    @Test
    public void identitySetRetainingAllReportsNoChange() {
        // get returns the very instances stored, so the argument holds the same two objects in
        // reverse order and an identity-based retainAll keeps both.
        final IdentityIndexedSet set = new IdentityIndexedSet(Arrays.asList("a", "b"));
        assertFalse(set.retainAll(Arrays.asList(set.get(1), set.get(0))));
    }

    /** The package's linked hash map keeps its entries and their order through serialization. */
    @Test
    public void linkedHashMapSurvivesSerialization() throws Exception {
        final Map<String, Integer> map = new com.weltevia.util.collections.linkedhash.LinkedHashMap<String, Integer>();
        map.put("x", 1);
        map.put("a", 2);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Written to a byte array and read back as a new object, so the copy's key order shows
        // what survived the round trip.
        new ObjectOutputStream(bytes).writeObject(map);
        final Map copy = (Map) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Arrays.asList("x", "a"), new ArrayList<Object>(copy.keySet()));
        assertEquals(2, copy.get("a"));
    }
}
