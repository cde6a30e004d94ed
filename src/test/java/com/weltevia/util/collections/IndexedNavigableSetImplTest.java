/*
 * Builds IndexedNavigableSetImpl sets of characters or integers and checks get and indexOf after
 * adds, removals, polls, range and descending views, and removals made through iterators. The last
 * two tests first read positions from both ends, then change the set by one path and read it by
 * the other, so a position cache not brought up to date by that change gives a wrong element.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The sorted set with positional access under IndexedNavigableMapImpl: positions stay right as
 * elements come and go, in the set and in its views. No anonymous classes here: their class files
 * would take the name of the fixture IndexedNavigableSetImplTest$1.
 */
public class IndexedNavigableSetImplTest {

    /**
     * Adds the characters in turn, so a later letter equal under the comparator to an earlier one
     * is refused.
     */
    private static IndexedNavigableSet letters(java.util.Comparator comparator, String letters) {
        final IndexedNavigableSet set = new IndexedNavigableSetImpl(comparator);
        for (char c : letters.toCharArray())
            set.add(c);
        return set;
    }

    @Test
    public void positionsFollowAddsRemovesAndPolls() {
        // dBacEA sorted case-insensitively gives a, B, c, d, E; the final A is refused.
        final IndexedNavigableSet set = letters(new IndexedNavigableSetImplTest$1(), "dBacEA");
        // 'A' equals 'a' under the comparator, so the set keeps the first one added.
        assertEquals(Arrays.asList('a', 'B', 'c', 'd', 'E'), new ArrayList<Object>(set));
        // b matches B under the comparator, so add returns false and nothing moves.
        assertFalse(set.add('b'));
        assertEquals('d', set.get(3));
        // indexOf matches through the comparator too: e finds E at 4.
        assertEquals(4, set.indexOf('e'));
        assertEquals('B', set.get(1));
        assertEquals('c', set.get(2));
        // Removing B shifts c down to 1 and E to 3; pollFirst then takes a and pollLast takes E,
        // leaving c, d.
        set.remove('B');
        assertEquals('c', set.get(1));
        assertEquals(3, set.indexOf('E'));
        assertEquals('a', set.pollFirst());
        assertEquals('c', set.get(0));
        assertEquals('E', set.pollLast());
        assertEquals('d', set.get(1));
        // z sorts after d, so it lands at index 2.
        set.add('z');
        assertEquals('z', set.get(2));
        assertEquals(-1, set.indexOf('q'));
    }

    @Test
    public void viewsAndIteratorsKeepPositions() {
        final IndexedNavigableSet set = letters(new CaseInsensitiveCharComparator(), "abcdefg");
        // b excluded and f included gives c, d, e, f; positions in a view count from the view's
        // own first element.
        final IndexedNavigableSet sub = set.subSet('b', false, 'f', true);
        assertEquals(Arrays.asList('c', 'd', 'e', 'f'), new ArrayList<Object>(sub));
        assertEquals('e', sub.get(2));
        assertEquals(1, sub.indexOf('d'));
        // headSet below c is a, b; tailSet above E starts at f, with E matched case-insensitively.
        assertEquals('b', set.headSet('c', false).get(1));
        assertEquals('f', set.tailSet('E', false).get(0));
        final IndexedNavigableSet descending = set.descendingSet();
        // Descending order g, f, e, so index 2 is e; reversing twice must give a set equal to the
        // original.
        assertEquals('e', descending.get(2));
        assertEquals(set, descending.descendingSet());

        final ListIterator iterator = set.iterator();
        assertEquals('a', iterator.next());
        assertEquals('b', iterator.next());
        // Removing b, the second element, sets nextIndex back to 1, so the next call returns c.
        iterator.remove();
        assertEquals(1, iterator.nextIndex());
        assertEquals('c', iterator.next());
        assertEquals('c', iterator.previous());
        assertEquals(Arrays.asList('a', 'c', 'd', 'e', 'f', 'g'), new ArrayList<Object>(set));
        // The sub view made earlier now starts with c at index 0, seeing the removal made through
        // the iterator.
        assertEquals('c', sub.get(0));

        final ListIterator backwards = set.descendingIterator();
        assertEquals('g', backwards.next());
        // Removing g through the descending iterator leaves f next and five elements: a, c, d, e,
        // f.
        backwards.remove();
        assertEquals('f', backwards.next());
        assertTrue(set.contains('f'));
        assertEquals(5, set.size());
    }

    /** Removing through the set's own iterator leaves both caches as a TreeSet would read. */
    @Test
    public void iteratorRemovalKeepsTheOtherCacheInStep() {
        final TreeSet<Integer> expected = new TreeSet<Integer>(Arrays.asList(10, 20, 30, 40));
        // get(4) reads 50 before the forward iterator removes it; the descending view's first
        // element must then be 40, as in a TreeSet without 50.
        final IndexedNavigableSet set = new IndexedNavigableSetImpl(Arrays.asList(10, 20, 30, 40, 50));
        assertEquals(50, set.get(4));
        for (ListIterator iterator = set.iterator(); iterator.hasNext();)
            if (iterator.next().equals(50))
                iterator.remove();
        assertEquals(expected.last(), set.descendingSet().get(0));

        // The same removal, through the key set iterator of an IndexedNavigableMapImpl.
        final IndexedNavigableMap map = new IndexedNavigableMapImpl();
        for (int key = 10; key <= 50; key += 10)
            map.put(key, "v" + key);
        assertEquals(50, map.keySet().get(4));
        for (ListIterator iterator = map.keySet().iterator(); iterator.hasNext();)
            if (iterator.next().equals(50))
                iterator.remove();
        assertEquals(expected.last(), map.descendingKeySet().get(0));
    }

    /** Polling a range view while both caches of the set are filled leaves neither stale. */
    @Test
    public void pollingARangeViewKeepsBothCachesInStep() {
        final IndexedNavigableSet set = new IndexedNavigableSetImpl(Arrays.asList(1, 2, 3, 4, 5));
        // Reads positions 0, 4, 3, 2 and 1, so both caches hold state before the view is polled.
        for (int i : new int[] {0, 4, 3, 2, 1})
            set.get(i);
        // subSet(2, 4) holds 2 and 3; polling it removes 2 from the whole set, and get(0) must
        // still give 1.
        assertEquals(2, set.subSet(2, 4).pollFirst());
        assertEquals(1, set.get(0));
    }
}
