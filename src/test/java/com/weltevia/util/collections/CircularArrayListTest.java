/*
 * Exercises CircularArrayList and CircularArrayQueue through their list and queue methods,
 * checking contents against plain lists and the value each removal hands back. A third test walks
 * CompositeList's iterator across two backing lists and removes through it, including the case
 * where hasNext has already stepped into the second list.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * The ring buffer under IndexedNavigableSetImpl's position caches, and the queue over it.
 */
public class CircularArrayListTest {

    @Test
    public void listKeepsOrderWhenItWrapsAndGrows() {
        // Four adds follow, two appended and two inserted at index 0, leaving 0, 1, 2, 3.
        final CircularArrayList<Integer> list = new CircularArrayList<Integer>(4);
        list.add(2);
        list.add(3);
        list.add(0, 1);
        list.add(0, 0);
        // Full and wrapped: the next adds at either end make it grow.
        list.add(4);
        list.add(0, -1);
        // Index 3 of -1, 0, 1, 2, 3, 4 falls between 1 and 2, so this is an insert in the middle
        // after growing.
        list.add(3, 9);
        assertEquals(Arrays.asList(-1, 0, 1, 9, 2, 3, 4), list);
        // Removals at the head, at the tail (index 5 of six left) and in the middle leave 0, 1, 2,
        // 3, and set at index 3 returns the 3 it replaces.
        assertEquals(-1, (int) list.remove(0));
        assertEquals(4, (int) list.remove(5));
        assertEquals(9, (int) list.remove(2));
        assertEquals(3, (int) list.set(3, 8));
        assertEquals(Arrays.asList(0, 1, 2, 8), list);
        // After clear, an insert at index 0 of the empty list must give a one-element list.
        list.clear();
        list.add(0, 5);
        assertEquals(Arrays.asList(5), list);
    }

    @Test
    public void queueTakesFromTheHead() {
        final CircularArrayQueue queue = new CircularArrayQueue();
        // An empty queue answers null from poll and peek but throws from remove.
        assertNull(queue.poll());
        assertNull(queue.peek());
        try {
            queue.remove();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // offer appends at the tail while peek, poll, remove and element read the head, so a, b
        // and c come out in that order and only c is left.
        queue.offer("a");
        queue.offer("b");
        assertEquals("a", queue.peek());
        assertEquals("a", queue.poll());
        queue.offer("c");
        assertEquals("b", queue.remove());
        assertEquals("c", queue.element());
        assertEquals(1, queue.size());
    }

    /** CompositeList's iterator removes what next gave, even once hasNext has moved on. */
    @Test
    public void compositeListIteratorRemovesAfterHasNextMovedOn() {
        final List<Integer> first = new ArrayList<Integer>(Arrays.asList(1, 2));
        final Iterator iterator = new CompositeList(first, new ArrayList<Integer>(Arrays.asList(3))).iterator();
        // Two next calls hand out 2, the last element of the first list; hasNext then has to look
        // into the second list, yet remove must still delete that 2 from first.
        iterator.next();
        iterator.next();
        assertTrue(iterator.hasNext());
        iterator.remove();
        assertEquals(Arrays.asList(1), first);
        assertEquals(3, iterator.next());
        try {
            // A CompositeList over no lists gives an iterator whose next throws at once.
            new CompositeList().iterator().next();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }
}
