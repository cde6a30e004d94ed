package com.weltevia.monique;

import com.weltevia.monique.rating.ResultRater;
import com.weltevia.util.collections.IndexedNavigableMap;
import com.weltevia.util.collections.IndexedNavigableMapImpl;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractListModel;

import org.apache.log4j.Logger;

/**
 * Collects {@link MnemAssignmentBranch} results ordered by their
 * {@link ResultRater} scores.
 */
public class ResultsBucket extends AbstractListModel {
	private static final Logger log = Logger.getLogger(ResultsBucket.class);

	public static final int DEFAULT_MAX_SIZE = 10;

	private static final Comparator scoreComparator = new ResultsBucket$1();

	private static final Comparator reverseScoreComparator = Collections.reverseOrder(scoreComparator);

	public int getMaxSize() {
		return DEFAULT_MAX_SIZE;
	}

	private int size;

	/**
	 * Keyed by score arrays in reverse score order, so the best result is first and lastKey is
	 * always the worst kept result.
	 */
	private final IndexedNavigableMap results = new IndexedNavigableMapImpl(reverseScoreComparator);

	public ResultRater getRater() {
		return rater;
	}

	private final ResultRater rater;

	public EvaluationInfo getLatestSearchInfo() {
		return latestSearchInfo;
	}

	private final EvaluationInfo latestSearchInfo = new EvaluationInfo();

	public ResultsBucket(ResultRater rater) {
		this.rater = rater;
	}

	public int getSize() {
		return results.size();
	}

	/**
	 * Row 0 is the best-rated result, matching the map's order.
	 */
	public MnemAssignmentBranch getElementAt(int i) {
		return (MnemAssignmentBranch) ((Map.Entry)results.entrySet().get(i)).getValue();
	}

	//
	//EXPOSE SUBSET OF MAP API
	//
	public void reset(MnemAssignmentBranch assignmentBranch) {
		// The search counters are cleared, then seeded with the new branch's total, which the
		// progress figures measure against.
		clearResults();
		getLatestSearchInfo().clear();
		getLatestSearchInfo().setPossibleOptionCnt(assignmentBranch.possibleAssignmentCnt());
		// Tells listeners such as the statistics dialog that a new search starts; no row changes.
		fireContentsChanged(this, -1, -1);
	}

	private void clearResults() {
		int prevSize = 0;
		// Listeners are told about removed rows only if there were any, so an empty interval is
		// never fired.
		if((prevSize = results.size()) > 0) {
			results.clear();
			fireIntervalRemoved(this, 0, prevSize - 1);
		}
	}

	/**
	 * @param magnitude the number of options the solver accepted with this result
	 */
	public void addResult(MnemAssignmentBranch result, BigInteger magnitude) {
		if(log.isDebugEnabled()) {
			log.debug("Adding " + result);
		}

		// Counted before rating, so results that don't make the cut still count. A result covering
		// n options adds 1 evaluated and n-1 discarded; for example, 8 covered gives 1 and 7.
		countEvaluation();
		//one of the accepted options was us
		updateDiscardedCnt(magnitude.subtract(BigInteger.ONE));
		//check to see if we should add the result

		int[] scores = getRater().rate(result);
		int[] discardScore;

		//is the result bucket full?
		if(results.size() >= getMaxSize()) {
			if(log.isDebugEnabled()) {
				log.debug("Results bucket is full.");
			}
			//the collection will return the worst score
			discardScore = (int[])results.lastKey();
			// A new result displaces the worst only when strictly better. On a tie the kept result
			// stays.
			if(scoreComparator.compare(scores, discardScore) > 0) {
				if(log.isDebugEnabled()) {
					log.debug("Discarding " + results.get(discardScore) + " with score " + Arrays.toString(discardScore));
				}

				//purge the loser
				results.remove(discardScore);
				//tell the list box
				fireIntervalRemoved(this, results.size(), results.size());
			}
			else {
				//discard us
				if(log.isDebugEnabled()) {
					log.debug(result + " didn't make the cut with score " + Arrays.toString(scores));
				}
				return;
			}
		}

		//what idx are we going for?
		int resultIdx = results.headMap(scores).size();

		//add us
		if(log.isDebugEnabled()) {
			log.debug("Adding " + result + " at " + resultIdx + " with score " + Arrays.toString(scores));
		}

		// resultIdx was taken before the put. headMap counts the better-scored keys, which is the
		// row the new result lands in.
		boolean replacing = results.containsKey(scores);
		results.put(scores, result);
		//tell the list box
		if(replacing) {
			fireContentsChanged(this, resultIdx, resultIdx);
		}
		else {
			fireIntervalAdded(this, resultIdx, resultIdx);
		}
	}


	/**
	 * Removes the result at row i, as Edit > Cut does.
	 */
	public void removeResult(int i) {
		results.remove(results.getEntry(i).getKey());
		fireIntervalRemoved(this, i, i);
	}

	private void countEvaluation() {
		getLatestSearchInfo().incrementEvaluationCnt();
	}

	public void updateDiscardedCnt(BigInteger increment) {
		getLatestSearchInfo().setDiscardedOptionCnt(
				getLatestSearchInfo().getDiscardedOptionCnt().add(increment)
		);
	}

	/**
	 * Adds the solver's tabled magnitude, which is negative when a tabled branch is taken up again.
	 */
	public void updateTabledCnt(BigInteger increment) {
		getLatestSearchInfo().setTabledOptionCnt(getLatestSearchInfo().getTabledOptionCnt().add(increment));
	}

	/**
	 * Returns null when empty. Otherwise it writes a header of the best result's solicitors, each
	 * line indented by one more '|' than the last, then one line per result with its score, best
	 * first.
	 */
	public String outputAll() {
		if(results.isEmpty()) {
			return null;
		}

		StringBuilder out = new StringBuilder();
		// Holds the map's lock while walking it.
		synchronized(results) {
			int stairStepIdx = 0;
			MnemAssignmentBranch baseBranch;
			baseBranch = (MnemAssignmentBranch)results.get(results.firstKey());
			Set<MnemSolicitor> solicitors = baseBranch.getAllAssignmentOptions().keySet();
			for(MnemSolicitor solicitor : solicitors) {
				for(int i = 0; i < stairStepIdx; i++) {
					out.append('|');
				}
				out.append(solicitor);
				out.append(System.getProperty("line.separator", "\n"));
				stairStepIdx++;
			}
			Set scores = results.keySet();
			for(Object scoreObj : scores) {
				int[] score = (int[]) scoreObj;
				out.append((MnemAssignmentBranch)results.get(score)).append(Arrays.toString(score)).append(System.getProperty("line.separator", "\n"));
			}
		}
		return out.toString();
	}

	/**
	 * Linear scan by equals over the kept results, which number at most getMaxSize.
	 */
	public boolean containsValue(MnemAssignmentBranch proposedValue) {
		int max = getSize();
		for(int i = 0; i < max; i++) {
			if(getElementAt(i).equals(proposedValue)) {
				return true;
			}
		}
		return false;

	}
}
