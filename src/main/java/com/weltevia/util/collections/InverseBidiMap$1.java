/*
 * A set view whose size comes from the owning map and whose iterator yields swapped entries from
 * the map's entry set.
 */
package com.weltevia.util.collections;

import java.util.AbstractSet;
import java.util.Iterator;

final class InverseBidiMap$1 extends AbstractSet {

        final InverseBidiMap outer;
        InverseBidiMap$1(final InverseBidiMap map) {
            outer = map;
        }
        
        @Override
        public final int size() {
			return outer.size();
		}

		@Override
		public final Iterator iterator() {
			return new InverseBidiMap$1$1(this);
		}
    }
