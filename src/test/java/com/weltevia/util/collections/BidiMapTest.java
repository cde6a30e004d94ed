/*
 * Exercises InverseBidiMap over a DualHashBidiMap, and a minimal AbstractBidiMap subclass backed
 * by a LinkedHashMap. It also exercises SynchronizedBidiMap. Each check reads or writes through a
 * bidi view and compares the result with the underlying map.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;
import org.junit.Test;

/**
 * Bidirectional maps: the inverse view, the value lookups AbstractBidiMap gives a map, and the
 * synchronized wrapper.
 */
public class BidiMapTest {

    /** The least a subclass gives: entries and put. */
    private static final class LinkedBidiMap extends AbstractBidiMap {
        /**
         * LinkedHashMap keeps insertion order, so the order of values() and keySet() in the
         * assertions is fixed.
         */
        private final Map map = new LinkedHashMap();

        @Override
        public Set entrySet() {
            return map.entrySet();
        }

        @Override
        public Object put(Object key, Object value) {
            return map.put(key, value);
        }
    }

    @Test
    public void inverseViewReadsAndWritesTheOtherWay() {
        final BidiMap base = new DualHashBidiMap();
        base.put("one", 1);
        base.put("two", 2);
        // The inverse swaps lookups: get(1) returns base's key for value 1, and getKey("two")
        // returns base's value for key "two".
        final BidiMap inverse = new InverseBidiMap(base);
        assertEquals("one", inverse.get(1));
        assertEquals(2, inverse.getKey("two"));
        // put(3, "three") on the inverse stores "three"→3 in base. It returns null because 3 had
        // no key before.
        assertEquals(null, inverse.put(3, "three"));
        assertEquals(3, base.get("three"));
        assertEquals("one", inverse.remove(1));
        assertFalse(base.containsKey("one"));
        final Map<Object, Object> inverted = new HashMap<Object, Object>();
        inverted.put(2, "two");
        inverted.put(3, "three");
        // After removing "one", the inverse equals the plain map {2=two, 3=three}.
        assertEquals(inverted, inverse);
        final Iterator entries = inverse.entrySet().iterator();
        entries.next();
        // Removing through the inverse's entry iterator removes from base, so its size drops from
        // 2 to 1.
        entries.remove();
        assertEquals(1, base.size());
        assertSame(base, inverse.inverseBidiMap());
    }

    @Test
    public void abstractBidiMapLooksUpAndRemovesByValue() {
        final LinkedBidiMap map = new LinkedBidiMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        // getKey finds the key whose value is 2. For 9, which no entry holds, it gives null.
        assertEquals("b", map.getKey(2));
        assertNull(map.getKey(9));
        // removeValue deletes the entry holding 1 and returns its key, "a".
        assertEquals("a", map.removeValue(1));
        assertEquals(Arrays.asList(2, 3), Arrays.asList(map.values().toArray()));
        // Removing 3 through the values view also deletes its entry, so only key "b" remains.
        map.values().remove(3);
        assertEquals(Arrays.asList("b"), Arrays.asList(map.keySet().toArray()));
        assertEquals("b", map.inverseBidiMap().get(2));

        final BidiMap synced = new SynchronizedBidiMap<String, Integer>(new DualHashBidiMap<String, Integer>());
        synced.put("x", 7);
        final MapIterator iterator = synced.mapIterator();
        // The map iterator's next returns the key, and getValue returns that entry's value.
        assertEquals("x", iterator.next());
        assertEquals(7, iterator.getValue());
        assertEquals("x", synced.inverseBidiMap().get(7));
    }
}
