/*
 * Holds the running counts of one search (possible, evaluated, tabled and discarded options) plus
 * its start time, and reports when every possible option has been evaluated or discarded. Readers
 * take a copy through clone to keep a fixed reading, clear readies the object for the next search,
 * and toString and clear share the object's lock.
 */
package com.weltevia.monique;

import java.math.BigInteger;
import java.util.Date;

public class EvaluationInfo implements Cloneable {
	/**
	 * Starts at one, not zero, so a fresh object with nothing counted is not yet final: 1 differs
	 * from 0 + 0.
	 */
	private BigInteger possibleOptionCnt = BigInteger.ONE;
	private long evaluatedOptionCnt;
	private BigInteger tabledOptionCnt = BigInteger.ZERO;
	private BigInteger discardedOptionCnt = BigInteger.ZERO;
	private Date startTime = new Date();

	/**
	 * @postcondition return.compareTo(BigInteger.ZERO) >= 0
	 */
	public BigInteger getPossibleOptionCnt() {
		return possibleOptionCnt;
	}

	/**
	 * @invariant possibleOptionCnt.compareTo(BigInteger.ZERO) >= 0
	 */
	public void setPossibleOptionCnt(BigInteger possibleOptionCnt) {
		assert possibleOptionCnt.compareTo(BigInteger.ZERO) >= 0;
		this.possibleOptionCnt = possibleOptionCnt;
	}

	public long getEvaluatedOptionCnt() {
		return evaluatedOptionCnt;
	}

	private void resetEvaluatedOptionCnt(long evaluatedOptionCnt) {
		this.evaluatedOptionCnt = 0;
	}

	/**
	 * @postcondition return.compareTo(BigInteger.ZERO) >= 0
	 */
	public BigInteger getTabledOptionCnt() {
		return tabledOptionCnt;
	}

	/**
	 * @invariant tabledOptionCnt.compareTo(BigInteger.ZERO) >= 0
	 */
	final void setTabledOptionCnt(BigInteger tabledOptionCnt) {
		assert tabledOptionCnt.compareTo(BigInteger.ZERO) >= 0;
		this.tabledOptionCnt = tabledOptionCnt;
	}

	/**
	 * @postcondition return.compareTo(BigInteger.ZERO) >= 0
	 */
	public BigInteger getDiscardedOptionCnt() {
		return discardedOptionCnt;
	}

	/**
	 * @invariant discardedOptionCnt.compareTo(BigInteger.ZERO) >= 0
	 */
	final void setDiscardedOptionCnt(BigInteger discardedOptionCnt) {
		assert discardedOptionCnt.compareTo(BigInteger.ZERO) >= 0;
		this.discardedOptionCnt = discardedOptionCnt;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	@Override
	public String toString() {
		// Holds the same lock as clear, so this reading never mixes counts from before and after a
		// reset.
		synchronized (this) {
			return getPossibleOptionCnt() + " options: " + getEvaluatedOptionCnt() + " evaluated, "
					+ getTabledOptionCnt() + " tabled and " + getDiscardedOptionCnt() + " discarded in "
					+ (new Date().getTime() - getStartTime().getTime()) + " milliseconds";
		}
	}

	public void incrementEvaluationCnt() {
		this.evaluatedOptionCnt++;
	}

	/**
	 * Does everything necessary to reset this info object so that it can be
	 * used again.
	 */
	public void clear() {
		synchronized (this) {
			// With possible set to zero and the other counts zeroed, a cleared object already
			// reads as final, since 0 equals 0 + 0.
			setPossibleOptionCnt(BigInteger.ZERO);
			resetEvaluatedOptionCnt(0);
			setTabledOptionCnt(BigInteger.ZERO);
			setDiscardedOptionCnt(BigInteger.ZERO);
			setStartTime(new Date());
		}
	}

	/** Returns true if no more evaluations are pending. */
	public boolean isFinal() {
		// Tabled options are left out of the sum: with 12 possible, 5 discarded and 7 evaluated,
		// 12 equals 5 + 7 and the search is final.
		return getPossibleOptionCnt().equals(getDiscardedOptionCnt().add(new BigInteger(Long.toString(getEvaluatedOptionCnt()))));
	}

	@Override
	public EvaluationInfo clone() {
		try {
			// Object.clone copies the fields shallowly; the counts are immutable BigIntegers and a
			// long, and the start Date is shared, though clear swaps in a new Date rather than
			// changing it.
			return (EvaluationInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("No clone", e);
		}
	}
}
