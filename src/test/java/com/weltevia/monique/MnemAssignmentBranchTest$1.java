/*
 * Maps three solicitors from the test fixture to option sets of characters plus null, each kept in
 * a TreeSet ordered by that solicitor's own options comparator.
 */
package com.weltevia.monique;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

/** Assignment options of the test solicitors. */
class MnemAssignmentBranchTest$1 extends HashMap
{
	/** Enclosing unit-test fixture. */
	private MnemAssignmentBranchTest test;

	/** Fills in the option sets. */
	MnemAssignmentBranchTest$1(MnemAssignmentBranchTest test)
	{
		// The order of each set, including where null falls, comes from that solicitor's
		// comparator.
		put(MnemAssignmentBranchTest.getFirstSolicitor(), new TreeSet(MnemAssignmentBranchTest.getFirstSolicitor().getAssignmentOptions().comparator())
		{
			{
				addAll(Arrays.asList('a', 'b', null));
			}
		});
		put(MnemAssignmentBranchTest.getSecondSolicitor(), new TreeSet(MnemAssignmentBranchTest.getSecondSolicitor().getAssignmentOptions().comparator())
		{
			{
				addAll(Arrays.asList('a', 'c', null));
			}
		});
		put(MnemAssignmentBranchTest.getThirdSolicitor(), new TreeSet(MnemAssignmentBranchTest.getThirdSolicitor().getAssignmentOptions().comparator())
		{
			{
				// Listing order is irrelevant, since the TreeSet re-sorts the entries.
				addAll(Arrays.asList('c', 'a', 'b', null));
			}
		});
	}
}
