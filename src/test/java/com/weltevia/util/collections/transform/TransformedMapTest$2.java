/*
 * Test transformer with the same upper-casing, e.g. 'b' becomes 'B'; a null input throws
 * NullPointerException when unboxed.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class TransformedMapTest$2 implements Transformer<Character, Character> {

    TransformedMapTest$2(TransformedMapTest transformedmaptest) {
        super();
    }

    public final Character transform(Character test) {
        char character1 = Character.toUpperCase(test.charValue());
        return Character.valueOf(character1);
    }
}
