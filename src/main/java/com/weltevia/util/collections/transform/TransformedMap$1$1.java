package com.weltevia.util.collections.transform;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the backing map's entries. Each next() builds a fresh entry with the key and value transformed
 * and keeps the backing entry for writes.
 */
final class TransformedMap$1$1 implements Iterator {
	
	private final Iterator backingIterator;
	final TransformedMap$1 outerSet;
	
	TransformedMap$1$1(TransformedMap$1 outerSet) {
		super();
		this.outerSet = outerSet;
		backingIterator = outerSet.transformedMap.map.entrySet().iterator();
	}
	
	public final boolean hasNext() {
		return backingIterator.hasNext();
	}
	
	/**
	 * Removes the current entry from the backing map itself.
	 */
	public final void remove() {
		backingIterator.remove();
	}
	
	public final Object next() {
		final Map.Entry entry = (Map.Entry) backingIterator.next();
		return new TransformedMap$1$1$1(this, outerSet.transformedMap.keyOutTransformer.transform(entry.getKey()), outerSet.transformedMap.valueOutTransformer.transform(entry.getValue()), entry);
	}
}
