package com.weltevia.monique.rating;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemSolicitor;

import java.util.NavigableSet;
import java.util.Set;

/**
 * Rates a branch by the number of solicitors that have a first assignment option.
 * Each call also hands out a decreasing rank as the last score.
 */
public class CloseToStartRater implements ResultRater {
    /**
     * One shared instance; the rank counter below is static, so every caller draws from the same
     * decreasing sequence.
     */
    public static final CloseToStartRater SINGLETON = new CloseToStartRater();

    private CloseToStartRater(){}

    /**
     * The first rating gets Integer.MAX_VALUE and each later call one less, so branches rated
     * earlier score higher on the last value.
     */
    private static int nextRank = Integer.MAX_VALUE;

    /**
     * Returns the count of solicitors with a first assignment option, zero, and
     * a rank that decreases with every call.
     */
    public int[] rate(MnemAssignmentBranch root) {
        int score =0;
        for(MnemSolicitor sol : (Set<MnemSolicitor>) root.getAllAssignmentOptions().keySet()){
            if(((NavigableSet) root.getAllAssignmentOptions().get(sol)).first() != null){
                score++;
            }
        }

        return new int[]{score, 0, nextRank--};
    }

}
