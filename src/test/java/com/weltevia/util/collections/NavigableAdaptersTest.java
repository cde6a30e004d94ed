/*
 * Checks navigable views built over sorted collections: NavigableSetAdapter through
 * NamedItemModel's key set, DescendingSortedSet, AbstractNavigableSet, NavigableMapAdapter,
 * SortedSetImpl and the model set of CompositeTreeModel. Range views are probed with inclusive and
 * exclusive bounds, descending views past either end, and the composite model's set through the
 * tree events its adds and removals fire. Some tests build a TreeSet or TreeMap next to the
 * adapter and compare their answers call by call.
 */
package com.weltevia.util.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import com.weltevia.util.CompositeTreeModel;
import com.weltevia.util.swing.nameditem.NamedItemModel;

/**
 * Navigable views made from sorted sets: NavigableSetAdapter (NamedItemModel's key set), the
 * descending view DescendingSortedSet gives it, and AbstractNavigableSet (CompositeTreeModel's
 * models).
 */
public class NavigableAdaptersTest {

    /**
     * Copies any collection into a list so its iteration order can be compared with a list
     * literal.
     */
    private static List<Object> list(java.util.Collection set) {
        return new ArrayList<Object>(set);
    }

    /**
     * The timeout turns a call that never returns into a failure rather than a hung run.
     */
    @Test(timeout = 10000)
    public void adapterOverASortedSetNavigatesAndBoundsItsViews() {
        final NamedItemModel model = new NamedItemModel();
        // Keys go in as e, a, c with upper-case values; the key set reads them sorted.
        for (String key : new String[] {"e", "a", "c"})
            model.put(key, key.toUpperCase());
        final NavigableSet keys = model.keySet();
        assertEquals(Arrays.asList("a", "c", "e"), list(keys));
        // Excluding a and including e gives c, e; tailSet above the last key is empty.
        assertEquals(Arrays.asList("c", "e"), list(keys.subSet("a", false, "e", true)));
        assertEquals(Arrays.asList("a", "c"), list(keys.headSet("c", true)));
        assertEquals(Arrays.asList("e"), list(keys.tailSet("c", false)));
        assertEquals(Arrays.asList(), list(keys.tailSet("e", false)));
        assertEquals("c", keys.floor("c"));
        // floor of d, which is absent, falls to c; 0 sorts before a, so its floor is null.
        assertEquals("c", keys.floor("d"));
        assertNull(keys.floor("0"));
        assertEquals("e", keys.higher("c"));
        assertNull(keys.higher("e"));

        final NavigableSet descending = keys.descendingSet();
        // In the descending view, headSet(e) holds the elements ahead of e in that order, which is
        // none; headSet(c, true) is e, c.
        assertEquals(Arrays.asList("e", "c", "a"), list(descending));
        assertEquals(Arrays.asList(), list(descending.headSet("e")));
        assertEquals(Arrays.asList("e", "c"), list(descending.headSet("c", true)));
        assertEquals(Arrays.asList("e", "c"), list(descending.subSet("e", true, "a", false)));
        // tailSet(c) of the descending view is c, a, and its headSet(a) drops a, leaving c.
        assertEquals(Arrays.asList("c"), list(descending.tailSet("c").headSet("a")));
        // floor and higher run the other way: the descending floor of d is e, and higher of c is
        // a.
        assertEquals("e", descending.floor("d"));
        assertEquals("a", descending.higher("c"));
    }

    /** Past either end a descending view answers null, as TreeSet's descending set does. */
    @Test
    public void descendingViewsAnswerNullPastTheirEnds() {
        final TreeSet<Integer> expected = new TreeSet<Integer>(Arrays.asList(1, 3, 5));
        final TreeMap<Integer, String> map = new TreeMap<Integer, String>();
        // An anonymous subclass with no overrides; its add works as the base class provides it.
        final AbstractNavigableSet<Integer> set = new AbstractNavigableSet<Integer>() {
        };
        for (int i : expected) {
            map.put(i, "v" + i);
            set.add(i);
        }
        // Four descending views of 1, 3, 5: the JDK's, the adapter over a TreeSet, the adapter
        // over a SortedSetAdapter built from the map, and AbstractNavigableSet's; each must read
        // 5, 3, 1 and give null for higher(1) and lower(5).
        for (NavigableSet descending : Arrays.<NavigableSet>asList(expected.descendingSet(),
                new NavigableSetAdapter<Integer>(new TreeSet<Integer>(expected)).descendingSet(),
                new NavigableSetAdapter<Integer>(new SortedSetAdapter<Integer>(map)).descendingSet(),
                set.descendingSet())) {
            assertEquals(Arrays.asList(5, 3, 1), list(descending));
            assertNull(descending.higher(1));
            assertNull(descending.lower(5));
        }
    }

    /** Opens the models set, as a subclass of CompositeTreeModel may. */
    private static final class Composite extends CompositeTreeModel {
        Composite(Comparator comparator) {
            super(comparator);
        }

        NavigableSet models() {
            return getModels();
        }
    }

    /**
     * A one-node tree whose root prints as the given name, the text the comparator below sorts by.
     */
    private static TreeModel tree(String root) {
        return new DefaultTreeModel(new javax.swing.tree.DefaultMutableTreeNode(root));
    }

    @Test
    public void navigableSetRangesFollowFlagsAndRemovalGoesThroughItsHook() {
        // Models sort by the text of their roots, so a, b, c is the order.
        final Composite composite = new Composite(Comparator.comparing((TreeModel t) -> t.getRoot().toString()));
        final List<String> events = new ArrayList<String>();
        composite.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
            }

            // Each event is recorded as a sign, the child and its index, e.g. +b0 for b inserted
            // at index 0.
            public void treeNodesInserted(TreeModelEvent e) {
                events.add("+" + e.getChildren()[0] + e.getChildIndices()[0]);
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                events.add("-" + e.getChildren()[0] + e.getChildIndices()[0]);
            }

            public void treeStructureChanged(TreeModelEvent e) {
            }
        });
        final TreeModel a = tree("a"), b = tree("b"), c = tree("c");
        final NavigableSet models = composite.models();
        // Adds b, a, c in that order: b goes in at 0, a ahead of it at 0, and c after both at 2,
        // as the events list shows.
        models.add(b);
        models.add(a);
        models.add(c);
        assertEquals(Arrays.asList(a, b), list(models.headSet(b, true)));
        assertEquals(Arrays.asList(c), list(models.tailSet(b, false)));
        assertEquals(Arrays.asList(b, c), list(models.subSet(a, false, c, true)));
        assertEquals(Arrays.asList(c, b, a), list(models.descendingSet()));
        // Removing b through the set fires a removal at index 1 and leaves two children, with c
        // now at index 1.
        models.remove(b);
        assertEquals(2, composite.getChildCount(composite.getRoot()));
        assertEquals("c", composite.getChild(composite.getRoot(), 1).toString());
        assertEquals(Arrays.asList("+b0", "+a0", "+c2", "-b1"), events);
    }

    @Test
    public void descendingViewOfATreeSetKeepsItsBounds() {
        // Over 1, 3, 5 the view reads 5, 3, 1; headSet(5) holds the elements ahead of 5 in that
        // order, none, and headSet(1) holds 5, 3.
        final DescendingSortedSet descending = new DescendingSortedSet(new TreeSet<Integer>(Arrays.asList(1, 3, 5)));
        assertEquals(Arrays.asList(), new ArrayList<Object>(descending.headSet(5)));
        assertEquals(Arrays.asList(5, 3), new ArrayList<Object>(descending.headSet(1)));
        // tailSet(3) of headSet(1) keeps 3 and drops 5.
        assertEquals(Arrays.asList(3), new ArrayList<Object>(descending.headSet(1).tailSet(3)));
        assertEquals(5, descending.first());
        // Runs from 4 downward with 0 excluded, so 3 and 1.
        assertEquals(Arrays.asList(3, 1), new ArrayList<Object>(descending.subSet(4, 0)));
    }

    /** Every view of the map adapter answers from its own range and order, as TreeMap's do. */
    @Test
    public void mapAdapterViewsAnswerFromTheirOwnRangeAndOrder() {
        final TreeMap<Integer, String> expected = new TreeMap<Integer, String>();
        // Odd keys 1 to 9; the probes 0 to 10 hit each key, each gap, and both sides past the
        // ends.
        for (int key = 1; key <= 9; key += 2)
            expected.put(key, "v" + key);
        final NavigableMap<Integer, String> map =
                new NavigableMapAdapter<Integer, String>(new TreeMap<Integer, String>(expected));
        for (int key = 0; key <= 10; key++) {
            assertEquals(expected.ceilingEntry(key), map.ceilingEntry(key));
            assertEquals(expected.floorEntry(key), map.floorEntry(key));
            assertEquals(expected.higherEntry(key), map.higherEntry(key));
            assertEquals(expected.lowerEntry(key), map.lowerEntry(key));
            assertEquals(expected.headMap(key).size(), map.headMap(key).size());
            assertEquals(expected.tailMap(key, false).toString(), map.tailMap(key, false).toString());
        }
        assertEquals(expected.lastEntry(), map.lastEntry());
        // The whole descending entry order, a head range's values and a closed sub range must all
        // match.
        assertEquals(list(expected.descendingMap().entrySet()), list(map.descendingMap().entrySet()));
        assertEquals(list(expected.headMap(5).values()), list(map.headMap(5).values()));
        assertEquals(expected.subMap(2, true, 7, true), map.subMap(2, true, 7, true));
        // 7 lies outside headMap(5), so the view answers null even though the map holds 7.
        assertNull(map.headMap(5).get(7));
        // In the descending map, headMap(5, false) is 9, 7; polling its last entry takes 7 from
        // the backing map, and the map's own pollLastEntry then takes 9.
        assertEquals(expected.descendingMap().headMap(5, false).pollLastEntry(),
                map.descendingMap().headMap(5, false).pollLastEntry());
        assertEquals(expected.pollLastEntry(), map.pollLastEntry());
        assertEquals(expected, map);

        // Keys are matched by the comparator, as in the TreeMap.
        final TreeMap<String, String> letters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        letters.put("b", "x");
        final NavigableMap<String, String> adapted = new NavigableMapAdapter<String, String>(letters);
        // headMap(C) finds B as the stored b through the comparator, giving x.
        assertEquals(letters.headMap("C").get("B"), adapted.headMap("C").get("B"));
        // Removing B through the descending key view removes b from the TreeMap underneath.
        assertTrue(adapted.descendingMap().keySet().remove("B"));
        assertTrue(letters.isEmpty());
    }

    /** A descending range between an element and the next one is empty. */
    @Test
    public void descendingRangeBetweenTwoElementsIsEmpty() {
        final DescendingSortedSet descending = new DescendingSortedSet(new TreeSet<Integer>(Arrays.asList(1, 3, 5)));
        // subSet(2, 1) runs from 2 downward to 1 exclusive, where nothing lies; subSet(6, 5) is
        // likewise empty above 5.
        assertEquals(0, descending.subSet(2, 1).size());
        assertEquals(0, descending.subSet(6, 5).size());
    }

    /** A narrowed descending view refuses a bound outside its range, as TreeSet's views do. */
    @Test(expected = IllegalArgumentException.class)
    public void narrowedDescendingViewRefusesABoundOutsideItsRange() {
        // headSet(3) of the descending view holds only 5; 1 lies past 3 in that order, outside the
        // narrowed range, so the second headSet throws.
        new DescendingSortedSet(new TreeSet<Integer>(Arrays.asList(1, 3, 5))).headSet(3).headSet(1);
    }

    /** Over a hash set, first and the bounded views follow the comparator, not the hash order. */
    @Test
    public void sortedSetOverAHashSetFollowsItsComparator() {
        // Over a hash set of 1, 2, 3 in reverse order, first is 3 and headSet(1), the elements
        // ahead of 1, is 3, 2.
        final SortedSetImpl<Integer> set = new SortedSetImpl<Integer>(new HashSet<Integer>(Arrays.asList(1, 2, 3)), Comparator.reverseOrder());
        assertEquals(3, (int) set.first());
        assertEquals(Arrays.asList(3, 2), list(set.headSet(1)));
    }
}
