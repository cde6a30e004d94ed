package com.weltevia.monique;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.Transformer;

/**
 * Data structure containing iterative assignment process neighborhoods.
 */
public class MnemAssignmentBranch extends AssignmentBranch
{
	/** Deferred assignment evaluations. */
	private Map deferredEvaluations;

	/**
	 * Gets the deferred assignment evaluation map, associating assignment-option-pertinent evaluation data to each
	 * option.
	 * @return Deferred assignment evaluation map; potentially null.
	 */
	public Map getDeferredEvaluations()
	{
		// Returns the stored map itself, not a copy. Branches split off by getDisjointBranches
		// hold their parent's map, so an entry put through one of them is seen by all.
		return deferredEvaluations;
	}

	/**
	 * Sets the deferred assignment evaluation map, associating assignment-option-pertinent evaluation data to each
	 * option.
	 * @param deferredEvaluations Deferred assignment evaluation map.
	 */
	public void setDeferredEvaluations(Map deferredEvaluations)
	{
		this.deferredEvaluations = deferredEvaluations;
	}

	/**
	 * Constructs with the specified assignment options. Since exclusive compound groups are not specified, all
	 * assignees form a single exclusive group.
	 * @param allAssignmentOptions Map associating assignees with their assignment-option sets.
	 */
	public MnemAssignmentBranch(Map allAssignmentOptions)
	{
		// The group passed on is the options map's live key-set view rather than a snapshot of the
		// current assignees.
		this(allAssignmentOptions, Collections.singleton(allAssignmentOptions.keySet()));
	}

	/**
	 * Constructs with the specified options and exclusive groups, and an empty deferred evaluation map.
	 * @param allAssignmentOptions Map associating assignees with their assignment-option sets.
	 * @param exclusiveGroups Groups designating which assignees are exclusive to each other.
	 */
	public MnemAssignmentBranch(Map allAssignmentOptions, Set exclusiveGroups)
	{
		// Each branch built this way gets its own empty evaluation map, so the children made by
		// getChildren, other than the leftover, start with no evaluations.
		this(allAssignmentOptions, exclusiveGroups, new HashMap());
	}

	/**
	 * Naked-storage constructor. Fails if specified assignment options map holds an empty set - indicating a nonviable
	 * branch.
	 * @param allAssignmentOptions Map associating assignees with their assignment-option sets.
	 * @param exclusiveGroups Groups designating which assignees are exclusive to each other.
	 * @param evaluations Deferred assignment evaluation map.
	 * @throws IllegalArgumentException if a viable branch cannot be created from specified assignees.
	 */
	MnemAssignmentBranch(Map allAssignmentOptions, Set exclusiveGroups, Map evaluations)
	{
		super(allAssignmentOptions, exclusiveGroups);
		// Set equality is by contents, so an empty option set of any Set class matches here, while
		// a null value does not.
		if (allAssignmentOptions.containsValue(Collections.emptySet()))
			throw new IllegalArgumentException("Branch is nonviable");
		this.deferredEvaluations = evaluations;
	}

	/**
	 * Provides simple single-line text representation, summarizing assignment options. Uppercase (or shifted)
	 * characters mean a decided option, lowercase characters the first of several undecided options, dots mean null
	 * assignment.
	 * @return The text representation.
	 */
	public String toString()
	{
		// Each cell comes from one option set: its first element and whether it is the only one.
		// Example: {a, b} shows as "a", {a} as "A" (or its entry in shiftedChars), and a set whose
		// first element is null as NULL_CHAR. Options must be Characters or the casts fail.
		return MnemAssignmentBranchUtil.getSingleLineString(getAllAssignmentOptions().values(), new Transformer<Map.Entry, String>()
		{
			public String transform(Map.Entry assignedEntry)
			{
				return Character.toString(assignedEntry.getKey() == null
					? MnemAssignmentBranchUtil.NULL_CHAR
					: (((Boolean)assignedEntry.getValue()).booleanValue()
						? (MnemApplier.shiftedChars.containsKey(assignedEntry.getKey())
							? (Character)MnemApplier.shiftedChars.get(assignedEntry.getKey())
							: Character.toUpperCase((Character)assignedEntry.getKey()))
						: (Character)assignedEntry.getKey()));
			}
		});
	}
}
