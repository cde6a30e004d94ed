package com.weltevia.monique;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

import org.apache.commons.collections15.Transformer;

public class AssignmentBranch {
	/**
	 * Char that represents an assignment that fails due to a lack of viable
	 * mnemonic options.
	 */
	public static final char NULL_CHAR = '\u00b7';
	/**
	 * Keys are the same keys as in the solicitor. Values are a sorted set of
	 * optional chars in the order that they should be tried against the given
	 * key. Invariants: If the key is not present the key is unassigned. The set
	 * is never null or empty.
	 */
	private final Map assignmentOptions;
	private final Set exclusiveGroups;

	public Map getAllAssignmentOptions() {
		return assignmentOptions;
	}

	public Set getExclusiveGroups() {
		return exclusiveGroups;
	}

	/**
	 * Creates a branch under the assumption that the key can only be assigned
	 * once. Subclasses may perform calculations based on the assumption that
	 * iterators returned by the key set are complete.
	 * 
	 * @precondition assignmentOptions != null
	 * @postcondition assignmentOptions.equals(getAllAssignmentOptions())
	 * 
	 * @see #AssignmentBranch(Map, Set)
	 */
	public AssignmentBranch(Map assignmentOptions) {
		// All keys form one exclusive group here. The group is the map's live key set view, so
		// keys added to or removed from the map later show up in the group too.
		this(assignmentOptions, Collections.singleton(assignmentOptions.keySet()));
	}

	/** Keys in exclusiveGroups must be the same as the keys of assignmentOptions, exactly once. */
	public AssignmentBranch(Map assignmentOptions, Set exclusiveGroups) {
		// A key with no options left makes the whole branch unusable, so it is rejected at once.
		// Set equality goes by contents, so any empty set matches, not only this shared instance.
		if (assignmentOptions.containsValue(Collections.emptySet()))
			throw new IllegalArgumentException("Branch is nonviable");
		this.assignmentOptions = assignmentOptions;
		this.exclusiveGroups = exclusiveGroups;
	}

	/** Returns a map of all of the first choices possible given the keys in the given set. */
	public Map firstChoices(Set keys) {
		Map firstChoices = new HashMap();
		for (Iterator keysIter = keys.iterator(); keysIter.hasNext();) {
			Object key = keysIter.next();
			NavigableSet optionSet = (NavigableSet) getAllAssignmentOptions().get(key);
			if (optionSet != null) {
				Object firstChoice = optionSet.first();
				Set firstChoiceKeys = (Set) firstChoices.get(firstChoice);
				if (firstChoiceKeys == null) {
					firstChoiceKeys = new HashSet();
					firstChoices.put(firstChoice, firstChoiceKeys);
				}
				firstChoiceKeys.add(key);
			}
		}
		return firstChoices;
	}

	/**
	 * Multiplies the option set sizes, e.g. sizes 2, 3 and 4 give 24. An empty map gives 1.
	 * BigInteger keeps long key lists from overflowing.
	 */
	public BigInteger possibleAssignmentCnt() {
		BigInteger cnt = BigInteger.ONE;
		for (Iterator iter = getAllAssignmentOptions().values().iterator(); iter.hasNext();) {
			NavigableSet optionSet = (NavigableSet) iter.next();
			cnt = cnt.multiply(new BigInteger(Integer.toString(optionSet.size())));
		}
		return cnt;
	}

	@Override
	public String toString() {
		return MnemAssignmentBranchUtil.getSingleLineString(getAllAssignmentOptions().values(), new Transformer() {
			public String transform(Map.Entry entry) {
				@SuppressWarnings("boxing")
        String value = entry.getKey() == null ? Character.toString(AssignmentBranch.NULL_CHAR) : entry.toString();
				return value;
			}

	    @Override
	    public Object transform(Object obj) {
	      return transform((Map.Entry) obj);
	    }
		});
	}
}
