package com.weltevia.monique;

import com.weltevia.monique.cache.NormalizationComparator;
import com.weltevia.monique.util.DiscreteMath;
import com.weltevia.util.collections.transform.TransformedMap;
import com.weltevia.util.collections.transform.TransformedNavigableSet;

import java.math.BigInteger;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.Transformer;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;
import org.apache.log4j.Logger;

/**
 * Utilities for mnem-assignment branches.
 */
public class MnemAssignmentBranchUtil
{
	/** Pertinent logger. */
	private static final Logger logger = Logger.getLogger(MnemAssignmentBranchUtil.class);

	/** Character displayed in place of a null assignment. */
	public static final char NULL_CHAR = 183;

	/** Pertinent line-separator value used to hold multi-line grids together. */
	private static final String lineSeparator = System.getProperty("line.separator", "\n");

	/** Prevents instantiation. */
	private MnemAssignmentBranchUtil()
	{
		// nothing to do
	}

	/**
	 * Picks the specified assignees' first current option and creates child branches resulting from consecutive
	 * assignments based on this decision. This function yields a map of |set| + 1 entries:
	 * <ol>
	 *   <li>|set| entries, one for each chosen assignee taking the picked option</li>
	 *   <li>1 entry for a leftover branch in which none of the chosen assignees takes the picked option</li>
	 * </ol>
	 * <p>
	 *   In each child, the chosen assignees' option sets are limited to the options following the picked one, and
	 *   the assignee that took the picked option is removed. The leftover branch also has its single-option
	 *   assignees removed.
	 * </p>
	 * @param branch Branch with all applicable assignment options.
	 * @param chosenSubset Assignees in the branch sharing the same first possible assignment.
	 * @return Map associating each chosen assignee with the branch in which it took the picked option; the leftover
	 *         branch is accessible via a null key.
	 * @see MnemAssignmentBranch#getAllAssignmentOptions()
	 */
	public static Map getChildren(MnemAssignmentBranch branch, Set chosenSubset)
	{
		// determine character that the assignees agree on
		char chosenChar = (Character)((NavigableSet)branch.getAllAssignmentOptions().get(chosenSubset.iterator().next())).first();

		// eliminate decided singleton neighborhoods
		Map filteredOptions = copyWithoutSingletons(branch.getAllAssignmentOptions());

		// isolate reduced branch which will be used in leftover
		MnemAssignmentBranch newBranch = new MnemAssignmentBranch(new HashMap(filteredOptions), branch.getExclusiveGroups(), branch.getDeferredEvaluations());

		// determine the chosen assignees' options following the chosen character
		NavigableSet subset;
		// Each reduced set is computed once and the same instance is shared by the leftover branch
		// and every child. Without a null option it is a live tailSet view of the parent's set.
		Map newSubsets = new HashMap(chosenSubset.size());
		for (Iterator i = chosenSubset.iterator(); i.hasNext();)
		{
			Object chosen = i.next();
			// Every chosen assignee must still hold at least two options and start with
			// chosenChar. A singleton was dropped from filteredOptions, so its lookup would yield
			// null.
			assert ((Character)((NavigableSet)filteredOptions.get(chosen)).first()).charValue() == chosenChar;
			// The picked option is excluded and null is kept. Example: {a, c, null} with
			// chosenChar 'a' becomes {c, null}.
			subset = tailSet((NavigableSet)filteredOptions.get(chosen), chosenChar, false);
			newSubsets.put(chosen, subset);
		}

		// mount reduced new branch
		for (Iterator i = chosenSubset.iterator(); i.hasNext();)
		{
			Object chosen = i.next();
			// In the leftover branch no chosen assignee may take the picked option.
			newBranch.getAllAssignmentOptions().put(chosen, newSubsets.get(chosen));
		}

		// mount subbranches
		Map result = new HashMap(chosenSubset.size() + 1);
		for (Iterator i = chosenSubset.iterator(); i.hasNext();)
		{
			// Each child starts from the parent's full options, singletons included, and gets a
			// fresh empty evaluation map. Only the leftover branch drops singletons.
			Object operated = i.next();

			// isolate branch to operate pertinent; an exact copy should do
			MnemAssignmentBranch child = new MnemAssignmentBranch(new HashMap(branch.getAllAssignmentOptions()), branch.getExclusiveGroups());

			// reduce chosen assignees to their reduced sets
			for (Iterator j = chosenSubset.iterator(); j.hasNext();)
			{
				Object chosen = j.next();
				// The picked option is taken by the operated assignee, so the other chosen
				// assignees lose it too.
				child.getAllAssignmentOptions().put(chosen, newSubsets.get(chosen));
			}

			// eliminate operated agent's neighborhood
			child.getAllAssignmentOptions().remove(operated);

			// link the result
			result.put(operated, child);
		}

		// keep new branch as a leftover child
		result.put(null, newBranch);
		// Holds chosenSubset.size() + 1 entries; HashMap allows the null key used for the
		// leftover.
		return result;
	}

	/**
	 * Splits the branch into branches sharing no exclusive groups. Returns a singleton set holding the specified
	 * branch when no such split exists.
	 * @param branch Branch containing all possible assignment options.
	 * @return Set of disjoint branches together covering all assignees of the branch.
	 * @see MnemAssignmentBranch#getExclusiveGroups()
	 */
	public static Set getDisjointBranches(MnemAssignmentBranch branch)
	{
		// exclusive groups limited to the branch's assignees
		BidiMap solicitorsGroups = new DualHashBidiMap(intersectGroups(branch.getExclusiveGroups(), branch.getAllAssignmentOptions().keySet()));

		// branches disjoint in assignee contents
		Set disjointGroups = DiscreteMath.getDisjointGroups(solicitorsGroups.values());
		// Groups were first cut down to this branch's assignees. The bidi map keeps only one key
		// per equal cut group. A single group left means no split, and the branch itself is
		// returned rather than a copy.
		if (disjointGroups.size() == 1)
			// parent is already disjoint
			return Collections.singleton(branch);

		// every set becomes a branch
		Set branches = new HashSet(disjointGroups.size());
		for (Iterator i = disjointGroups.iterator(); i.hasNext();)
		{
			// keep only assignee-pertinent sets
			Map subbranchAssignmentOptions = new HashMap(branch.getAllAssignmentOptions());
			// Each disjoint group is a set of groups; its union gives the assignees kept. Every
			// split branch shares the parent's exclusive groups and deferred evaluation map.
			subbranchAssignmentOptions.keySet().retainAll(com.weltevia.util.DiscreteMath.union((Set)i.next()));

			// set a branch
			branches.add(new MnemAssignmentBranch(subbranchAssignmentOptions, branch.getExclusiveGroups(), branch.getDeferredEvaluations()));
		}

		// all branches are disjoint and combined cardinality is pertinent
		assert getAssignmentCntProduct(branches).equals(branch.possibleAssignmentCnt());
		// Every assignee must lie in exactly one split branch; an assignee in no group would be
		// dropped and fail this check.
		assert getSolicitorCntSum(branches) == branch.getAllAssignmentOptions().size();

		return branches;
	}

	/**
	 * Retains specified elements within groups. Eliminates subsets.
	 * @param groups Collection of groups to intersect.
	 * @param retain Collection of values to keep.
	 * @return New map associating each group with its intersection.
	 */
	static Map intersectGroups(Collection groups, Collection retain)
	{
		Map intersected = new HashMap();
		for (Iterator i = groups.iterator(); i.hasNext();)
		{
			Set group = (Set)i.next();
			Set intersection = new HashSet(group);
			intersection.retainAll(retain);
			// Keyed by the original group, so equal intersections of different groups stay
			// separate entries.
			intersected.put(group, intersection);
		}
		// values() is a live view, so anything eliminateSubsets removes from it removes the whole
		// entry from the map.
		DiscreteMath.eliminateSubsets(intersected.values());
		return intersected;
	}

	/**
	 * Gets the tail set of the specified set, keeping the null element if the set contains one.
	 * @param source Set to take the tail set from.
	 * @param fromKey Low endpoint of the tail set.
	 * @param inclusive Whether the low endpoint is included.
	 * @return The tail set, with null added if the source set contains it.
	 */
	@Deprecated
	public static NavigableSet tailSet(NavigableSet source, Object fromKey, boolean inclusive)
	{
		// Without a null option this is a live view backed by source.
		NavigableSet result = source.tailSet(fromKey, inclusive);
		// Null is added back whatever its place under the comparator relative to fromKey. The copy
		// is detached from source.
		if (source.contains(null))
		{
			NavigableSet withNull = new TreeSet(source.comparator());
			withNull.addAll(result);
			withNull.add(null);
			result = withNull;
		}
		return result;
	}

	/**
	 * Finds sum of possible assignment counts of branches.
	 * @param branches Enumeration to scour.
	 * @return Computed sum.
	 */
	public static BigInteger getAssignmentCntSum(Iterable branches)
	{
		// BigInteger keeps large counts from overflowing. An empty input gives 0.
		BigInteger assignmentCnt = BigInteger.ZERO;
		for (Iterator i = branches.iterator(); i.hasNext();)
			assignmentCnt = assignmentCnt.add(((MnemAssignmentBranch)i.next()).possibleAssignmentCnt());
		return assignmentCnt;
	}

	/**
	 * Finds product of possible assignment counts of branches.
	 * @param branches Enumeration to scour.
	 * @return Computed product.
	 */
	public static BigInteger getAssignmentCntProduct(Iterable branches)
	{
		// An empty input gives 1.
		BigInteger assignmentCnt = BigInteger.ONE;
		for (Iterator i = branches.iterator(); i.hasNext();)
			assignmentCnt = assignmentCnt.multiply(((MnemAssignmentBranch)i.next()).possibleAssignmentCnt());
		return assignmentCnt;
	}

	/**
	 * Finds sum of solicitors covered by sequence of branches.
	 * @param branches Enumeration to scour.
	 * @return Computed sum.
	 */
	public static int getSolicitorCntSum(Iterable branches)
	{
		int solicitorCnt = 0;
		for (Iterator i = branches.iterator(); i.hasNext();)
			solicitorCnt += ((MnemAssignmentBranch)i.next()).getAllAssignmentOptions().size();
		return solicitorCnt;
	}

	/**
	 * Counts nulls amongst sequence of assignment sets.
	 * @param assignments Enumeration to scour.
	 * @return Count of sets whose first element is null.
	 */
	public static int getNullCnt(Iterable assignments)
	{
		int nullCnt = 0;
		for (Iterator i = assignments.iterator(); i.hasNext();)
		{
			SortedSet nextElem;
			// Only a null that sorts first counts, and an empty set makes first() throw.
			if ((nextElem = (SortedSet)i.next()).first() == null)
				nullCnt++;
		}
		return nullCnt;
	}

	/**
	 * Finds a new assignment branch identical to the specified one and with character assignments normalized.
	 * @param branch Branch to reasssign chars to.
	 * @return Normalized branch.
	 */
	public static AssignmentBranch getNormalizedBranch(final AssignmentBranch branch)
	{
		// assure predictability
		final List keys = new ArrayList(branch.getAllAssignmentOptions().keySet());
		// Sorting by NormalizationComparator makes the result independent of the map's iteration
		// order.
		Collections.sort(keys, new NormalizationComparator(branch.getAllAssignmentOptions(), branch.getExclusiveGroups()));

		// contains leftmost option indexes ranging sequentially
		final BidiMap indices = new DualHashBidiMap();
		// Options are numbered by first appearance, scanning the sorted keys and each set in its
		// own order. Example: sets {b, c} then {a, c} give b=0, c=1, a=2.
		for (int count = 0, i = 0; i < keys.size(); i++)
		{
			for (Iterator j = ((NavigableSet)branch.getAllAssignmentOptions().get(keys.get(i))).iterator(); j.hasNext();)
			{
				Object nextChar = j.next();
				if (!indices.containsKey(nextChar))
					indices.put(nextChar, Integer.valueOf(count++));
			}
		}

		// keys become their sorted positions, options their indexes
		return new AssignmentBranch(new TransformedMap(branch.getAllAssignmentOptions(), new Transformer<Object, Integer>()
		{
			private List ordering = keys;

			public final Integer transform(Object key)
			{
				// A key becomes its position in the sorted list; a key not in the list gives -1.
				return Integer.valueOf(ordering.indexOf(key));
			}
		}, null, new Transformer<NavigableSet, NavigableSet>()
		{
			private final BidiMap bidiMap = indices;

			public final NavigableSet transform(NavigableSet value)
			{
				return new TransformedNavigableSet(value, new Transformer<Object, Integer>()
				{
					public Integer transform(Object assigned)
					{
						// The bidi map turns an option into its index, and getKey below reverses
						// it.
						return (Integer)bidiMap.get(assigned);
					}
				}, new Transformer<Integer, Object>()
				{
					public Object transform(Integer i)
					{
						return bidiMap.getKey(i);
					}
				});
			}
		}, null));
	}

	/**
	 * Traverses collection mapping each set's first element, along with whether the set is a singleton, via the
	 * transformer. Aligns elements by padding them with spaces.
	 * @param coll Sequence of chosen value support sets.
	 * @param trans Text transformer.
	 * @return String containing the elements, each right-aligned to the widest one.
	 */
	public static String getSingleLineString(Collection coll, Transformer trans)
	{
		int maxLength = 0;
		List textCells = new ArrayList(coll.size());
		String text;
		// textCells.add runs in the update clause, after each body, so every cell is collected.
		for (Iterator i = coll.iterator(); i.hasNext(); textCells.add(text))
		{
			Collection options = (Collection)i.next();
			// An empty option set makes next() throw. The entry pairs the first element with
			// whether the set is a singleton.
			if ((text = (String)trans.transform(new AbstractMap.SimpleImmutableEntry(options.iterator().next(), Boolean.valueOf(options.size() == 1)))).length() > maxLength)
				maxLength = text.length();
		}

		StringBuilder lineBuff;
		lineBuff = new StringBuilder(textCells.size() * maxLength);
		for (Iterator i = textCells.iterator(); i.hasNext();)
		{
			String cell = (String)i.next();
			// align cell to contents
			for (int length = cell.length(); length < maxLength; length++)
				lineBuff.append(' ');
			// Cells are right-aligned to the widest and joined without separators. Example: cells
			// "a" and "BC" give " aBC".
			lineBuff.append(cell);
		}

		return lineBuff.toString();
	}

	/**
	 * Renders the collection with a transformer taking each element's string value, showing nulls as
	 * {@link #NULL_CHAR}.
	 * @param coll Sequence of chosen value support sets.
	 * @return Multidimensional string rendered across rows.
	 */
	public static String getMultiLineString(Collection coll)
	{
		return getMultiLineString(coll, new Transformer()
		{
			public final String transform(Object value)
			{
				return String.valueOf(value == null ? NULL_CHAR : value);
			}
		});
	}

	/**
	 * Traverses collection mapping each element via the transformer. Transforms each element in each collection into
	 * lines and displays values by columns. Aligns elements by padding them with spaces.
	 * @param coll Sequence of chosen value support sets.
	 * @param trans Text transformer.
	 * @return Multidimensional string rendered across rows.
	 */
	public static String getMultiLineString(Collection coll, Transformer trans)
	{
		// The width is taken over every cell of every column, so all cells are padded alike.
		int maxLength = 0;
		int maxLineCnt = 0;
		List lines = new ArrayList(coll.size());

		// keep track of all cells and aligned lines
		for (Iterator i = coll.iterator(); i.hasNext();)
		{
			// next column, each eventual row
			Collection column = (Collection)i.next();
			List textCells = new ArrayList(column.size());
			for (Iterator j = column.iterator(); j.hasNext();)
			{
				String text;
				// keep track of aligned text to contents
				if ((text = (String)trans.transform(j.next())).length() > maxLength)
					maxLength = text.length();
				textCells.add(text);
			}

			// column has text ready
			lines.add(textCells);
			if (textCells.size() > maxLineCnt)
				maxLineCnt = textCells.size();
		}

		if (logger.isDebugEnabled())
			logger.debug(maxLineCnt + " line(s)");

		// bottom-up lines
		StringBuilder builder = new StringBuilder(maxLineCnt * (coll.size() * maxLength + lineSeparator.length()));
		// Rows go from the highest index down, so each column's first element ends up on the
		// bottom line.
		for (int i = maxLineCnt - 1; i >= 0; i--)
		{
			// Every row is preceded by a separator, so output starts with one and has none at the
			// end. An empty collection gives "".
			builder.append(lineSeparator);
			// left-to-right cells
			for (Iterator columnLines = lines.iterator(); columnLines.hasNext();)
			{
				List column = (List)columnLines.next();
				// Shorter columns show blanks in the upper rows, aligning them at the bottom.
				// Example: columns [a, b] and [c] render as "b " over "ac".
				String aligned = column.size() > i ? (String)column.get(i) : "";
				// remember how much to pad contents
				for (int length = aligned.length(); length < maxLength; length++)
					builder.append(' ');
				builder.append(aligned);
			}
		}

		return builder.toString();
	}

	/**
	 * Copies specified map and removes single-valued entries.
	 * @param assignmentOptions Map to copy.
	 * @return New reduced map.
	 */
	private static Map copyWithoutSingletons(Map assignmentOptions)
	{
		// This is a shallow copy: the option sets themselves stay shared with the source map.
		Map reduced = new HashMap(assignmentOptions);
		// Removing through the values() view deletes the whole entry from the copy only.
		removeSingletons(reduced.values());
		return reduced;
	}

	/**
	 * Removes single-element collections.
	 * @param assignmentOptions Collections to filter.
	 */
	static void removeSingletons(Iterable assignmentOptions)
	{
		// The iterator must support remove().
		for (Iterator i = assignmentOptions.iterator(); i.hasNext();)
			if (((Collection)i.next()).size() == 1)
				i.remove();
	}
}
