/*
 * Test transformer that appends an exclamation mark to a character, e.g. 'x' becomes "x!", and
 * null becomes "null!".
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class TransformedSetTest$1 implements Transformer<Character, String> {

    TransformedSetTest$1(TransformedSetTest transformedsettest) {
        super();
    }

    public final String transform(Character test) {
        return test + "!";
    }
}
