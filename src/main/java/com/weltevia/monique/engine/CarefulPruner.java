/*
 * Removes assignment options that exclusive groups make redundant and reports whether the branch
 * is still viable. It visits solicitors round-robin and scans each one's ordered options. An
 * option is dropped when a conflicting solicitor in a shared group is already forced to that
 * option. The first option that nothing conflicts with makes every later option redundant. The
 * options map is updated in place. The result is the count of removed options, or null when a
 * solicitor runs out of options or the null budget is exceeded.
 */
package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;
import com.weltevia.monique.MnemAssignmentBranchUtil;
import com.weltevia.monique.MnemSolicitor;
import com.weltevia.util.collections.transform.TransformedValueMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections15.Transformer;
import org.apache.log4j.Logger;

/**
 * Removes assignment options that the exclusive groups of a branch make redundant.
 */
public class CarefulPruner {
	private static final Logger logger = Logger.getLogger(CarefulPruner.class);

	public static final CarefulPruner SINGLETON = new CarefulPruner();

	private CarefulPruner() {
	}

	public Integer prune(MnemAssignmentBranch branch, int maximumNulls) {
		// Each deferred-evaluation value is handed on through a transformer that takes a map to
		// its key set. pruneOptions can then read the solicitors tied to an option as a Set.
		return pruneOptions(branch.getAllAssignmentOptions(), branch.getExclusiveGroups(),
							new TransformedValueMap(branch.getDeferredEvaluations(),
													new Transformer<Map, Set>() {
														public Set transform(Map item) {
															return item.keySet();
														}
													}), maximumNulls);
	}

	static Integer pruneOptions(Map options, Set exclusiveGroups, Map forwardExclusions, int maximumNulls) {

		// An empty options map returns 0 before the solicitor array is built, so the modulo below
		// never divides by zero.
		if (options.isEmpty()) {
			return 0;
		}

		// The keys are snapshotted into an array so that the loop can index solicitors cyclically
		// while values are replaced.
		final MnemSolicitor[] solicitors = (MnemSolicitor[]) options.keySet().toArray(new MnemSolicitor[options.keySet().size()]);

		if (logger.isDebugEnabled()) {
			logger.debug("Pruner input:" + System.getProperty("line.separator") +
					MnemAssignmentBranchUtil.getMultiLineString(new ArrayList(options.values())));
		}

		final int initialNullCnt;
		// When the branch already has more null assignments than allowed, it is rejected before
		// any pruning.
		if ((initialNullCnt = MnemAssignmentBranchUtil.getNullCnt(options.values())) > maximumNulls) {
			return null;
		}
		int _nullCnt = initialNullCnt;

		int _idxOfLastChange = 0;
		int ret = 0;
		// The bound moves with each change, so the loop ends once every other solicitor has been
		// visited after the last change. For example, with 3 solicitors and a change at idx 4, the
		// bound becomes 7 and idx 5 and 6 are checked.
		for (int idx = 0; idx < (solicitors.length + _idxOfLastChange); idx++) {

			final MnemSolicitor curSolicitor = solicitors[idx % solicitors.length];

			final NavigableSet curOptions = (NavigableSet) options.get(curSolicitor);
			// The assertion is only evaluated when assertions are enabled.
			assert !curOptions.isEmpty() : "non-viable branch: " + options;

			final Set protCheckOptions = new HashSet(curOptions.size());
			final Set allOptionsUsed = new HashSet(curOptions.size());
			optionLoop:
			for (Iterator optionIter = curOptions.iterator(); optionIter.hasNext();) {
				Character curOption = (Character) optionIter.next();
				if (curOption != null) {
					boolean clearOption = true;
					for (Iterator exclIter = exclusiveGroups.iterator(); exclIter.hasNext();) {
						Set curExcl = (Set) exclIter.next();
						if (curExcl.contains(curSolicitor)) {
							for (Iterator otherExcl = curExcl.iterator(); otherExcl.hasNext();) {
								MnemSolicitor curConflict = (MnemSolicitor) otherExcl.next();
								if (curSolicitor != curConflict) {
									Set otherCurOptions;
									if ((otherCurOptions = (Set) options.get(curConflict)) != null && otherCurOptions.contains(curOption)) {
										clearOption = false;
										// When the conflicting solicitor has only this option, the
										// option is taken, so it is removed here. Scanning then
										// skips to the next option.
										if (otherCurOptions.size() == 1) {
											allOptionsUsed.add(curOption);
											// handle next option
											continue optionLoop;
										} else if (otherCurOptions.size() == 2 && otherCurOptions.contains(null)) {
											protCheckOptions.add(curOption);
										}
									}
								}
							}
						}
					}

					// The option is unconstrained, so it dominates the options after it. Those are
					// removed, together with the remembered options, unless a deferred evaluation
					// ties this option to a solicitor that shares a group with the current one.
					if (clearOption) {
						// there are not even any constraints referencing this item and this option
						if (forwardExclusions.containsKey(curOption) && hasConflictPair(curSolicitor, (Set) forwardExclusions.get(curOption), exclusiveGroups)) {
							continue;
						}

						allOptionsUsed.addAll(MnemAssignmentBranchUtil.tailSet(curOptions, curOption, false));
						allOptionsUsed.addAll(protCheckOptions);
						break;
					}
				} else {
					// Reaching null ends the scan. Null itself is removed only when the null
					// budget is used up and another option remains.
					if (_nullCnt == maximumNulls && curOptions.size() > 1) {
						allOptionsUsed.add(curOption);
					}
					break;

				}
			}

			if (!allOptionsUsed.isEmpty()) {
				final NavigableSet resultantOptions = new TreeSet(curOptions.comparator());
				resultantOptions.addAll(curOptions);

				resultantOptions.removeAll(allOptionsUsed);
				// An emptied set leaves the solicitor with no assignment, so the whole branch is
				// rejected with null.
				if (resultantOptions.isEmpty()) {
					return null;
				} else if (resultantOptions.size() == 1 && resultantOptions.contains(null)) {
					_nullCnt++;
				}
				options.put(curSolicitor, resultantOptions);
				ret += allOptionsUsed.size();
				_idxOfLastChange = idx;
			} else if (_nullCnt == maximumNulls && !protCheckOptions.isEmpty()) {
				// With no nulls left to spend, the branch fails when every non-null option is
				// shared with a conflicting solicitor that has only null as an alternative.
				if (protCheckOptions.size() == curOptions.size() - 1 && curOptions.contains(null)) {
					return null;
				}
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Removed " + ret + " option(s)");
			if (ret > 0) {
				logger.debug("Pruner output:" + System.getProperty("line.separator") +
						MnemAssignmentBranchUtil.getMultiLineString(options.values()));
			}
		}

		return ret;
	}

	/**
	 * Returns true when any single exclusive group contains both the current solicitor and any one
	 * of the given solicitors.
	 */
	private static boolean hasConflictPair(MnemSolicitor curSolicitor, Set exclItems, Set exclusiveGroups) {
		for (Iterator groupIter = exclusiveGroups.iterator(); groupIter.hasNext();) {
			final Set group = (Set) groupIter.next();
			for (Iterator solicitorIter = exclItems.iterator(); solicitorIter.hasNext();) {
				final MnemSolicitor curExolicitor = (MnemSolicitor) solicitorIter.next();
				if (group.containsAll(Arrays.asList(new MnemSolicitor[]{curExolicitor, curSolicitor}))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the exclusive groups that contain the given solicitor.
	 */
	@Deprecated
	public static Set findRelevantExclusiveGrps(MnemSolicitor cond,
											  Set exclusiveGroups) {
		// The result holds each group that contains the solicitor, added by its own identity
		// rather than as a copy.
		final Set ret = new HashSet(exclusiveGroups.size());
		for (Iterator grpIter = exclusiveGroups.iterator(); grpIter.hasNext();) {
			final Set curEntry = (Set) grpIter.next();
			if (curEntry.contains(cond)) {
				ret.add(curEntry);
			}
		}
		return ret;
	}


}
