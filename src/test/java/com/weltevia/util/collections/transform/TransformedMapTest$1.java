/*
 * Test transformer that upper-cases a character, e.g. 'a' becomes 'A'; a character with no
 * upper-case form comes back as is.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class TransformedMapTest$1 implements Transformer<Character, Character> {

    TransformedMapTest$1(TransformedMapTest transformedmaptest) {
        super();
    }

    public final Character transform(Character test) {
        char character1 = Character.toUpperCase(test.charValue());
        return Character.valueOf(character1);
    }
}
