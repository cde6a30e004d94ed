/*
 * Comparator that ranks every pair of objects as equal by always returning zero.
 */
package com.weltevia.monique.cache;

import java.util.Comparator;

public class OptionSetComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return 0;
	}
}
