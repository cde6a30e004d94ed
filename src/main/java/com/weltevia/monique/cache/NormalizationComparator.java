package com.weltevia.monique.cache;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Orders options by option-set size, then by how many exclusive groups contain them, then by the
 * sizes of groups that contain one option but not the other. Fewer or smaller sorts first.
 */
public class NormalizationComparator implements Comparator {
	private final Map optionSets;
	private final Set exclusiveGroups;

	public NormalizationComparator(Map optionSets, Set exclusiveGroups) {
		this.optionSets = optionSets;
		this.exclusiveGroups = exclusiveGroups;
	}

	public int compare(Object o1, Object o2) {
		int diff;

		// first compare number of items in set
		if ((diff = ((NavigableSet) this.optionSets.get(o1)).size() -
				((NavigableSet) this.optionSets.get(o2)).size()) != 0) {
			return diff;
		}

		// then compare number of groups referenced
		if ((diff = countGroupsContaining(o1) - countGroupsContaining(o2)) != 0) {
			return diff;
		}

		// both of these items reference the same number of groups and the same size options set
		// finally compare size of the groups they reference
		Map firstKeyGroups = groupsBySizeExcluding(o1, o2);
		Map secondKeyGroups = groupsBySizeExcluding(o2, o1);

		Iterator firstIter = firstKeyGroups.entrySet().iterator();
		Iterator secondIter = secondKeyGroups.entrySet().iterator();

		while (firstIter.hasNext() && secondIter.hasNext()) {
			Map.Entry first = (Map.Entry) firstIter.next();
			Map.Entry second = (Map.Entry) secondIter.next();

			// At each step the smaller group size sorts first, then fewer groups of that size.
			if ((diff = ((Integer) first.getKey()).intValue() - ((Integer) second.getKey()).intValue()) != 0) {
				return diff;
			}

			if ((diff = ((Set) first.getValue()).size() - ((Set) second.getValue()).size()) != 0) {
				return diff;
			}
		}

		// if one has more unhandled entries, sort it earlier in list
		if (firstIter.hasNext()) {
			return -1;
		}
		if (secondIter.hasNext()) {
			return 1;
		}

		return 0;
	}

	private int countGroupsContaining(Object option) {
		int countRet = 0;
		for (Iterator groupIter = this.exclusiveGroups.iterator(); groupIter.hasNext();) {
			Set group = (Set) groupIter.next();
			if (group.contains(option)) {
				countRet++;
			}
		}

		return countRet;
	}

	/**
	 * Maps group size to the groups that contain option but not excl. The TreeMap keeps the sizes
	 * in ascending order.
	 */
	private Map groupsBySizeExcluding(Object option, Object excl) {
		Map groupMap = new TreeMap();
		for (Iterator groupIter = this.exclusiveGroups.iterator(); groupIter.hasNext();) {
			Set group = (Set) groupIter.next();
			if (group.contains(option) && !group.contains(excl)) {
				Set groupSet;
				if ((groupSet = (Set) groupMap.get(group.size())) == null) {
					groupSet = new HashSet();
					groupMap.put(group.size(), groupSet);
				}
				groupSet.add(group);
			}
		}
		return groupMap;
	}
}
