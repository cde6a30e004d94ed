/*
 * Orders solicitor sets in three steps, lowest first. The first key is the set size minus the
 * total number of exclusive groups its members belong to. The second key is the total number of
 * options across the members. The last is the plain size. For example, two solicitors in three
 * groups each score 2-6=-4, three solicitors in one group each score 0, and the first set sorts
 * earlier.
 */
package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemSolicitor;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;

import org.apache.log4j.Logger;

class MnemConflictComparator implements Comparator<Set> {
	private static final Logger logger = Logger.getLogger(MnemConflictComparator.class);

	private final MnemAssignmentBranch branch;

	public MnemConflictComparator(MnemAssignmentBranch branch) {
		this.branch = branch;
	}

	public int compare(Set o1, Set o2) {
		int diff;
		if ((diff = o1.size() - countRelevantGroups(o1, branch.getExclusiveGroups()) -
				   o2.size() + countRelevantGroups(o2, branch.getExclusiveGroups())) != 0) {
			return diff;
		}

		// number of options for each
		if ((diff = countOptions(o1) - countOptions(o2)) != 0) {
			return diff;
		}

		return o1.size() - o2.size();
	}

	private int countOptions(Iterable iterable) {
		int optionsCount = 0;
		for (Iterator optionIter = iterable.iterator(); optionIter.hasNext();) {
			MnemSolicitor solicitor = (MnemSolicitor) optionIter.next();
			// Every member must have an entry in the branch's options, or the size call has no set
			// to read.
			optionsCount += ((NavigableSet) branch.getAllAssignmentOptions().get(solicitor)).size();
		}
		return optionsCount;
	}

	private static int countRelevantGroups(Set set, Set exclusiveGroups) {
		int groupCnt = 0;
		for (Iterator setIter = set.iterator(); setIter.hasNext();) {
			// Groups are counted per member, so a group that holds two members of the set counts
			// twice.
			groupCnt += CarefulPruner.findRelevantExclusiveGrps((MnemSolicitor) setIter.next(),
																exclusiveGroups).size();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(groupCnt + " groups for " + set);
		}
		return groupCnt;
	}

}
