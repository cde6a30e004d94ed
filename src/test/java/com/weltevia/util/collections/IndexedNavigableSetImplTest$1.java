/*
 * Orders Characters case-insensitively by their upper-case forms, so 'a' versus 'A' gives 0 and
 * 'b' sorts after 'A'.
 */
package com.weltevia.util.collections;

import java.util.Comparator;

final class IndexedNavigableSetImplTest$1 implements Comparator {

        @Override
        public final int compare(final Object X, final Object Y) {
            // Non-Character arguments throw ClassCastException.
            final Character x = (Character) X;
            final Character y = (Character) Y;
            return Character.valueOf(Character.toUpperCase(x.charValue()))
                    .compareTo(Character.valueOf(Character.toUpperCase(y.charValue())));
        }
    }
