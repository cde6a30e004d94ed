/*
 * Test transformer that adds two to each integer, e.g. 3 becomes 5; Integer.MAX_VALUE wraps around
 * to a negative value.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

final class TransformedNavigableSetTest$2 implements Transformer<Integer, Integer> {

    TransformedNavigableSetTest$2(TransformedNavigableSetTest transformednavigablesettest) {
        super();
    }

    public final Integer transform(Integer test) {
        return test.intValue() + 2;
    }
}
