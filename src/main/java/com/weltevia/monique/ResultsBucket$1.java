/*
 * Orders score arrays lexicographically, the first differing element deciding, comparing up to the
 * first array's length; {2,5} against {2,7} gives -2.
 */
package com.weltevia.monique;

import java.util.Comparator;

final class ResultsBucket$1 implements Comparator {
    public final int compare(int[] scoreA, int[] scoreB) {
        for(int i = 0; i < scoreA.length; i++) {
            if(scoreA[i] != scoreB[i]) {
                return scoreA[i] - scoreB[i];
            }
        }
        return 0;
    }

    public final int compare(Object o, Object o1) {
        return compare((int[])o, (int[])o1);
    }
}
