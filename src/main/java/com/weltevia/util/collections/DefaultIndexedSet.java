/*
 * Backs the cached index set with the project's own linked hash set, and the constructors pass
 * capacity, load factor or initial elements through to it. Edge iterators run either forward or in
 * reverse over that linked set, depending on the flag.
 */
package com.weltevia.util.collections;

import com.weltevia.util.collections.linkedhash.LinkedHashSet;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Set;

public class DefaultIndexedSet<E> extends CachedIndexSet {
	public DefaultIndexedSet() {
        super(new LinkedHashSet());
	}

	public DefaultIndexedSet(int initialCapacity) {
        super(new LinkedHashSet(initialCapacity));
	}

	public DefaultIndexedSet(int initialCapacity, float loadFactor) {
        super(new LinkedHashSet(initialCapacity, loadFactor));
	}

	public DefaultIndexedSet(Collection collection) {
        super(new LinkedHashSet(collection));
	}

    private LinkedHashSet linkedSet() {
        return (LinkedHashSet) super.getDelegate();
    }

    protected final ListIterator createEdgeIterator(boolean forward) {
        return forward ? linkedSet().iterator() : linkedSet().descendingIterator();
    }

    final Set getDelegate() {
        return linkedSet();
    }
}
