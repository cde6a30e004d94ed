/*
 * The source holds 1..6, and evens is a FilteredListModel over it; showsOnlyAcceptedElements shows
 * that it accepts the even values. FilteredListModelTest$2 receives the view and the collections,
 * and the tests read added and removed from them. Tests change only the source, then read the view
 * through view() to see that it tracks each insert, remove and set.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;

import org.junit.Test;

/**
 * The view of the even numbers follows its source and reports changes in its own indices.
 */
public class FilteredListModelTest {

    private final DefaultListModel<Integer> source = new DefaultListModel<Integer>();
    private final Collection contents = new ArrayList();
    private final Collection added = new ArrayList();
    private final Collection removed = new ArrayList();
    private final FilteredListModel<Integer> evens;

    public FilteredListModelTest() {
        for (int i = 1; i <= 6; i++) {
            source.addElement(i);
        }
        evens = new FilteredListModel<Integer>(source, new FilteredListModelTest$1());
        evens.addListDataListener(new FilteredListModelTest$2(evens, contents, added, removed));
    }

    /**
     * Joins the visible elements with spaces. trim drops the trailing space, so an empty view
     * gives "".
     */
    private String view() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < evens.getSize(); i++) {
            b.append(evens.getElementAt(i)).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void showsOnlyAcceptedElements() {
        assertEquals("2 4 6", view());
    }

    @Test
    public void followsInsertsRemovesAndChanges() {
        // Inserting 8 at 0 makes it visible ahead of 2. Inserting 9 at 0 is hidden and adds no
        // event, so added has one entry.
        source.insertElementAt(8, 0);
        source.insertElementAt(9, 0);
        assertEquals("8 2 4 6", view());
        assertEquals(1, added.size());

        // The source is now 9, 8, 1, 2, 3, 4, 5, 6. Index 3 holds 2, so removing it drops 2 from
        // the view, with one removal event.
        source.removeElementAt(3);
        assertEquals("8 4 6", view());
        assertEquals(1, removed.size());

        // The source is 9, 8, 1, 3, 4, 5, 6, so index 5 holds 5; it becomes 10, which appears
        // between 4 and 6. Index 1 then holds 8; it becomes 3 and is hidden. Additions are 8 and
        // 10, and removals are 2 and 8, so both counts are 2.
        source.setElementAt(10, 5);
        assertEquals("8 4 10 6", view());
        source.setElementAt(3, 1);
        assertEquals("4 10 6", view());
        assertEquals(Arrays.asList(2, 2), Arrays.asList(added.size(), removed.size()));
    }

    private void refill(int... values) {
        source.clear();
        for (int v : values) {
            source.addElement(v);
        }
    }

    @Test
    public void elementShownInsideAHiddenRunKeepsTheRestHidden() {
        // Index 1 holds 3 and becomes 4. The odd values 1, 5 and 7 around it must stay hidden.
        refill(1, 3, 5, 7, 8);
        source.set(1, 4);
        assertEquals("4 8", view());
    }

    @Test
    public void elementRemovedInsideAHiddenRunKeepsTheRestHidden() {
        // Index 2 holds 3. Removing it leaves 1, 5 and 7 hidden and 2 and 8 visible.
        refill(2, 1, 3, 5, 7, 8);
        source.remove(2);
        assertEquals("2 8", view());
    }

    @Test
    public void elementShownOrAddedAfterAHiddenRunIsReportedAtItsPlace() {
        // Index 2 holds 3, and setting it to 4 places it at view index 1. Then inserting 7 and 6
        // at source index 4 gives 2, 1, 4, 5, 7, 6, 8. The 6 lands at view index 2, after the
        // hidden run.
        refill(2, 1, 3, 5, 8);
        added.clear();
        source.set(2, 4);
        assertEquals("2 4 8", view());
        assertEquals(1, ((ListDataEvent) added.iterator().next()).getIndex0());

        added.clear();
        source.addAll(4, Arrays.asList(7, 6));
        assertEquals("2 4 6 8", view());
        assertEquals(2, ((ListDataEvent) added.iterator().next()).getIndex0());
    }
}
