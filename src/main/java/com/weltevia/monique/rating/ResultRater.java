package com.weltevia.monique.rating;

import com.weltevia.monique.MnemAssignmentBranch;

/**
 * Abstraction that will rate the result from evaluation, so that results
 * may be compared.
 */
public interface ResultRater {

    /**
     * Returns a set of scores for the given branch.
     */
    public int[] rate(MnemAssignmentBranch branch);

}
