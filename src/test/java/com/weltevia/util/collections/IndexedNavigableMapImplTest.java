package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The sorted map with positional access that ResultsBucket keeps its scored results in, and its
 * range and descending views. No anonymous classes here: their class files would take the names
 * of the fixtures IndexedNavigableMapImplTest$1 and $2.
 */
public class IndexedNavigableMapImplTest {

    private static List<Object> keys(Map map) {
        return new ArrayList<Object>(map.keySet());
    }

    @Test
    public void keepsKeysInComparatorOrderWithPositions() {
        final IndexedNavigableMap map = new IndexedNavigableMapImpl(new IndexedNavigableMapImplTest$1());
        map.putAll(new CharIndexMap(this));
        assertEquals(Arrays.asList('c', 'D', 'e', 'F', 'g', 'H'), keys(map));
        // ResultsBucket's insert index: the number of keys sorted ahead.
        assertEquals(2, map.headMap('E').size());
        assertEquals('F', map.getEntry(3).getKey());
        assertEquals('g', ((Map.Entry) map.entrySet().get(4)).getKey());
        assertEquals(3, map.keySet().indexOf('F'));
        // A key equal under the comparator replaces the stored entry.
        assertEquals(0, map.put('C', 9));
        assertEquals(Arrays.asList('C', 'D', 'e', 'F', 'g', 'H'), keys(map));
        assertEquals(1, map.remove('d'));
        assertNull(map.remove('x'));
        assertEquals('C', map.firstKey());
        assertEquals('H', map.lastKey());
        assertEquals(5, map.size());
    }

    @Test
    public void rangeAndDescendingViewsFollowTheirBoundsAndPositions() {
        final IndexedNavigableMap map = new IndexedNavigableMapImpl(new CaseInsensitiveCharComparator());
        map.putAll(new IndexedNavigableMapImplTest$2(this));
        assertEquals(Arrays.asList('D', 'e', 'F'), keys(map.subMap('d', true, 'g', false)));
        assertEquals(Arrays.asList('e', 'F', 'g'), keys(map.subMap('D', false, 'g', true)));
        assertEquals(Arrays.asList('c', 'D', 'e'), keys(map.headMap('e', true)));
        assertEquals(Arrays.asList('g', 'H'), keys(map.tailMap('F', false)));
        final IndexedNavigableMap descending = map.descendingMap();
        assertEquals(Arrays.asList('H', 'g', 'F', 'e', 'D', 'c'), keys(descending));
        assertEquals('F', descending.getEntry(2).getKey());
        assertEquals('e', descending.keySet().get(3));
        assertEquals('e', map.tailMap('D', false).getEntry(0).getKey());
        // Writes through a view reach the map.
        map.headMap('e').remove('c');
        assertEquals('D', map.firstKey());
        assertEquals(Arrays.asList(1, 1, 2, 3, 4), new ArrayList<Object>(map.values()));
    }

    @Test
    public void naturalOrderWhenNoComparatorIsGiven() {
        final IndexedNavigableMap map = new IndexedNavigableMapImpl(new CharIndexMap(this));
        assertEquals(Arrays.asList('D', 'F', 'H', 'c', 'e', 'g'), keys(map));
        assertEquals('c', map.ceilingKey('I'));
        assertEquals('H', map.lowerKey('c'));
        assertEquals('D', map.pollFirstEntry().getKey());
        assertEquals('c', map.keySet().get(2));
    }

    /** BinarySearchIndexedMap's key iterator steps as a list iterator over the sorted keys does. */
    @Test
    public void binarySearchKeyIteratorStepsBackOverTheKeyItReturned() {
        final BinarySearchIndexedMap map = new BinarySearchIndexedMap((BinarySearchIndexedMap.KeyEstimator) null);
        for (int key : new int[] {9, 3, 12, 8})
            map.put(key, "v" + key);
        final ListIterator expected = new ArrayList<Object>(new TreeSet<Object>(Arrays.asList(9, 3, 12, 8))).listIterator();
        final ListIterator keys = map.keySet().iterator();
        for (int i = 0; i < 3; i++)
            assertEquals(expected.next(), keys.next());
        assertEquals(expected.previous(), keys.previous());
        assertEquals(expected.nextIndex(), keys.nextIndex());
        assertEquals(expected.next(), keys.next());
        assertEquals(expected.previous(), keys.previous());
        keys.remove();
        assertEquals(Arrays.asList(3, 8, 12), keys(map));
        assertEquals(12, keys.next());
    }

    /** Built from a sorted map, BinarySearchIndexedMap keeps that map's comparator. */
    @Test
    public void binarySearchMapKeepsTheComparatorOfASortedMap() {
        final TreeMap<Integer, String> source = new TreeMap<Integer, String>(Collections.reverseOrder());
        source.put(3, "a");
        source.put(9, "b");
        final BinarySearchIndexedMap map = new BinarySearchIndexedMap(source, null);
        map.put(5, "c");
        assertEquals(Arrays.asList(9, 5, 3), keys(map));
    }

    /** Filled from a map, this map keeps its own entries: a later put into the source does not reach it. */
    @Test
    public void laterPutsIntoTheSourceMapDoNotReachIt() {
        final Map<Integer, String> source = new HashMap<Integer, String>();
        source.put(1, "a");
        final IndexedNavigableMap copy = new IndexedNavigableMapImpl(source);
        final IndexedNavigableMap added = new IndexedNavigableMapImpl();
        added.putAll(source);
        source.put(1, "b");
        assertEquals("a", copy.get(1));
        assertEquals("a", added.get(1));
    }

    /** The key view removes and retains by key alone, whatever the values. */
    @Test
    public void keyViewRemovesAndRetainsByKey() {
        final IndexedNavigableMap map = new IndexedNavigableMapImpl(new CharIndexMap(this));
        assertTrue(map.keySet().retainAll(Arrays.asList('c', 'D', 'e', 'x')));
        assertEquals(Arrays.asList('D', 'c', 'e'), keys(map));
        assertTrue(map.keySet().removeAll(Arrays.asList('c', 'D', 'e', 'x')));
        assertTrue(map.isEmpty());
    }

    /** The entry set's range and descending views refuse to grow, like the set itself. */
    @Test(expected = UnsupportedOperationException.class)
    public void entrySetViewsRefuseToGrow() {
        final IndexedNavigableMap map = new IndexedNavigableMapImpl(new CharIndexMap(this));
        map.entrySet().headSet(map.getEntry(2), true).add(new AbstractMap.SimpleImmutableEntry('A', 1));
    }

    /** putAll replaces the value of a key already there, also from a map larger than this one. */
    @Test
    public void putAllReplacesTheValueOfAKeyAlreadyThere() {
        final IndexedNavigableMap map = new IndexedNavigableMapImpl();
        map.put('c', 9);
        map.putAll(new CharIndexMap(this));
        assertEquals(0, map.get('c'));
    }
}
