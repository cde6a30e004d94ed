/*
 * Each test starts from a fresh model holding a, b, c, d. EnhancedListModelTest$1 is attached to
 * it with the events list, and each test reads that list. A test runs one bulk operation and then
 * checks both model.toString() and the recorded events.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;

import com.weltevia.util.EnhancedListModel.Direction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ListDataEvent;

import org.junit.Test;

/**
 * Bulk changes of the list model each reach listeners as one event.
 */
public class EnhancedListModelTest {

    private final EnhancedListModel model = new EnhancedListModel(Arrays.asList("a", "b", "c", "d"));
    private final List<ListDataEvent> events = new ArrayList<ListDataEvent>();

    {
        // This instance initializer runs after the field initializers above it, so model and
        // events already exist when the listener is added.
        model.addListDataListener(new EnhancedListModelTest$1(this, events));
    }

    /**
     * Checks exactly one event, which is what each bulk operation must produce.
     */
    private void assertEvent(int type, int index0, int index1) {
        assertEquals(1, events.size());
        assertEquals(type, events.get(0).getType());
        assertEquals(index0, events.get(0).getIndex0());
        assertEquals(index1, events.get(0).getIndex1());
    }

    @Test
    public void addAllAppendsWithOneEvent() {
        model.addAll(Arrays.asList("e", "f"));
        assertEquals("[a, b, c, d, e, f]", model.toString());
        assertEvent(ListDataEvent.INTERVAL_ADDED, 4, 5);
    }

    @Test
    public void moveAllShiftsABlockWithOneEvent() {
        // The indices are given out of order as {2, 1}. Moving both up one place gives b at 0 and
        // c at 1, and pushes a down to 2. The single change event therefore spans indices 0..2.
        model.moveAll(new int[] {2, 1}, Direction.UP);
        assertEquals("[b, c, a, d]", model.toString());
        assertEvent(ListDataEvent.CONTENTS_CHANGED, 0, 2);
    }

    @Test
    public void removeAllDropsTheGivenElements() {
        // b (index 1) and d (index 3) are not adjacent, so they cannot form one interval. Their
        // removal yields two INTERVAL_REMOVED events.
        model.removeAll(Arrays.asList("b", "d"));
        assertEquals("[a, c]", model.toString());
        assertEquals(Collections.nCopies(2, ListDataEvent.INTERVAL_REMOVED),
            Arrays.asList(events.get(0).getType(), events.get(1).getType()));
    }

    @Test
    public void removeAllOfARepeatedObjectRemovesItOnce() {
        model.removeAll(Arrays.asList("b", "b"));
        assertEquals("[a, c, d]", model.toString());
    }

    @Test
    public void moveOfAnAbsentObjectChangesNothingAndEventsStillFire() {
        // "x" is absent. The only event recorded afterwards is the append of "e" at index 4, so
        // the move fired nothing.
        model.move("x", Direction.UP);
        model.addAll(Arrays.asList("e"));
        assertEquals("[a, b, c, d, e]", model.toString());
        assertEvent(ListDataEvent.INTERVAL_ADDED, 4, 4);
    }
}
