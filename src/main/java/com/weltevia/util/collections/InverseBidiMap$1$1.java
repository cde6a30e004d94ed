/*
 * Walks the entry set of the owner's map and wraps each entry in a swapped view; removal goes
 * straight to the underlying iterator.
 */
package com.weltevia.util.collections;

import java.util.Iterator;

final class InverseBidiMap$1$1 implements java.util.Iterator {

    final Iterator entryIterator;
    private InverseBidiMap$1 owner;
	InverseBidiMap$1$1(final InverseBidiMap$1 o) {
		owner = o;
		this.entryIterator = owner.outer.inverseBidiMap().entrySet().iterator();
	}
    												@Override
    												public final boolean hasNext() {
													return entryIterator.hasNext();
												}


												@Override
												public final void remove() {
													entryIterator.remove();
												}


												@Override
												public final Object next() {
													// The wrapper's constructor advances entryIterator,
													// so a later remove() deletes this same entry.
													return new InverseBidiMap$1$1$1(this);
												}
                }
