/*
 * Feeds results that either have or lack a key for a single solicitor into a ResultsBucket and
 * watches its list events. The tests check the size cap, the row order, and that add and remove
 * events add up to the bucket's size.
 */
package com.weltevia.monique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.weltevia.monique.rating.CloseToStartRater;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The result list keeps the ten best by CloseToStartRater: more keys first, then the earlier found.
 */
public class ResultsBucketTest {
    /**
     * One solicitor labelled "x", whose option set holds 'x'.
     */
    private static final MnemSolicitor SOLICITOR = new MnemSolicitor(new String[] {"x"});

    /**
     * An unkeyed result removes 'x', so its branch scores lower with CloseToStartRater than a
     * keyed one.
     */
    private static MnemAssignmentBranch result(boolean keyed) {
        NavigableSet options = SOLICITOR.getAssignmentOptions();
        if (!keyed)
            options.remove('x');
        return new MnemAssignmentBranch(Collections.singletonMap(SOLICITOR, options));
    }

    @Test
    public void keepsTheBestTenInOrder() {
        ResultsBucket bucket = new ResultsBucket(CloseToStartRater.SINGLETON);
        // Keeps the index of the latest row-added event.
        final int[] lastRowAdded = {-1};
        bucket.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                lastRowAdded[0] = e.getIndex0();
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });
        List<MnemAssignmentBranch> unkeyed = new ArrayList<MnemAssignmentBranch>();
        // Eleven unkeyed results that all score alike, each with a magnitude of one.
        for (int i = 0; i < 11; i++) {
            unkeyed.add(result(false));
            bucket.addResult(unkeyed.get(i), BigInteger.ONE);
        }
        assertEquals(ResultsBucket.DEFAULT_MAX_SIZE, bucket.getSize());
        // The tenth result landed in row 9, and the eleventh, tied but found later, was never
        // added as a row.
        assertEquals(9, lastRowAdded[0]);
        assertSame(unkeyed.get(0), bucket.getElementAt(0));
        assertSame(unkeyed.get(9), bucket.getElementAt(9));

        MnemAssignmentBranch keyed = result(true);
        // A keyed result beats every unkeyed one, so it enters at row 0 and pushes out the tenth
        // unkeyed result, leaving the ninth in row 9.
        bucket.addResult(keyed, BigInteger.ONE);
        assertEquals(ResultsBucket.DEFAULT_MAX_SIZE, bucket.getSize());
        assertEquals(0, lastRowAdded[0]);
        assertSame(keyed, bucket.getElementAt(0));
        assertSame(unkeyed.get(8), bucket.getElementAt(9));
    }

    @Test
    public void aTiedScoreKeepsTheRowCount() {
        // A rater that scores every result alike: the second result takes the first one's row.
        ResultsBucket bucket = new ResultsBucket(branch -> new int[] {0});
        // Net row count: each event adds or subtracts index1 - index0 + 1 rows.
        final int[] rows = {0};
        bucket.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                rows[0] += e.getIndex1() - e.getIndex0() + 1;
            }

            public void intervalRemoved(ListDataEvent e) {
                rows[0] -= e.getIndex1() - e.getIndex0() + 1;
            }

            public void contentsChanged(ListDataEvent e) {
            }
        });
        bucket.addResult(result(true), BigInteger.ONE);
        bucket.addResult(result(true), BigInteger.ONE);
        // Whatever rows the tie replaces, the events have to leave the count equal to the bucket's
        // size.
        assertEquals(bucket.getSize(), rows[0]);
    }
}
