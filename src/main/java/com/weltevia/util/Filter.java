package com.weltevia.util;

/**<p>
 * Extremely simple filter interface.  Useful in conjunction with some of
 * the filter implementations in this package.
 * </p>
 **/

public interface Filter<T> {

	/**
	 * Determine whether an element is accepted by the filter.
	 *
	 * @param val The element to be tested.
	 * @return    Whether the element is accepted by the filter.
	 */
	public boolean accept (T val);

}
