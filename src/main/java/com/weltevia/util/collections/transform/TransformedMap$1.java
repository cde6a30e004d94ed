package com.weltevia.util.collections.transform;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * size is the backing map's entry count, so keys that transform to the same value still count
 * separately.
 */
final class TransformedMap$1 extends AbstractSet {
	
	final TransformedMap transformedMap;
	
	TransformedMap$1(TransformedMap map) {
		transformedMap = map;
	}
	
	public final Iterator iterator() {
		return new TransformedMap$1$1(this);
	}
	
	public final int size() {
		return transformedMap.map.size();
	}
}
