/*
 * Each test wraps a source list in one of the FilteredTranslatedListTest$1..$6 views. The
 * assertions fix what each view keeps and how it renders elements. The view is then read as a List
 * or walked with a ListIterator.
 */
package com.weltevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

/**
 * Filtered and translated views of a source list.
 */
public class FilteredTranslatedListTest {

    /**
     * Returns a new mutable list on each call, so removals in one test never reach another.
     */
    private static List<Integer> oneToTen() {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 1; i <= 10; i++) {
            list.add(i);
        }
        return list;
    }

    @Test
    public void filtersThenTranslates() {
        // From 1..10 the view yields words for only four numbers. list.get(2) reads the third kept
        // element, after filtering.
        List list = new FilteredTranslatedListTest$6(this, oneToTen());
        assertEquals(Arrays.asList("two", "three", "five", "seven"), list);
        assertEquals("five", list.get(2));
    }

    @Test
    public void removeThroughTheViewRemovesFromTheSource() {
        List<Integer> source = oneToTen();
        // listIterator(1) starts after the first view element, so next gives 4. remove then
        // deletes 4 from the source list itself.
        ListIterator evens = new FilteredTranslatedListTest$4(this, source).listIterator(1);
        assertEquals(4, evens.next());
        evens.remove();
        assertEquals(Arrays.asList(1, 2, 3, 5, 6, 7, 8, 9, 10), source);
    }

    @Test(expected = IllegalStateException.class)
    public void secondRemoveAfterOneNextIsRefused() {
        // A second remove with no next in between is refused with IllegalStateException, as
        // ListIterator requires.
        ListIterator evens = new FilteredTranslatedListTest$4(this, oneToTen()).listIterator(1);
        evens.next();
        evens.remove();
        evens.remove();
    }

    @Test
    public void walksBackwardFromTheEnd() {
        // listIterator(3) starts past the last of three elements. After two previous calls the
        // cursor sits before "y", so nextIndex is 1.
        ListIterator words = new FilteredTranslatedListTest$5(this, Arrays.asList("x", "y", "z")).listIterator(3);
        assertEquals("z", words.previous());
        assertEquals("y", words.previous());
        assertEquals(1, words.nextIndex());
        assertEquals("x", words.previous());
        assertFalse(words.hasPrevious());
    }

    @Test
    public void followsLaterChangesOfTheSource() {
        List<Object> source = new ArrayList<Object>(Arrays.asList("a"));
        // The view is built before 1 is added and still shows it, so it reads the source on each
        // access.
        List view = new FilteredTranslatedListTest$3(this, source);
        source.add(1);
        assertEquals(Arrays.asList("a", 1), view);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void addWithoutUntranslateIsRefused() {
        // This view cannot map "b" back to a source element, so add throws
        // UnsupportedOperationException.
        new FilteredTranslatedListTest$1(this, new ArrayList(Arrays.asList("a"))).add("b");
    }

    @Test(expected = UnsupportedOperationException.class)
    public void setWithoutUntranslateIsRefused() {
        // For the same reason, set through the iterator throws UnsupportedOperationException.
        ListIterator i = new FilteredTranslatedListTest$2(this, new ArrayList(Arrays.asList("a"))).listIterator();
        i.next();
        i.set("b");
    }
}
