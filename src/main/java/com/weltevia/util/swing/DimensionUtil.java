package com.weltevia.util.swing;

import java.awt.Dimension;

/**
 * Utility methods to compute minimum or maximum dimensions as would be performed by Math.min() and Math.max().
 *
 */
public class DimensionUtil {

	/**
	 * Returns a dimension whose width and height correspond to the smallest width and height among the list of dimension
	 * arguments.
	 * @param dimensions	Group of dimensions to compare.
	 * @return 	Minimum dimension.
	 * @throws IndexOutOfBoundsException	If no dimensions are provided.
	 */
	public static Dimension min(Dimension... dimensions) {
		// Copying the first element leaves the caller's objects unchanged. With no arguments,
		// indexing [0] throws.
		Dimension minDim = new Dimension(dimensions[0]);
		for (int i = 1; i < dimensions.length; i++) {
			// Width and height are compared independently, so the result may match no input. The
			// min of 10x50 and 30x20 is 10x20.
			minDim.width = Math.min(minDim.width, dimensions[i].width);
			minDim.height = Math.min(minDim.height, dimensions[i].height);
		}
		return minDim;
	}

	/**
	 * Returns a dimension whose width and height correspond to the greatest width and height among the list of dimension
	 * arguments.
	 * @param dimensions	Group of dimensions to compare.
	 * @return 	Maximum dimension.
	 * @throws IndexOutOfBoundsException	If no dimensions are provided.
	 */
	public static Dimension max(Dimension... dimensions) {
		// Copies the first element, as min does. The max of 10x50 and 30x20 is 30x50. A null
		// element throws NullPointerException.
		Dimension maxDim = new Dimension(dimensions[0]);
		for (int i = 1; i < dimensions.length; i++) {
			maxDim.width = Math.max(maxDim.width, dimensions[i].width);
			maxDim.height = Math.max(maxDim.height, dimensions[i].height);
		}
		return maxDim;
	}
}
