/*
 * Identity transformer: returns its input unchanged, null included.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class TransformedMap$2 implements Transformer {
	public final Object transform(Object pInput) {
		return pInput;
	}
}
