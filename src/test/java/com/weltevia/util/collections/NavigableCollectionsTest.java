/*
 * Checks two wrapper families over navigable collections. Unmodifiable views must throw
 * UnsupportedOperationException for writes made directly, through sub-views, descending views, key
 * sets, entries or iterators, while still showing later changes to their source. The callback
 * wrapper's before and after hooks are counted across writes made through views and iterators. A
 * third test drives a ReverseListIterator over an ArrayList cursor. Every write attempt goes
 * through refused, which fails the test if the attempt returns normally.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

import com.weltevia.util.collections.callback.CallbackOnModifyNavigableSet;

/**
 * Unmodifiable views built on the callback wrappers: reads and the source's own changes show
 * through, every write through the view or its sub-views is refused.
 */
public class NavigableCollectionsTest {

    /**
     * A write that returns normally reaches fail. The expected exception is swallowed so the next
     * attempt can run, and any other exception propagates as a test error.
     */
    private static void refused(Runnable write) {
        try {
            write.run();
            fail("write accepted");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void unmodifiableViewsRefuseEveryWrite() {
        final TreeMap<Integer, String> source = new TreeMap<Integer, String>();
        source.put(1, "a");
        source.put(3, "c");
        // Raw types let the lambdas pass Integer keys and String values without casts. The view
        // must read the live source, which the later put of key 5 checks.
        final NavigableMap map = NavigableCollections.unmodifiableMap(source);
        // Later, getEntry(1) reads the entry at index 1 in key order; with keys 1, 3, 5 that is
        // key 3.
        final IndexedNavigableMap indexed = NavigableCollections.unmodifiableIndexedMap(new IndexedNavigableMapImpl(source));
        refused(() -> map.put(2, "b"));
        refused(() -> map.remove(1));
        // Sub-views, descending views and key sets each need their own refusal, or clear and poll
        // on them would reach the source.
        refused(() -> map.headMap(3).clear());
        refused(() -> map.descendingMap().pollFirstEntry());
        refused(() -> map.keySet().remove(1));
        refused(() -> map.descendingKeySet().remove(1));
        // Even an entry obtained by a read must refuse setValue.
        refused(() -> ((Map.Entry) map.entrySet().iterator().next()).setValue("z"));
        refused(() -> indexed.put(2, "b"));
        refused(() -> indexed.remove(3));
        refused(() -> indexed.tailMap(1, false).clear());
        refused(() -> indexed.keySet().pollFirst());
        // Writing to the source directly is allowed and must show through: tailMap(2) now holds
        // keys 3 and 5, since key 1 lies below the bound.
        source.put(5, "e");
        assertEquals("e", map.get(5));
        assertEquals(Arrays.asList(3, 5), Arrays.asList(map.tailMap(2).keySet().toArray()));
        assertEquals(3, indexed.getEntry(1).getKey());

        final NavigableSet set = NavigableCollections.unmodifiableSet(new TreeSet<Integer>(Arrays.asList(1, 2, 3)));
        refused(() -> set.add(4));
        refused(() -> set.headSet(3).clear());
        // next() runs first so remove() has an element to act on, and the refusal is the only
        // reason left for it to throw.
        refused(() -> {
            final Iterator iterator = set.descendingIterator();
            iterator.next();
            iterator.remove();
        });
        // The indexed set wraps the already unmodifiable set; get(1) reads the second element in
        // order, 2.
        final IndexedNavigableSet indexedSet = NavigableCollections.unmodifiableIndexedSet(new IndexedNavigableSetImpl(set));
        refused(() -> indexedSet.pollLast());
        assertEquals(2, indexedSet.get(1));
        assertTrue(NavigableCollections.emptyIndexedMap().isEmpty());
        refused(() -> NavigableCollections.emptyIndexedSet().add(1));
        refused(() -> NavigableCollections.emptyIndexedMap().put(1, "a"));
        refused(() -> NavigableCollections.singleton(1).add(2));
    }

    /** Counts the hooks: the before-hook runs on every write call, the after-hook only on a change. */
    private static final class CountingSet extends CallbackOnModifyNavigableSet {
        int before;
        int after;

        CountingSet(NavigableSet set) {
            super(set);
        }

        @Override
        protected void onBeforeModify() {
            before++;
        }

        @Override
        protected void onAfterModify() {
            after++;
        }
    }

    @Test
    public void reverseIteratorWithoutASizeCountsTheWholeListAndRemovesWhatItReturned() {
        final List<String> list = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
        // listIterator(2) puts the cursor between b and c. Reversed, nextIndex reads 2 and
        // previous() returns c; nextIndex then drops to 1, and remove() deletes c, leaving a, b,
        // d.
        final ReverseListIterator<String> reverse = new ReverseListIterator<String>(list.listIterator(2));
        assertEquals(2, reverse.nextIndex());
        assertEquals("c", reverse.previous());
        assertEquals(1, reverse.nextIndex());
        reverse.remove();
        assertEquals(Arrays.asList("a", "b", "d"), list);
    }

    @Test
    public void callbacksRunOnWritesThroughViewsAndIterators() {
        // Three write calls: add(2) of an element already present, remove(1) through headSet(3),
        // and iterator removal through the descending view, whose first element is 3. All three
        // run the before-hook, giving 3. add(2) changes nothing, so the after-hook counts 2. Only
        // 2 remains, and ceiling(0) is a read that adds to neither count.
        final CountingSet set = new CountingSet(new TreeSet<Integer>(Arrays.asList(1, 2, 3)));
        set.add(2);
        set.headSet(3).remove(1);
        final Iterator iterator = set.descendingSet().iterator();
        iterator.next();
        iterator.remove();
        assertEquals(2, set.ceiling(0));
        assertEquals(3, set.before);
        assertEquals(2, set.after);
        assertEquals(Arrays.asList(2), Arrays.asList(set.toArray()));
    }
}
