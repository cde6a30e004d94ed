/*
 * Test transformer that upper-cases a Character, so 'a' becomes 'A'; non-Character input throws
 * ClassCastException.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

class UpperCaseTransformer implements Transformer {

    UpperCaseTransformer(TransformedMapTest test) {
    }

    public Character transform(Character character) {
        return Character.toUpperCase(character);
    }

    @Override
    public Object transform(Object object) {
        return transform((Character) object);
    }

}
